/*
 * Answers the pull-to-refresh gesture on the voicemail list by building a FragmentTaskRunnable
 * from the stored fragment and swipe layout and running it at once.
 */
package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.FragmentTaskRunnable;
import app.ui.VoicemailFragment;

/**
 * Pull-to-refresh of the voicemail list: reloads the voicemails and stops the spinner
 * (FragmentTaskRunnable kind 4).
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VoicemailFragment fragment;
    public final SwipeRefreshLayout layout;
    public final int kind;

    public RefreshListener(VoicemailFragment fragment, SwipeRefreshLayout layout, int kind) {
        this.fragment = fragment;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        // run() is called directly, so the task runs on the thread that delivered the refresh
        // event, not on a new thread.
        new FragmentTaskRunnable(fragment, layout, 4).run();
    }
}
