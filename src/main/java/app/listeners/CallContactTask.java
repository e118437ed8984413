/*
 * Runnable posted for the add-or-transfer call screen whose action code picks the job: code 0
 * selects the second tab, and any other code starts a DispatchingTask with code 4 in the
 * background.
 */
package app.listeners;

import com.google.android.material.tabs.TabLayout;

import app.sync.SyncHelper;
import app.tasks.DispatchingTask;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;

public final class CallContactTask implements Runnable {

    public final int action;
    public final CallAddOrTransferContactActivity activity;

    public CallContactTask(CallAddOrTransferContactActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The controller's flag is set before select(), so it is already true when the tab
                // change is reported.
                activity.tabController.programmaticSelection = true;
                TabLayout.Tab tab = ((TabLayout) activity.binding.tabLayout).getTabAt(1);
                // getTabAt returns null when the layout has fewer than two tabs, and then nothing
                // is selected.
                if (tab != null) {
                    tab.select();
                }
                break;
            default:
                SyncHelper.runInBackground(new DispatchingTask(activity, 4));
                break;
        }
    }
}
