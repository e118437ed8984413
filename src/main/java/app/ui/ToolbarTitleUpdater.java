package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;

import app.activity.BaseActivity;
import app.collections.CollectionUtils;
import app.listeners.ScreenClickDispatcher;

import java.util.List;

/**
 * Keeps the host activity's title, back label and right toolbar view in step with the last
 * non-null fragment that the child manager lists.
 */
public final class ToolbarTitleUpdater implements androidx.fragment.app.a0_2.k_2 {
    public final QueuesFragment queuesFragment;
    public final androidx.fragment.app.a0_2 childFragmentManager;

    public ToolbarTitleUpdater(QueuesFragment queuesFragment, androidx.fragment.app.a0_2 childFragmentManager) {
        this.queuesFragment = queuesFragment;
        this.childFragmentManager = childFragmentManager;
    }

    // Updates the activity title and toolbar whenever the child back stack changes.
    @Override
    public final void a() {
        QueuesFragment queuesFragment = this.queuesFragment;
        androidx.fragment.app.a0_2 childFragmentManager = this.childFragmentManager;
        androidx.fragment.app.r_2 activity = queuesFragment.getActivity();
        View view = null;
        BaseActivity baseActivity;
        // Any other host type, or no host, leaves baseActivity null, so only the title can change;
        // every later toolbar call is skipped.
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (childFragmentManager.H() > 0) {
            List fragments = childFragmentManager.c.j();
            // On an empty or all-null list this is null, which matches neither branch below, so
            // the toolbar is left as it was.
            Fragment fragment = (Fragment) CollectionUtils.lastOrNull(CollectionUtils.filterNotNull(fragments));
            if (fragment instanceof QueueAdminFragment) {
                Activity hostActivity = queuesFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.setTitle(R.string.queue_admin_title);
                }
                if (baseActivity != null) {
                    baseActivity.setBackLabel(queuesFragment.getString(R.string.queues_title));
                }
                if (baseActivity != null) {
                    // view stays null without a BaseActivity, so the click dispatcher is attached
                    // only to a view that was actually returned.
                    view = baseActivity.setToolbarRightView(R.layout.toolbar_right_queue_add_agent, null);
                }
                if (view != null) {
                    view.setOnClickListener(new ScreenClickDispatcher(fragment, queuesFragment, 8));
                }
            } else if (fragment instanceof QueueContactListFragment) {
                Activity hostActivity = queuesFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.setTitle(R.string.queue_admin_contact_list_title);
                }
                if (baseActivity != null) {
                    baseActivity.showBackButton();
                }
                if (baseActivity != null) {
                    // Unlike the admin screen, no right-view layout is requested here, so the
                    // contact list shows no toolbar action.
                    baseActivity.setToolbarRightView(0, null);
                }
            }
        } else {
            Activity hostActivity = queuesFragment.getActivity();
            if (hostActivity != null) {
                hostActivity.setTitle(R.string.queues_title);
            }
            // MainActivity restores its own stored navigation label; any other BaseActivity host
            // gets a null back label instead.
            if (baseActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) baseActivity;
                mainActivity.setNavigationLabel(mainActivity.navigationLabel);
            } else if (baseActivity != null) {
                baseActivity.setBackLabel(null);
            }
            if (baseActivity != null) {
                baseActivity.setToolbarRightView(0, null);
            }
        }
    }
}
