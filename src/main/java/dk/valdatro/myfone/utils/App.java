/*
 * Holds process-wide state for the app: the current application instance, the event (AMQP) client,
 * and the contact, call and voicemail stores that the rest of the code reaches through static
 * getters. At startup it registers activity lifecycle callbacks and records the install time once.
 * When a screen asks, checkOngoingCall may query the call status over REST before it calls
 * connectAmqp. connectAmqp builds a new client whose connect event starts a sync of the stores.
 * logout reverses this: it resets REST, starts a disconnect, nulls the stores under the same lock
 * the getters use, deletes the cached files and may reopen login.
 */
package dk.valdatro.myfone.utils;

import amqp.AmqpClient;
import amqp.CleanupTasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import async.RunnableTask;

import dk.valdatro.myfone.activities.CallActivity;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.activities.CallNumpadActivity;
import dk.valdatro.myfone.activities.CallTransferAttendedActivity;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.activities.PermissionCallActivity;
import dk.valdatro.myfone.activities.PermissionOverlayActivity;
import dk.valdatro.myfone.activities.SplashActivity;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.sync.PreferencesHelper;
import app.sync.SyncHelper;

import java.io.EOFException;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.core.AppLifecycleCallbacks;

import lines.PhoneLine;

import logging.Logger2;

import app.response.CallStatus;
import app.response.UserInformation;
import preferences.PreferenceWriter;

import app.network.RestClient;

import startup.StartupTasks;

import app.storage.AvatarStore;
import app.storage.CallHistoryStorage;
import app.storage.CallHistoryStore;
import app.storage.ContactStorage;
import app.storage.VoiceMailStore;
import app.storage.VoiceMailStorage;

import app.contacts.CallStore;
import app.contacts.ContactCache;
import app.contacts.ContactStore;
import app.contacts.ContactsStore;
import app.contacts.ListObservable;

public class App extends Application {
    /**
     * Assigned in onCreate. Static code such as logout's redirect and the call-screen fallback
     * reads it, so those paths assume onCreate has run.
     */
    public static App instance;
    /**
     * Replaced by each connectAmqp call and read by runWhenConnected. logout starts the disconnect
     * task only when it is non-null, but does not clear it.
     */
    public static AmqpClient amqpClient;
    public static CallStore queueStore;

    /**
     * The three backing stores are final and outlive logout. logout casts them to ContactStorage,
     * CallHistoryStorage and VoiceMailStorage, so they must stay of those concrete classes.
     */
    public static final AvatarStore preferencesStore = new ContactStorage();
    public static final CallHistoryStore fileStore = new CallHistoryStorage();
    public static final VoiceMailStore secureFileStore = new VoiceMailStorage();

    public static ContactCache employeeStore;
    public static ContactsStore contactStore;
    public static ContactStore accountInfo;
    public static ListObservable callCache;

    /**
     * When non-null, logout and startActivityFromApp start activities from it. When null, they
     * fall back to the application instance or its context.
     */
    public Activity currentActivity = null;

    public int pendingCount;

    /**
     * When true, logout still clears all session data but does not open the login screen.
     */
    public boolean suppressRedirect = false;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // setup app-wide lifecycle callbacks
        AppLifecycleCallbacks app = new AppLifecycleCallbacks(this);
        registerActivityLifecycleCallbacks(app);

