/*
 * Hides the soft keyboard of the ad hoc conference screen once the user starts dragging its list,
 * and moves focus to the list itself.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dynamite.ipc.ActivityUtils;

public class AdHocScrollListener extends RecyclerView.OnScrollListener {
    public final StartAdHocConferenceActivity activity;

    public AdHocScrollListener(final StartAdHocConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        // Only a touch drag counts; settling and idle states leave focus and keyboard alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            recyclerView.requestFocus();
            ActivityUtils.hideKeyboard(activity);
        }
    }
}
