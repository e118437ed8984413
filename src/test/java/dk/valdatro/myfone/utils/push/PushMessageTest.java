/*
 * Exercises push handling through MyfoneFirebaseMessagingService and the screens it leads to.
 * Before each test the push library is started through the manifest's init provider. Tests that
 * need a user start the StubBackend, sign in and wait for a full sync. A message is delivered
 * straight to onMessageReceived, and the notification it posts is read back for the intent it
 * opens; that intent is then given to SplashActivity and sometimes MainActivity. The
 * WorkKeepingJobScheduler shadow captures token work enqueued for a job, and the test hands it to
 * PushTokenJobIntentService itself. @After clears the Firebase instances, the captured work and
 * the backend.
 */
package dk.valdatro.myfone.utils.push;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.model.NavigationItem;
import app.network.RestClient;
import app.notification.NotificationSelection;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.SignedIn;
import dk.valdatro.myfone.activities.SplashActivity;
import dk.valdatro.myfone.utils.App;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLog;

import support.PushNotifications;

/**
 * A push delivered to the messaging service: the notification it shows opens the app (the splash
 * screen) with the push's data, which the splash keeps for the main screen to follow. A new push
 * token reaches the stand-in backend and is removed there at log out; the main screen's push
 * question switches the three kinds of push on at the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushMessageTest.WorkKeepingJobScheduler.class)
public class PushMessageTest {
    /**
     * This stays null in tests that never sign in, which is why stop checks it.
     */
    private StubBackend backend;

    /**
     * The job scheduler keeping the work enqueued for a job service, which the test then hands to
     * the service as the system would.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * The list is static because Robolectric creates the shadow instance itself. The test
         * reads the list through the class, and stop clears it so no work carries over between
         * tests.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The item's intent is recorded and then passed on to super, so the shadow's normal
            // enqueue behaviour is kept.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    private void signInAndSync() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // The wait ends when the queues, the five seed contacts and the voicemail list are all
        // loaded, which is the data the main screen reads.
        SignedIn.syncAndAwait(() -> App.getAccountInfo().queues != null && App.getContactStore().getContacts().size() == 5
                && App.getQueueStore().getVoicemails() != null);
    }

    /**
     * The push library starts as the platform starts it for the app, through the init provider the
     * manifest names (the test host installs no providers itself): FirebaseApp from the app's own
     * resource options.
     */
    @Before
    public void startPushLibrary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The provider's authority is the package name plus .firebaseinitprovider; resolving it
        // gives the class name and the ProviderInfo the manifest declares.
        ProviderInfo info = app.getPackageManager()
                .resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
    }

    @After
    public void stop() {
        // FirebaseApp keeps its instances statically; clearing them lets the next test's init
        // provider create the default app again.
        FirebaseApp.clearInstancesForTest();
        WorkKeepingJobScheduler.work.clear();
        if (backend != null) {
            SignedIn.stop(backend);
        }
    }

    /**
     * Builds a message with notification title and body keys plus the data key screen, and the key
     * tab when one is given.
     */
    private static RemoteMessage message(String screen, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Missed call");
        bundle.putString("gcm.notification.body", "Anna Berg called");
        bundle.putString("screen", screen);
        // A null tab leaves the key out entirely, as the voicemails push does.
        if (tab != null) {
            bundle.putString("tab", tab);
        }
        return new RemoteMessage(bundle);
    }

    /** Delivers the message to the service and returns the intent its notification opens. */
    private static Intent notificationIntentFor(RemoteMessage message) {
        MyfoneFirebaseMessagingService service = Robolectric.setupService(MyfoneFirebaseMessagingService.class);
        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(PushNotifications.NOTIFICATION_ID);
        assertNotNull("no notification shown", notification);
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void missedCallPushOpensAppOnMissedCalls() {
        Intent open = notificationIntentFor(message("callhistory", "missed"));
        assertEquals("callhistory", open.getStringExtra("screen"));
        assertEquals("missed", open.getStringExtra("tab"));

        // Only create runs here, so the push data must already be stored in
        // PushNotifications.extras during onCreate.
        Robolectric.buildActivity(SplashActivity.class, open).create();
        assertEquals("callhistory", PushNotifications.extras.get("screen"));
        assertEquals("missed", PushNotifications.extras.get("tab"));
    }

    @Test
    public void voicemailPushOpensAppOnVoicemails() throws Exception {
        signInAndSync();
        // A missed-call push is shown first. Both notifications are read back under the same id,
        // so the intent returned next is the voicemail one, and the main screen must still open on
        // VOICEMAILS.
        notificationIntentFor(message("callhistory", "missed"));
        Intent open = notificationIntentFor(message("voicemails", null));

        Robolectric.buildActivity(SplashActivity.class, open).create();
        // MainActivity is built without the push intent, so it can find the target tab only
        // through the extras the splash kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the tasks MainActivity posted during setup, so currentTab and the fragment's
        // visibility show the switched tab.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NavigationItem.VOICEMAILS, main.currentTab);
        assertTrue(main.tabs.get(NavigationItem.VOICEMAILS).fragment.isVisible());
    }

    @Test
    public void newTokenReachesTheBackendAndLogOutRemovesIt() throws Exception {
        signInAndSync();
        // Push is switched on before onNewToken; the assertion below then expects exactly one
        // enqueued work item.
        PreferencesHelper.setPushEnabled(true);
        String device = PreferencesHelper.getClientUuid();

        Robolectric.setupService(MyfoneFirebaseMessagingService.class).onNewToken("token-of-this-device");
        assertEquals(1, WorkKeepingJobScheduler.work.size());
        // The captured intent is handed to onHandleWork directly, and that is what sends the token
        // to the backend for this device's client UUID.
        Robolectric.setupService(PushTokenJobIntentService.class).onHandleWork(WorkKeepingJobScheduler.work.get(0));
        assertEquals("token-of-this-device", backend.pushToken(device));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Earlier activity starts are cleared, so the peek below sees only what log out starts.
        shadowOf(App.instance).clearNextStartedActivities();
        main.findViewById(R.id.log_out_label).performClick();
        // peek does not remove the intent, so it is still there for the assertion that follows.
        await(() -> shadowOf(App.instance).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(App.instance).getNextStartedActivity().getComponent().getClassName());
        assertNull(backend.pushToken(device));
    }

    @Test
    public void acceptingThePushQuestionSwitchesTheThreeKindsOnAtTheBackend() throws Exception {
        signInAndSync();
        // signIn marks the push question as answered; clearing the flag here makes MainActivity
        // ask it during setup.
        PreferencesHelper.getPreferences().edit().putBoolean("PUSH_ACCEPTANCE_DIALOG_SHOWN", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());

        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String device = PreferencesHelper.getClientUuid();
        // The log line from PushAcceptListener marks that the token request has ended, so the
        // reads of its message and of the backend token below do not run too early.
        await(() -> PreferencesHelper.getPreferences().contains("PUSH_MISSED_CALL_ENABLED")
                && PreferencesHelper.getPreferences().contains("PUSH_NEW_VOICEMAIL_ENABLED")
                && PreferencesHelper.getPushQueueName() != null
                && !ShadowLog.getLogsForTag("PushAcceptListener").isEmpty());

        assertTrue(PreferencesHelper.isPushEnabled());
        TreeSet<String> kinds = new TreeSet<>();
        // The selections are read back from the backend for the device's client UUID. The TreeSet
        // sorts the types, so the string comparison does not depend on the order the backend
        // returns them in.
        for (NotificationSelection selection : RestClient.getApi().getNotificationSelections(device).execute().body()) {
            kinds.add(selection.getType());
        }
        assertEquals("[incomingqueuecall, missedcall, newvoicemail]", kinds.toString());
        // no messaging service on this device: the token request ends on its failure path, nothing registered
        assertEquals("No push token: java.util.concurrent.ExecutionException: java.io.IOException: MISSING_INSTANCEID_SERVICE",
                ShadowLog.getLogsForTag("PushAcceptListener").get(0).msg);
        // The token request failed, so the backend holds no token even though all three kinds were
        // switched on.
        assertNull(backend.pushToken(device));
    }
}
