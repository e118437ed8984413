package support;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import java.util.Map;

/**
 * The push data ("screen", "tab") the app was opened with, kept from the splash screen until the
 * main screen follows it.
 */
public final class PushNotifications {

    /**
     * Id under which the messaging service shows a push notification.
     */
    public static final int NOTIFICATION_ID = 82378;

    public static Map<String, String> extras;

    private PushNotifications() {
    }

    /**
     * Takes over push data handed in directly (when given) and, once the app shows the screen a
     * push points at, removes that push from the notification tray.
     */
    public static void handle(Activity activity, Map<String, String> incoming) {
        if (incoming != null) {
            extras = incoming;
        }
        if (extras != null && !extras.isEmpty()) {
            NotificationManagerCompat.from(activity).cancel(NOTIFICATION_ID);
        }
    }
}
