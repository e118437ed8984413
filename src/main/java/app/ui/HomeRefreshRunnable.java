/*
 * Refresh work for the home screen, selected by mode. Mode 0 starts the settings, folder, call,
 * contact, appointment, id and employee syncs and counts them in a PendingWork whose idle action
 * is this runnable in mode 1. Any other mode is that final step: it rebuilds the widgets and stops
 * the swipe-refresh spinner.
 */
package app.ui;

import dk.valdatro.myfone.utils.App;

import app.contacts.ContactStore;
import app.core.PendingWork;
import app.network.RestClient;
import app.sync.FoldersSyncCallback;
import app.sync.PreferencesHelper;
import app.sync.SyncHelper;

public final class HomeRefreshRunnable implements Runnable {
    public final int mode;
    public final HomeFragment homeFragment;

    public HomeRefreshRunnable(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                HomeFragment homeFragment = this.homeFragment;
                // Reload the widgets once all seven sync requests have completed.
                PendingWork pw = new PendingWork();
                // The count must match the seven requests started below; a lower count would
                // reload too early, and a higher one would never reach idle.
                pw.add(7);
                // The idle action is this class in a different mode, so the final step runs the
                // default branch.
                pw.onIdle = new HomeRefreshRunnable(homeFragment, 1);
                pw.runIfIdle();
                ContactStore info = App.getAccountInfo();
                SyncHelper.syncSettings(info, new SingleActionCallback(pw, 2));
                SyncHelper.syncFolders(info, new SingleActionCallback(pw, 1));
                SyncHelper.syncCalls(App.getQueueStore(), new SingleActionCallback(pw, 1));
                SyncHelper.syncContacts(info, new SingleActionCallback(pw, 1));
                // The appointment request uses the stored user id, and its result goes through
                // FoldersSyncCallback with a listener that holds the same PendingWork.
                long userId = PreferencesHelper.getUserInformation().getUserId();
                SingleActionCallback listener = new SingleActionCallback(pw, 0);
                RestClient.getApi().getEmployeeAppointments(userId).enqueue(new FoldersSyncCallback(info, listener));
                SyncHelper.syncIds(App.getContactStore(), new SingleActionCallback(pw, 1));
                SyncHelper.syncItems(App.getEmployeeStore(), new SingleActionCallback(pw, 3));
                // The ongoing-call check runs right after the requests are queued and does not
                // wait for them to finish.
                App.checkOngoingCall(homeFragment.getActivity());
                return;
            }
            default: {
                HomeFragment homeFragment = this.homeFragment;
                homeFragment.reloadWidgets();
                // swipeRefresh is set in onViewCreated, so this step needs the view to have been
                // created.
                homeFragment.swipeRefresh.setRefreshing(false);
                return;
            }
        }
    }
}
