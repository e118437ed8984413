package app.messaging;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands the showing of push notifications to the Play services package (the notification
 * delegate) or takes it back, as the manifest's delegation setting says, then remembers that this
 * was done ("proxy_notification_initialized" in the messaging preferences) and completes the task.
 * Only from API 29, where notification delegates exist.
 */
@TargetApi(29)
public final class ProxyNotificationInitializer implements Runnable {

    private static final String DELEGATE = "com.google.android.gms";

    public final Context context;
    public final boolean enabled;
    public final TaskCompletionSource<Void> completion;

    public ProxyNotificationInitializer(Context context, boolean enabled, TaskCompletionSource<Void> completion) {
        this.context = context;
        this.enabled = enabled;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (enabled) {
                manager.setNotificationDelegate(DELEGATE);
            } else if (DELEGATE.equals(manager.getNotificationDelegate())) {
                manager.setNotificationDelegate(null);
            }
            context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                    .edit().putBoolean("proxy_notification_initialized", true).apply();
        } finally {
            completion.trySetResult(null);
        }
    }
}
