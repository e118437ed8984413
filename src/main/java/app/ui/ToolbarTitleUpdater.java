/*
 * Back-stack listener for the queues screen's child fragments that keeps the host activity's
 * title, back label and right toolbar view in step with the child on top. With a non-empty stack
 * it handles two screens: queue admin gets its title, a back label naming the queues screen and an
 * add-agent button; the add-agent screen gets its own title, a back button and no right view. With
 * an empty stack it restores the queues title, resets the navigation label on MainActivity or
 * clears the back label on another BaseActivity, and removes the right view.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;

import base.BaseActivity;
import kotlin.collections.CollectionsKt;
import app.listeners.ScreenClickDispatcher;

import java.util.List;

public final class ToolbarTitleUpdater implements FragmentManager.OnBackStackChangedListener {
    public final QueuesFragment queuesFragment;
    public final FragmentManager childFragmentManager;

    public ToolbarTitleUpdater(QueuesFragment queuesFragment, FragmentManager childFragmentManager) {
        this.queuesFragment = queuesFragment;
        this.childFragmentManager = childFragmentManager;
    }

    // Updates the activity title and toolbar whenever the child back stack changes.
    @Override
    public final void onBackStackChanged() {
        QueuesFragment queuesFragment = this.queuesFragment;
        FragmentManager childFragmentManager = this.childFragmentManager;
        FragmentActivity activity = queuesFragment.getActivity();
        View view = null;
        BaseActivity baseActivity;
        // A host that is not a BaseActivity gets only the title changes; every toolbar call below
        // is skipped.
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        // The check uses the back-stack count and not the fragment list, so fragments added
        // without the back stack still count as the root state.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            List fragments = childFragmentManager.getFragments();
            // The last non-null entry of getFragments() is treated as the fragment on top; any
            // other fragment type leaves the title and toolbar as they are.
            Fragment fragment = (Fragment) CollectionsKt.lastOrNull(CollectionsKt.filterNotNull(fragments));
            if (fragment instanceof QueueAdminFragment) {
                Activity hostActivity = queuesFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.setTitle(R.string.queue_admin_title);
                }
                if (baseActivity != null) {
                    baseActivity.setBackLabel(queuesFragment.getString(R.string.queues_title));
                }
                if (baseActivity != null) {
                    // Passing null means no listener is attached by setToolbarRightView; the click
                    // handler is set on the returned view instead, and only when one comes back.
                    view = baseActivity.setToolbarRightView(R.layout.toolbar_right_queue_add_agent, null);
                }
                if (view != null) {
                    // The click handler captures this admin fragment together with the queues
                    // fragment.
                    view.setOnClickListener(new ScreenClickDispatcher(fragment, queuesFragment, 8));
                }
            } else if (fragment instanceof AddAgentFragment) {
                Activity hostActivity = queuesFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.setTitle(R.string.queue_admin_contact_list_title);
                }
                if (baseActivity != null) {
                    baseActivity.showBackButton();
                }
                if (baseActivity != null) {
                    // The same 0 and null call the empty-stack branch uses, so the add-agent
                    // screen shows no right toolbar view.
                    baseActivity.setToolbarRightView(0, null);
                }
            }
        } else {
            Activity hostActivity = queuesFragment.getActivity();
            if (hostActivity != null) {
                hostActivity.setTitle(R.string.queues_title);
            }
            // MainActivity restores its own navigation label; any other BaseActivity host just has
            // its back label cleared.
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
