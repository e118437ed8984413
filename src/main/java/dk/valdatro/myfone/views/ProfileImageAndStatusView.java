/*
 * Shows a contact's round profile picture or initials with a colored status dot and an optional
 * blue selection ring. All of it is sized in proportion to the width the view is measured at.
 * bind() or setContact() stores a user id, status code and display name, then update() refreshes
 * the view. With no user id, update() posts an ApplyContactTask on the main handler; otherwise it
 * runs an ActionRunnable off the main thread. The static applyStatus, applyAvatar and applyContact
 * methods give code outside the class access to the private setters, and the view observes the
 * contact store while attached.
 */
package dk.valdatro.myfone.views;

import app.ui.support.AppExecutors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tasks.ApplyContactTask;

import kotlin.Unit;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import androidx.core.content.ContextCompat;

import app.sync.DisplayUtils;

import app.model.Contact;

import app.messaging.ActionRunnable;

public class ProfileImageAndStatusView extends LinearLayout implements Observer {
    public static final int INITIAL_STATE = 0;

    public ImageView selectedOverlayView;
    public ImageView selectedView;

    public Long userId;
    public int statusCode;
    public String displayName;
    public ImageView statusView;
    public ImageView statusOverlayView;
    public View selectedWrapper;
    public ImageView profileImageView;
    public int statusDiameter;
    public int profileImageDiameter;
    public int borderWidth;
    public TextView initialsView;
    public byte[] avatarBytes;
    public int paddingSide;
    public int paddingTop;
    public int initialsSize;
    public ImageView unknownContactView;