        // The key is written only when absent, so the first launch's time is kept. The pattern
        // gives local time with no zone offset.
        if(!PreferencesHelper.getPreferences().contains("INSTALL_DATE_KEY")) {
            final Date installDate = Calendar.getInstance().getTime();
            PreferenceWriter.putString("INSTALL_DATE_KEY",
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(installDate));
        }
    }

    /**
     * Screens in the list below skip the status query and connect straight away. A null activity
     * also takes the query path, and it falls back to the application context if a call screen
     * must open.
     */
    public static void checkOngoingCall(Activity activity) {
        // call screens and the splash screen connect without checking the call status
        if (activity != null && (activity instanceof SplashActivity || activity instanceof CallActivity
                || activity instanceof CallNumpadActivity || activity instanceof CallTransferAttendedActivity
                || activity instanceof CallAddOrTransferContactActivity
                || activity instanceof TransferContactToQueueActivity || activity instanceof PermissionCallActivity
                || activity instanceof PermissionOverlayActivity)) {
            connectAmqp();
            return;
        }
        // getAccountInfo creates the store when it is null, so this line only makes sure the store
        // exists before the sync that follows a connect.
        Objects.requireNonNull(getAccountInfo());
        PhoneLine[] phoneLines = PreferencesHelper.getUserInformation().getPhoneLines();
        // A status query is made only for users with at least one phone line. Without lines, AMQP
        // connects at once with no query.
        if (phoneLines != null && phoneLines.length != 0) {
            // The request is asynchronous, so this method returns before AMQP connects. The
            // connection happens in one of the callbacks below.
            RestClient.getApi().getCallStatus().enqueue(new Callback<CallStatus>() {
                @Override
                public void onResponse(Call<CallStatus> call, Response<CallStatus> response) {
                    // AMQP connects whatever the reply while the user is still signed in (a 401
                    // whose refresh failed has logged out); unless the reply is successful,
                    // nothing else happens here.
                    if (PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY")) {
                        App.connectAmqp();
                    }
                    if (response.isSuccessful()) {
                        CallStatus callStatus = response.body();
                        // open the call screen if a call is already in progress
                        if (callStatus != null && callStatus.hasActiveCall()) {
                            if (activity != null) {
                                Intent intent = CallActivity.createIntent(activity);
                                // FLAG_ACTIVITY_NEW_TASK is added in both branches because the
                                // context may be the application context, which cannot start an
                                // activity without it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } else {
                                Context ctx = App.instance.getApplicationContext();
                                Intent intent = CallActivity.createIntent(ctx);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CallStatus> call, Throwable t) {
                    // An empty body that ends in EOFException still counts as reachable and
                    // connects AMQP. Any other failure is only logged, so no connection is made on
                    // that path.
                    if (t instanceof EOFException) {
                        App.connectAmqp();
                    } else {
                        Logger2.error("App", "onFailure on getCallStatus: " + t.getMessage());
                    }
                }
            });
            return;
        }
        connectAmqp();
    }

    /**
     * Each call builds a new client and stores it in amqpClient, replacing any earlier reference.
     */
    public static void connectAmqp() {
        Objects.requireNonNull(getAccountInfo());
        UserInformation userInformation = PreferencesHelper.getUserInformation();
        if (userInformation.hasAmqpDetails()) {
            AmqpClient client = new AmqpClient(userInformation, new AmqpClient.ConnectionListener() {
                public void onConnectionChanged(boolean connected) {
                    // A sync of all four stores runs every time the listener reports a connected
                    // state, not only on the first connect.
                    if (connected) {
                        SyncHelper.runSync(App.getContactStore(), App.getEmployeeStore(), App.getAccountInfo(),
                                App.getQueueStore());
                    }
                }
            });
            amqpClient = client;
            // connect is called while holding the client's monitor, with StartupTasks.afterConnect
            // as the task passed in.
            synchronized (client) {
                client.connect(StartupTasks.afterConnect);
            }
        } else {
            // Without AMQP details, no client is created. The warning logs the user's identifiers,
            // and one sync runs directly so the stores still fill.
            Logger2.warn("App", String.format(Locale.getDefault(),
                    "Missing AMQP details for user (initial=%s, employeeId=%d, contactId=%d)",
                    userInformation.getInitial(), userInformation.getEmployeeId(), userInformation.getContactId()));
            SyncHelper.runSync(getContactStore(), getEmployeeStore(), getAccountInfo(), getQueueStore());
        }
    }

    /**
     * Synchronized on the instance, so two logouts cannot interleave. REST is reset and the
     * disconnect starts before local data is removed.
     */
    public synchronized void logout(boolean redirectToLogin) {
        Logger2.info("App", "Logging out, redirecting to login: "+redirectToLogin);
        RestClient.reset();
        if (amqpClient != null) {
            // The disconnect runs on its own thread so that logout does not block on the network.
            new Thread(CleanupTasks.disconnectTask).start();
        }

        // Locking App.class takes the same monitor as the static synchronized getters, so no
        // getter returns a store in the middle of this clearing. The next getter call builds a
        // fresh store.
        synchronized (App.class) {
            employeeStore = null;
            accountInfo = null;
            contactStore = null;
            callCache = null;
            queueStore = null;
        }

        ((ContactStorage) preferencesStore).clear();

        CallHistoryStorage callHistoryStorage = (CallHistoryStorage) fileStore;
        File cHistory = callHistoryStorage.getCallHistoryFile();
        // Both the file and the in-memory list are dropped, so a later read cannot serve the
        // previous user's call history. The voicemail block below does the same.
        if (cHistory.exists()) {
            cHistory.delete();
        }
        callHistoryStorage.calls = null;

        VoiceMailStorage voiceMailStorage = (VoiceMailStorage) secureFileStore;
        File vm = voiceMailStorage.voiceMailsFile();
        if (vm.exists()) {
            vm.delete();
        }
        voiceMailStorage.voiceMails = null;

        PreferencesHelper.clearSession();
        if (redirectToLogin && !suppressRedirect) {
            Intent i = LoginActivity.createIntent(instance);
            // NEW_TASK with CLEAR_TASK, together with finishAffinity, removes the signed-in
            // screens from the back stack before login opens.
            i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            if (currentActivity != null) {
                currentActivity.startActivity(i);
                currentActivity.finishAffinity();
            } else {
                instance.startActivity(i);
            }
        }

    }

    /**
     * Each getter below creates its store on first use and again after logout has nulled it.
     * They are synchronized, so threads that ask at once (the sync, the event client, the
     * screens) get the same store.
     */
    public static synchronized ListObservable getCallCache() {
        if (callCache == null) {
            callCache = new ListObservable(fileStore);
        }
        return callCache;
    }

    public static synchronized ContactsStore getContactStore() {
        if (contactStore == null) {
            contactStore = new ContactsStore(preferencesStore);
        }
        return contactStore;
    }

    public static synchronized ContactCache getEmployeeStore() {
        if (employeeStore == null) {
            employeeStore = new ContactCache(preferencesStore);
        }
        return employeeStore;
    }

    public static synchronized ContactStore getAccountInfo() {
        if (accountInfo == null) {
            accountInfo = new ContactStore();
        }
        return accountInfo;
    }

    public static synchronized CallStore getQueueStore() {
        if (queueStore == null) {
            queueStore = new CallStore(secureFileStore);
        }
        return queueStore;
    }

    /**
     * With no client, the runnable is dropped silently. When connected, it runs at once on the
     * caller's thread. Otherwise it is wrapped in a RunnableTask and handed to connect.
     */
    public static void runWhenConnected(Runnable runnable) {
        AmqpClient client = amqpClient;
        if (client == null) {
            return;
        }
        if (client.isConnected()) {
            runnable.run();
        } else {
            client.connect(new RunnableTask(runnable, 8));
        }
    }

    /**
     * The caller's intent is modified: FLAG_ACTIVITY_NEW_TASK is added in both branches before the
     * activity starts.
     */
    public void startActivityFromApp(Intent intent) {

        if (currentActivity != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        } else {
            // if Activity is null, use application context instead
            Context ctx = instance.getApplicationContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }
}
