/*
 * Builds a round avatar for a call queue from up to three agents' photos or initials, drawn into
 * one bitmap about 42 dp square. loadAvatarAsync starts a ComposeAvatarTask on a new thread.
 * composeAvatar picks a layout by agent count, renders each agent with renderContactBitmap, and
 * combines the pieces with joinBitmaps and overlayBitmap. A finished bitmap goes through the
 * overridden setImageBitmap, which rounds it and posts it on the main handler; with no bitmap, a
 * MissingAgentLayoutTask is posted instead. Contacts come from the app's contact store and photos
 * from the employee store, both fetched once in the constructor.
 */
package dk.valdatro.myfone.views;

import logging.Logger2;

import app.ui.support.AppExecutors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import tasks.MissingAgentLayoutTask;

import tasks.ComposeAvatarTask;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.List;

import androidx.core.content.ContextCompat;

import app.contacts.ContactsStore;
import app.contacts.ContactCache;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.sync.DisplayUtils;

import app.model.Queue;
import app.model.Contact;

import app.fragments.FragmentTaskRunnable;

public class QueueAvatar extends AppCompatImageView {
    public static final int INITIAL_STATE = 0;

    public ContactCache imageLoader;
    public ContactsStore contactLookup;
    public QueueAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        contactLookup = App.getContactStore();
        imageLoader = App.getEmployeeStore();
    }

    public static void composeAvatar(QueueAvatar queueAvatarView, List<Queue.Agent> agentList, Queue queue) {
        Bitmap img = null;

        String agentName = null;
        Contact contact;
        Contact secondContact;
        Contact thirdContact;

        // Only the first three agents are used. Two agents split the square: the first agent's
        // right half sits on the left and the second's left half on the right, with a 1 dp gap, so
        // 20.5 + 1 + 20.5 = 42 dp wide. Three or more stack the second and third as 20.5 dp
        // squares in a column with a 1 dp gap, then place the first agent's left half to its
        // right.
        switch (agentList.size()) {
        case 0:
            break;
        case 1:
            Queue.Agent oneAgent = agentList.get(0);
            agentName = oneAgent.getExternalAgentPhonenumber();

            // Each agent's contact is looked up by contact id with type 2; a missing contact still
            // renders, as a blank tile or the external-contact icon.
            contact = queueAvatarView.contactLookup.findByIdAndType(oneAgent.getContactId(), 2);
            img = queueAvatarView.renderContactBitmap(contact, agentName, 1);
            break;
        case 2:
            Queue.Agent firstAgent = agentList.get(0);
            Queue.Agent secondAgent = agentList.get(1);

            contact = queueAvatarView.contactLookup.findByIdAndType(firstAgent.getContactId(), 2);
            secondContact = queueAvatarView.contactLookup.findByIdAndType(secondAgent.getContactId(), 2);
            img = queueAvatarView.joinBitmaps(
                    queueAvatarView.renderContactBitmap(contact, firstAgent.getExternalAgentPhonenumber(), 3),
                    queueAvatarView.renderContactBitmap(secondContact, secondAgent.getExternalAgentPhonenumber(), 2),
                    false);
            break;
        default:
            Queue.Agent first = agentList.get(0);
            Queue.Agent second = agentList.get(1);
            Queue.Agent third = agentList.get(2);

            contact = queueAvatarView.contactLookup.findByIdAndType(first.getContactId(), 2);
            secondContact = queueAvatarView.contactLookup.findByIdAndType(second.getContactId(), 2);
            thirdContact = queueAvatarView.contactLookup.findByIdAndType(third.getContactId(), 2);

            Bitmap spaceFiller = queueAvatarView.joinBitmaps(
                    queueAvatarView.renderContactBitmap(secondContact, second.getExternalAgentPhonenumber(), 4),
                    queueAvatarView.renderContactBitmap(thirdContact, third.getExternalAgentPhonenumber(), 4),
                    true);

            img = queueAvatarView.joinBitmaps(
                    spaceFiller,
                    queueAvatarView.renderContactBitmap(contact, first.getExternalAgentPhonenumber(), 2),
                    false);
            break;
        }

        // A null result, from zero agents or a null piece in a join, falls back to the
        // missing-agent layout.
        if (img != null) {
            System.identityHashCode(queueAvatarView);
            queueAvatarView.setImageBitmap(img);
        } else {
            queueAvatarView.setMissingAgentLayout(queue);
        }
    }

    private void setMissingAgentLayout(Queue queue) {
        int fontSize = DisplayUtils.dpToPx(9f);
        int circleDiameter = DisplayUtils.dpToPx(11.5f);
        AppExecutors.getMainHandler().post(new MissingAgentLayoutTask(this, fontSize, circleDiameter, queue));
    }

    public void loadAvatarAsync(Queue queue) {
        // The agent list is read and the thread started while the queue's lock is held; the list
        // object itself is passed on, so the new thread reads it after the lock is released.
        synchronized (queue) {
            List<Queue.Agent> agents = queue.getAgents();
            agents.size();
            new Thread(new ComposeAvatarTask(this, agents, queue, 0)).start();
        }
    }

    // RenderMode: 1=Single, 2=Left half, 3=Right half, 4=Center
    public final Bitmap renderContactBitmap(Contact contact, String agentName, int renderMode) {
        byte[] avatarImg = null;
        if (contact != null) {
            // Photo bytes are read only for contacts with an employee id; other contacts and null
            // contacts go straight to the drawn fallback.
            if (contact.getEmployeeId() != null) {
                avatarImg = imageLoader.readPhotoBytes(contact.getEmployeeId());
            }
        }

        if (avatarImg != null) {
            try {
                Bitmap profileImage = BitmapFactory.decodeByteArray(avatarImg, 0, avatarImg.length);
                // Each half is half the photo width less 0.5 dp. For a 100 px photo where
                // dpToPx(0.5f) is 1 px, that gives 50 - 1 = 49, so the left crop covers x 0 to 48
                // and the right crop x 49 to 97. Each crop is then scaled to 20.5 by 42 dp.
                int adjustWidth = (profileImage.getWidth() / 2) - DisplayUtils.dpToPx(0.5f);

                switch (renderMode) {
                case 1: // Full image
                    return Bitmap.createScaledBitmap(profileImage, DisplayUtils.dpToPx(42f), DisplayUtils.dpToPx(42f), false);
                case 2: // Left half
                    return Bitmap.createScaledBitmap(Bitmap.createBitmap(profileImage, 0, 0, (adjustWidth), profileImage.getHeight()), DisplayUtils.dpToPx(20.5f), DisplayUtils.dpToPx(42f), false);
                case 3: // Right half
                    return Bitmap.createScaledBitmap(Bitmap.createBitmap(profileImage, adjustWidth, 0, adjustWidth, profileImage.getHeight()), DisplayUtils.dpToPx(20.5f), DisplayUtils.dpToPx(42f), false);
                case 4: // Center image
                    return Bitmap.createScaledBitmap(profileImage, DisplayUtils.dpToPx(20.5f), DisplayUtils.dpToPx(20.5f), false);
                }
            } catch (Exception e) {
                // A failed decode or crop is logged and falls through to the drawn fallback below,
                // as does a render mode outside 1 to 4.
                Logger2.error("QueueAvatar", e.getMessage());
            }
        }

        TextView initials = new TextView(getContext());
        initials.setTextColor(ContextCompat.getColor(getContext(), R.color.pure_white));
        // No avatar image, use initials instead
        if (contact != null) {
            // At most the first two characters of the initials are drawn: "AB" stays, "ABC"
            // becomes "AB". A null contact draws a single space.
            String agentInitials = contact.getInitials().length() < 3 ? contact.getInitials() : contact.getInitials().substring(0, 2);
            initials.setText(agentInitials);
        } else {
            initials.setText(" ");
        }
        initials.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        initials.setGravity(Gravity.CENTER);
        initials.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        Bitmap bmp = null;
        switch (renderMode) {
        case 1:
            bmp = Bitmap.createBitmap(DisplayUtils.dpToPx(42f), DisplayUtils.dpToPx(42f), Bitmap.Config.ARGB_8888);
            initials.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5f);
            break;
        case 2:
        case 3:
            bmp = Bitmap.createBitmap(DisplayUtils.dpToPx(20.5f), DisplayUtils.dpToPx(42f), Bitmap.Config.ARGB_8888);
            break;
        case 4:
            bmp = Bitmap.createBitmap(DisplayUtils.dpToPx(20.5f), DisplayUtils.dpToPx(20.5f), Bitmap.Config.ARGB_8888);
            break;
        }
        if (bmp != null) {
            // Each fallback starts as a tile of the mode's size filled with the white color
            // resource; an unknown mode leaves bmp null, and the method returns null.
            bmp.eraseColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // An agent with an external phone number gets the external-contact icon, centered on the
        // tile, instead of initials.
        if (bmp != null && agentName != null) {
            ImageView externalContact = new ImageView(getContext());
            externalContact.setImageResource(R.drawable.f_external_contact);
            externalContact.setScaleType(ScaleType.FIT_XY);
            externalContact.setDrawingCacheEnabled(true);
            switch (renderMode) {
            case 1:
                externalContact.setPadding(DisplayUtils.dpToPx(5.6f), DisplayUtils.dpToPx(7f), DisplayUtils.dpToPx(5.6f), 0);
                // The single-agent icon is laid out at this view's current size with padding, the
                // other modes at a fixed 11 by 13 dp.
                externalContact.layout(0, 0, getWidth(), getHeight());
                break;
            case 2:
            case 3:
            case 4:
                externalContact.layout(0, 0, DisplayUtils.dpToPx(11f), DisplayUtils.dpToPx(13f));
                break;
            }
            externalContact.buildDrawingCache();
            Bitmap externalContactBmp = externalContact.getDrawingCache();

            if (externalContactBmp != null) {
                // Copying detaches the result from the temporary ImageView's drawing cache; if no
                // cache was built, overlayBitmap draws the blank tile alone.
                externalContactBmp = Bitmap.createBitmap(externalContactBmp);
            }

            return overlayBitmap(bmp, externalContactBmp);
        } else if (bmp != null) {
            Bitmap initialBmp = null;
            // A newly created TextView has not been measured, so this branch is the one taken.
            // measure(0, 0) asks for the text's natural size, and the text is drawn into a bitmap
            // of exactly that size.
            if (initials.getMeasuredHeight() <= 0) {
                initials.measure(0, 0);
                initials.layout(0, 0, initials.getMeasuredWidth(), initials.getMeasuredHeight());
                initialBmp = Bitmap.createBitmap(initials.getMeasuredWidth(), initials.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(initialBmp);
                initials.draw(c);
            } else {
                initials.setDrawingCacheEnabled(true);
                initialBmp = initials.getDrawingCache();
                initials.setDrawingCacheEnabled(false);
            }

            bmp = overlayBitmap(bmp, initialBmp);
            return bmp;
        }

        return null;
    }

    public final Bitmap joinBitmaps(Bitmap b1, Bitmap b2, boolean vertical) {
        Bitmap bmOverlay = null;

        // If either piece is null the result is null. The cross dimension comes from b1 only, so a
        // larger b2 is clipped there; a 1 dp gap separates the two pieces.
        if (b1 != null && b2 != null) {
            int combinedWidth = b1.getWidth();
            int combinedHeight = b1.getHeight();
            if (vertical) {
                combinedHeight = b1.getHeight() + b2.getHeight() + DisplayUtils.dpToPx(1f);
            } else {
                combinedWidth = b1.getWidth() + b2.getWidth() + DisplayUtils.dpToPx(1f);
            }

            bmOverlay = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(b1, 0, 0, null);
            if (vertical) {
                canvas.drawBitmap(b2, 0, b1.getHeight() + DisplayUtils.dpToPx(1f), null);
            } else {
                canvas.drawBitmap(b2, b1.getWidth() + DisplayUtils.dpToPx(1f), 0, null);
            }
        }
        return bmOverlay;
    }

    public final Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        // bmp1 must be non-null, and the result takes its size and config. bmp2 is centered using
        // integer halves, so an 84 px tile and a 20 px label give an offset of 42 - 10 = 32 px.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        if (bmp2 != null) {
            canvas.drawBitmap(
                    bmp2,
                    (bmp1.getWidth() / 2 - bmp2.getWidth() / 2),
                    (bmp1.getHeight() / 2 - bmp2.getHeight() / 2),
                    null);
        }
        return bmOverlay;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the current image in place.
        if (bitmap != null) {
            Resources resources = getResources();
            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);

            // Using half the larger side as the radius turns a square bitmap into a full circle.
            float circularBitmapRadius = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f;
            if (circularBitmapDrawable.getCornerRadius() != circularBitmapRadius) {
                // setCornerRadius puts the bitmap shader on the paint for a radius above 0.05 and
                // takes it off otherwise, then redraws.
                circularBitmapDrawable.setCornerRadius(circularBitmapRadius);
            }
            // The drawable is not set on the view here; it is passed to a FragmentTaskRunnable
            // posted on the main handler.
            AppExecutors.getMainHandler().post(new FragmentTaskRunnable(this, circularBitmapDrawable, 5));
        }
    }

}