    public ProfileImageAndStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_profile_image_and_status, this);
        this.statusView = findViewById(R.id.status);
        this.statusOverlayView = findViewById(R.id.status_overlay);
        this.initialsView = findViewById(R.id.profile_picture_initials);
        this.profileImageView = findViewById(R.id.profile_picture);
        this.unknownContactView = findViewById(R.id.unknown_contact);

        this.selectedWrapper = findViewById(R.id.selected_wrapper);
        this.selectedView = findViewById(R.id.selected);
        this.selectedOverlayView = findViewById(R.id.selected_overlay);

        borderWidth = getContext().getResources().getDimensionPixelSize(R.dimen.status_indicator_border_width);
        profileImageDiameter = getContext().getResources().getDimensionPixelSize(R.dimen.contact_list_profile_image_diameter);
        statusDiameter = getContext().getResources().getDimensionPixelSize(R.dimen.contact_list_profile_status_diameter);

        initialsSize = getContext().getResources().getDimensionPixelSize(R.dimen.profile_picture_initials_size);
        // These paddings for the unknown-contact icon are stored unscaled and multiplied by the
        // width scale in onMeasure.
        paddingTop = (int)(DisplayUtils.toPixels(context, 12.5f) * 0.5915493f);
        paddingSide = (int)(DisplayUtils.toPixels(context, 8.5f) * 0.5915493f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Every size below scales by the measured width over the base image diameter. A 96 px
        // width with a 48 px base gives scale 2, so a 12 px status dot with a 2 px border becomes
        // 12*2 + 2*2 = 28 px for both the status and selection views.
        float scale = (float)width / profileImageDiameter;
        int scaledStatusDiameter = (int)(statusDiameter * scale + borderWidth * 2);
        statusView.getLayoutParams().height = scaledStatusDiameter;
        statusView.getLayoutParams().width = scaledStatusDiameter;
        statusView.requestLayout();
        selectedView.getLayoutParams().height = scaledStatusDiameter;
        selectedView.getLayoutParams().width = scaledStatusDiameter;
        selectedView.requestLayout();
        initialsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialsSize * scale);
        // statusDiameter / 2 and / 6 are integer divisions done before scaling: with a 14 px dot
        // the overlay height is 14/6 = 2, times scale. The selection overlay below divides by 1.75
        // as a double instead.
        statusOverlayView.getLayoutParams().width = (int) (statusDiameter / 2 * scale);
        statusOverlayView.getLayoutParams().height = (int) (statusDiameter / 6 * scale);
        statusOverlayView.requestLayout();

        selectedOverlayView.getLayoutParams().width = (int) (statusDiameter / 1.75 * scale);
        selectedOverlayView.getLayoutParams().height = (int) (statusDiameter / 1.75 * scale);
        selectedOverlayView.requestLayout();

        unknownContactView.setPadding((int) (paddingSide * scale), (int) (paddingTop * scale), (int) (paddingSide * scale), 0);
        unknownContactView.requestLayout();

        setMeasuredDimension(width, height);
        // super.onMeasure runs last so the children are measured with the layout parameters just
        // changed; its own result replaces the dimension set just above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContact(Contact contact) {
        String displayName = null;
        // A contact without a contact id is bound by its initials only. The contact's type is
        // passed in as the status code, and a null contact binds a null id with -1.
        if (contact != null && contact.getContactId() == null) {
            displayName = contact.getInitials();
        }
        bind(contact != null ? contact.getContactId() : null, contact != null ? contact.getType() : -1, displayName);
    }

    public void setSelectedStatus(boolean selected) {
        if (selected) {
            selectedWrapper.setVisibility(VISIBLE);
            // The blue indicator gets a 2 dp pure-white ring; if the drawable cannot be loaded,
            // the selection view's background is set to null.
            GradientDrawable blueIndicator = (GradientDrawable)ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_blue);
            if (blueIndicator != null) {
                blueIndicator.setStroke(DisplayUtils.dpToPx(2f), ContextCompat.getColor(getContext(), R.color.pure_white));
            }
            selectedView.setBackground(blueIndicator);
        } else {
            selectedWrapper.setVisibility(GONE);
        }
    }

    public void setStatusVisibility(int visibility) {
        statusView.setVisibility(visibility);
        statusOverlayView.setVisibility(visibility);
    }

    private void setStatus(Integer status) {
        // Default border color is white
        int borderColor = ContextCompat.getColor(getContext(), R.color.whiteDisabled);
        // If the view has a background, get its color and use that as border color
        Drawable background = getBackground();
        // Taking a solid background's color lets the dot's ring blend into the view; any other
        // kind of background keeps the default color.
        if (background instanceof ColorDrawable) {
            borderColor = ((ColorDrawable) getBackground()).getColor();
        }

        // Reset the overlay icon
        statusOverlayView.setVisibility(INVISIBLE);
        // Reset status drawable
        statusView.setBackground(null);
        GradientDrawable statusDrawable = null;
        // A non-null status always shows the dot with a 2 dp ring: 66 is red with a line overlay,
        // 4 is grey with a cross, 1 is red, 0 is green, and 8 or any other value is blue. A null
        // status shows a plain, unringed blue dot only when the bound status code is 2, and hides
        // the dot otherwise.
        if (status != null) {
            switch (status) {
            case 66:
                statusDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_red);
                // Set line overlay
                statusOverlayView.setImageResource(R.drawable.status_indicator_line_overlay);
                statusOverlayView.setVisibility(VISIBLE);
                break;
            case 4:
                statusDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_grey);
                // Set cross overlay
                statusOverlayView.setImageResource(R.drawable.status_indicator_cross_overlay);
                statusOverlayView.setVisibility(VISIBLE);
                break;

            case 1:
                statusDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_red);
                break;
            case 0:
                statusDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_green);
                break;
            case 8:
            default:
                statusDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_blue);
            }
            if (statusDrawable != null) {
                // Set border
                statusDrawable.setStroke(DisplayUtils.dpToPx(2f), borderColor);
            }
            statusView.setBackground(statusDrawable);
            statusView.setVisibility(VISIBLE);
        } else if (statusCode == 2) {
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.status_indicator_blue));
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(INVISIBLE);
        }
    }

    public void bind(Long userId, int statusCode, String displayName) {
        this.userId = userId;
        this.statusCode = statusCode;
        this.displayName = displayName;

        // Removing before adding keeps repeated bind calls from stacking registrations for this
        // view. A view bound before it is attached starts observing on attach.
        App.getContactStore().deleteObserver(this);
        if (isAttachedToWindow()) {
            App.getContactStore().addObserver(this);
        }

        // Refreshing at once, attached or not, shows the new binding without waiting for a store
        // change.
        update(null, null);
    }

    // A bound view observes the contact store only while attached, so a destroyed screen's view
    // is not kept by the store.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view with a user id re-registers and refreshes here; one bound with a null id
        // keeps what bind's own update() produced.
        if (userId != null) {
            App.getContactStore().addObserver(this);
            update(null, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        App.getContactStore().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object o) {
        // The observable and argument are ignored, which is why bind and onAttachedToWindow can
        // pass nulls. A null user id takes the initials path with the stored display name.
        if (userId == null) {
            loadContactInBackground(displayName);
        } else {
            // When called on the main thread, run the update on a new thread instead
            ActionRunnable updateUserRunnable = new ActionRunnable(this, 11);
            // The main thread is detected by comparing thread ids; off the main thread the
            // runnable runs in place on the caller's thread.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                new Thread(updateUserRunnable).start();
            } else {
                updateUserRunnable.run();
            }
        }
    }

    public final void loadContactInBackground(String displayName) {
        // The task is posted, so it runs later on the main thread rather than inside this call.
        AppExecutors.getMainHandler().post(new ApplyContactTask(this, displayName));
    }

    public static Unit applyStatus(ProfileImageAndStatusView view, Integer status) {
        // A null status becomes -1, which falls to the default case and shows a blue dot. Within
        // this class, only applyContact reaches setStatus with null.
        view.setStatus(status != null ? status : -1);
        return null;
    }

    public static Unit applyAvatar(ProfileImageAndStatusView view, byte[] imageData) {
        view.setAvatar(imageData);
        return null;
    }

    /**
     * Resets the view to an initials-only look: the photo and status are cleared, and the
     * unknown-contact icon appears when no initials are given.
     */
    public static Unit applyContact(ProfileImageAndStatusView view, String initials) {
        view.setInitials(initials);
        view.setAvatar(null);
        view.setStatus(null);
        view.setUnknownContact(initials == null);
        return null;
    }

    private void setInitials(String initials) {
        initialsView.setText(initials);
    }

    private void setUnknownContact(boolean unknownContact) {
        unknownContactView.setVisibility(unknownContact ? VISIBLE : GONE);
    }

    private void setAvatar(byte[] imageData) {
        // Decoding is skipped when the new bytes equal the stored ones by content, while a null
        // stored value always goes through. Null or empty data hides the image view instead of
        // decoding.
        if (avatarBytes == null || !Arrays.equals(avatarBytes, imageData)) {
            avatarBytes = imageData;
            if (imageData != null && imageData.length != 0) {
                profileImageView.setVisibility(VISIBLE);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                profileImageView.setImageBitmap(decodedByte);
            } else {
                profileImageView.setVisibility(INVISIBLE);
            }
        }
    }
}
