/*
 * Immutable holder for a note row's views: the sender's profile image with its status, the name,
 * the timestamp, the body and a bell icon. The caller supplies every view, and each is assigned as
 * given.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Views of a note row (list_item_note).
 */
public final class ListItemNoteBinding {
    public final ConstraintLayout root;
    public final ImageView imageViewBell;
    public final ProfileImageAndStatusView profileImageAndStatusView;
    public final TextView textViewDateTime;
    public final TextView textViewName;
    public final TextView textViewNoteBody;

    /**
     * The three TextViews arrive in a row (date-time, name, body), so their order alone decides
     * which field gets which view.
     */
    public ListItemNoteBinding(ConstraintLayout root, ImageView imageViewBell,
                               ProfileImageAndStatusView profileImageAndStatusView,
                               TextView textViewDateTime, TextView textViewName,
                               TextView textViewNoteBody) {
        this.root = root;
        this.imageViewBell = imageViewBell;
        this.profileImageAndStatusView = profileImageAndStatusView;
        this.textViewDateTime = textViewDateTime;
        this.textViewName = textViewName;
        this.textViewNoteBody = textViewNoteBody;
    }
}
