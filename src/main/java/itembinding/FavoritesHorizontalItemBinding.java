/*
 * Holds the views of one favourite row exactly as its creator passes them in; it looks nothing up
 * and keeps the first and last name in separate text views.
 */
package itembinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Views of one favourite in the horizontal favourites list (favorites_horizontal_item).
 */
public final class FavoritesHorizontalItemBinding {
    public final LinearLayout root;
    public final TextView lastName;
    public final TextView name;
    public final ProfileImageAndStatusView profileImage;

    /**
     * The four views are stored as given, without a null check.
     */
    public FavoritesHorizontalItemBinding(LinearLayout root, TextView lastName, TextView name,
                                          ProfileImageAndStatusView profileImage) {
        this.root = root;
        this.lastName = lastName;
        this.name = name;
        this.profileImage = profileImage;
    }
}
