/*
 * Runnable that SyncHelper.runSync starts on its own thread to refresh the stores in one pass.
 * run() enqueues a batch of independent Retrofit requests, some through SyncHelper helpers and
 * some through the standalone sync callback classes, each paired with a constant completion
 * callback. Nothing waits between requests, so results land in network order, not call order. The
 * thread returns once every request is queued.
 */
package app.sync;

import app.contacts.CallStore;
import app.contacts.ContactCache;
import app.contacts.ContactStore;
import app.contacts.ContactsStore;
import app.handlers.HandlerCallbacks;
import app.history.CallHistorySorter;
import app.history.HistoryCallbacks;
import app.history.HistoryListeners;
import app.jobs.JobCallbacks;
import app.network.RestClient;
import app.tasks.TaskCallbacks;

public final class SyncTask implements Runnable {

    public final ContactCache settings;
    public final ContactStore contacts;
    public final ContactsStore routes;
    public final CallStore calls;

    public SyncTask(
            ContactCache settings,
            ContactStore contacts,
            ContactsStore router,
            CallStore history
    ) {
        this.settings = settings;
        this.contacts = contacts;
        this.routes = router;
        this.calls = history;
    }

    @Override
    public final void run() {
        ContactCache cache = settings;
        ContactStore store = contacts;
        ContactsStore router = routes;
        CallStore history = calls;
        SyncHelper.syncItems(cache, CallHistorySorter.ITEMS_DONE);

        // This request's ItemsSyncCallback takes no completion callback, so it is the one request
        // here that signals nothing when it ends.
        RestClient.getApi()
                .getWidgets()
                .enqueue(new ItemsSyncCallback(store));

        SyncHelper.syncFolders(store, HistoryCallbacks.FOLDERS_DONE);
        SyncHelper.syncSettings(store, TaskCallbacks.SETTINGS_DONE);
        // The user id is read synchronously on this thread before the appointments request is
        // built, so it is fixed for this run.
        long userId = PreferencesHelper.getUserInformation().getUserId();
        JobCallbacks mode = JobCallbacks.USER_FOLDERS_DONE;
        RestClient.getApi()
                .getEmployeeAppointments(userId)
                .enqueue(new FoldersSyncCallback(store, mode));

        HandlerCallbacks statusType = HandlerCallbacks.STATUS_DONE;
        RestClient.getApi()
                .getEmployeesStatus()
                .enqueue(new StatusSyncCallback(store, cache, statusType));

        CallHistorySorter sorter = CallHistorySorter.NAMES_DONE;
        RestClient.getApi()
                .getActiveProfiles()
                .enqueue(new SettingsSyncCallback(cache, sorter));

        SyncHelper.syncContacts(store, HistoryListeners.CONTACTS_DONE);
        HandlerCallbacks contactType = HandlerCallbacks.CONFERENCE_ROOMS_DONE;
        RestClient.getApi()
                .getConferences()
                .enqueue(new ContactsSyncCallback(store, contactType));


        // The ContactsStore receives three independent writers (labels, favorite ids and
        // department groups), in whatever order their responses arrive.
        SyncHelper.syncLabels(router, HistoryListeners.LABELS_DONE);
        SyncHelper.syncCalls(history, HistoryCallbacks.CALLS_DONE);
        SyncHelper.syncIds(router, JobCallbacks.IDS_DONE);
        TaskCallbacks contactKind = TaskCallbacks.ROUTES_DONE;
        RestClient.getApi()
                .getDepartments()
                .enqueue(new RouteSyncCallback(router, contactKind));

    }
}
