package notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Access to the system's notifications for this app, e.g. whether the user has blocked them.
 */
public class NotificationHelper {

    public final NotificationManagerCompat notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = NotificationManagerCompat.from(context);
    }
}
