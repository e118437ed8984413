package dk.valdatro.myfone.utils.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import dk.valdatro.myfone.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.PushNotifications;

/**
 * A push delivered to the messaging service: the notification it shows opens the app (the splash
 * screen) with the push's data, which the splash keeps for the main screen to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static RemoteMessage message(String screen, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Missed call");
        bundle.putString("gcm.notification.body", "Anna Berg called");
        bundle.putString("screen", screen);
        if (tab != null) {
            bundle.putString("tab", tab);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void missedCallPushOpensAppOnMissedCalls() {
        MyfoneFirebaseMessagingService service = Robolectric.setupService(MyfoneFirebaseMessagingService.class);
        service.onMessageReceived(message("callhistory", "missed"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(PushNotifications.NOTIFICATION_ID);
        assertNotNull("no notification shown", notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("callhistory", open.getStringExtra("screen"));
        assertEquals("missed", open.getStringExtra("tab"));

        Robolectric.buildActivity(SplashActivity.class, open).create();
        assertEquals("callhistory", PushNotifications.extras.get("screen"));
        assertEquals("missed", PushNotifications.extras.get("tab"));
    }
}
