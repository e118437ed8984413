/*
 * A five-tab bar that inflates its layout, keeps a label and an icon for each tab, and gives each
 * label its own click listener object built with this view. setTabBarPage greys every tab and then
 * tints the one matching a NavigationItem ordinal. A TabBarListener can be stored through
 * setListener; the interface declares no methods.
 */
package dk.valdatro.myfone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.valdatro.myfone.R;

import androidx.core.content.ContextCompat;

import app.model.NavigationItem;

import app.listeners.ActivityClickDispatcher;
import app.listeners.ClickDispatcher;
import app.listeners.IndexedClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ViewClickListener;

public class TabBarView extends ConstraintLayout {

    /**
     * Null until setListener is called.
     */
    public TabBarListener listener;

    /**
     * Labels and icons below are filled in once by the constructor and reused by setTabBarPage.
     */
    public TextView homeLabel;
    public TextView callLabel;
    public TextView contactsLabel;
    public TextView recentsLabel;
    public TextView voicemailsLabel;

    public ImageView homeIcon;
    public ImageView callIcon;
    public ImageView contactsIcon;
    public ImageView recentsIcon;
    public ImageView voicemailsIcon;

    /**
     * The layout must be inflated before the findViewById lookups, or they return null.
     */
    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.tabbar, this);

        homeLabel = findViewById(R.id.home_label);
        callLabel = findViewById(R.id.call_label);
        contactsLabel = findViewById(R.id.contacts_label);
        recentsLabel = findViewById(R.id.recents_label);
        voicemailsLabel = findViewById(R.id.voicemails_label);

        homeIcon = findViewById(R.id.home_icon);
        callIcon = findViewById(R.id.call_icon);
        contactsIcon = findViewById(R.id.contacts_icon);
        recentsIcon = findViewById(R.id.recents_icon);
        voicemailsIcon = findViewById(R.id.voicemails_icon);

        // Only the labels get click listeners; the icons have none here.
        homeLabel.setOnClickListener(new ClickDispatcher(this, 18));

        callLabel.setOnClickListener(new ActivityClickDispatcher(this, 15));

        contactsLabel.setOnClickListener(new IndexedClickListener(this, 12));

        recentsLabel.setOnClickListener(new MultiClickListener(this, 13));

        voicemailsLabel.setOnClickListener(new ViewClickListener(this, 16));
    }

    public void setListener(TabBarListener listener) {
        this.listener = listener;
    }

    /**
     * Resetting all five first leaves at most one tab highlighted, whatever was selected before;
     * e.g. ordinal 2 tints the contacts label and icon dodger blue, and an ordinal outside 0 to 4
     * leaves every tab grey.
     */
    public void setTabBarPage(NavigationItem action) {
        // Deselect everything
        homeLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.warm_grey));
        callLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.warm_grey));
        contactsLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.warm_grey));
        recentsLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.warm_grey));
        voicemailsLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.warm_grey));

        // A null filter clears the tint left from an earlier selection; the int overload used
        // below tints the icon with the given color.
        homeIcon.setColorFilter(null);
        callIcon.setColorFilter(null);
        contactsIcon.setColorFilter(null);
        recentsIcon.setColorFilter(null);
        voicemailsIcon.setColorFilter(null);

        // Select based on action
        switch (action.ordinal()) {
            case 0:
                homeLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                homeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                break;
            case 1:
                callLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                callIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                break;
            case 2:
                contactsLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                contactsIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                break;
            case 3:
                recentsLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                recentsIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                break;
            case 4:
                voicemailsLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                voicemailsIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.dodger_blue));
                break;
        }
    }

    /**
     * Has no methods, so the stored listener is never called from this class.
     */
    public interface TabBarListener {
    }
}
