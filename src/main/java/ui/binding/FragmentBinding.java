package ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Views of the notes panel (fragment_notes). The root is the SwipeRefreshLayout, so root and
 * swipeRefresh are the same view. label is the user's own note (note_body).
 */
public final class FragmentBinding {
    public final SwipeRefreshLayout root;
    public final TextView label;
    public final ProfileImageAndStatusView profileImage;
    public final TextView headline;
    public final ConstraintLayout notesHeader;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    public FragmentBinding(SwipeRefreshLayout root, TextView noteBody,
                           ProfileImageAndStatusView noteProfileImage, TextView noteTextViewHeadline,
                           ConstraintLayout notesHeader, RecyclerView recyclerView,
                           SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.label = noteBody;
        this.profileImage = noteProfileImage;
        this.headline = noteTextViewHeadline;
        this.notesHeader = notesHeader;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
