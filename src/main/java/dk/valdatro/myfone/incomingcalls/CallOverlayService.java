/*
 * Shows a full-width window over other apps and the lock screen with the caller's details while a
 * call rings, and keeps the service in the foreground with an ongoing notification. onCreate
 * builds and attaches the window and restores the last saved position. onStartCommand then fills
 * in the number, the name or queue label, and the initials from the intent extras, so the views
 * must exist before any start command arrives. Dragging the window writes the shared layoutParams
 * field, and onDestroy removes the window and saves that position as JSON under the key onCreate
 * reads.
 */
package dk.valdatro.myfone.incomingcalls;

import logging.Logger2;

import app.ui.support.DisplayNameFormatter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import preferences.PreferenceWriter;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;

import java.util.Locale;

import app.sync.PreferencesHelper;

import qa.EmployeeLookupTask;
import qa.OverlayPosition;

public class CallOverlayService extends Service {

    public static final int DEFAULT_POSITION = 0;

    public WindowManager windowManager;
    public View overlayView;
    /**
     * Set only once the user drags the overlay. While it stays null, onDestroy saves nothing, so a
     * window that was never moved keeps whatever position was stored before.
     */
    public WindowManager.LayoutParams layoutParams;
    public TextView phoneNumberView;
    public TextView nameView;
    public TextView initialsView;
    public ImageView profileImageView;

    @Override
    public void onCreate() {
        super.onCreate();

        // The screen size in pixels gives the window's width and its default vertical position.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);
        final int width = screenSize.x;
        final int height = screenSize.y;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.incoming_call_overlay, null);

        phoneNumberView = overlayView.findViewById(R.id.phone_number);
        nameView = overlayView.findViewById(R.id.name);
        profileImageView = overlayView.findViewById(R.id.profile_picture);
        initialsView = overlayView.findViewById(R.id.profile_picture_initials);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Forces the root view to the full screen width in pixels, matching the MATCH_PARENT width
        // of the window it is added to.
        params.width = width;
        overlayView.setLayoutParams(params);

        final WindowManager.LayoutParams windowParams;
        // From API 26 an app's overlay window must use TYPE_APPLICATION_OVERLAY, and older
        // versions use TYPE_SYSTEM_ERROR. In both cases the window takes no focus, so keys still
        // reach whatever is behind it, and it is shown over the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT
            );
        }

        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.x = 0;
        // The default y is half the screen height (integer division) minus densityDpi / 160 × 95 /
        // 2 pixels. For example, a height of 1920 and a densityDpi of 320 give 960 − 2 × 47.5 =
        // 865.
        windowParams.y = (int) (height / 2 - getResources().getDisplayMetrics().densityDpi / 160f * 95f / 2f);

        // A position saved by onDestroy overrides both defaults. With no stored JSON, x stays 0
        // and y keeps the computed value.
        String positionJson = PreferencesHelper.getPreferences().getString("CALL_OVERLAY_KEY", null);
        OverlayPosition position = null;
        if (positionJson != null) {
            Gson gson = new Gson();
            position = gson.fromJson(positionJson, OverlayPosition.class);
        }

        if (position != null) {
            windowParams.x = position.getX();
            windowParams.y = position.getY();
        }

        // If addView throws, the error is only logged. The service still goes to the foreground
        // below, but without a visible window.
        try {
            windowManager.addView(overlayView, windowParams);
            // On ACTION_DOWN the listener records the window position and the raw touch point.
            // Each ACTION_MOVE sets the window to that start position plus the finger's total
            // offset, so rounding does not build up. For example, a start of (0, 865), a touch at
            // (200, 900) and the finger at (260, 850) put the window at (60, 815).
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                int startX;
                int startY;
                float touchX;
                float touchY;
                WindowManager.LayoutParams params = windowParams;

                @Override
                public boolean onTouch(View v, final MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            touchX = event.getRawX();
                            touchY = event.getRawY();

                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            params.x = startX + (int) (event.getRawX() - touchX);
                            params.y = startY + (int) (event.getRawY() - touchY);

                            // Storing the same params object in the field is what lets onDestroy
                            // save the dragged position.
                            layoutParams = params;
                            windowManager.updateViewLayout(overlayView, layoutParams);

                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs after this listener.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("CallOverlayService", e.getMessage());
        }

        // Tapping the notification opens MainActivity. The PendingIntent is made immutable on API
        // 23 and above.
        final Intent notificationIntent = MainActivity.createIntent(getApplicationContext());
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        final Notification notification;
        // On API 26 and above a notification needs a channel, and it is created here each time.
        // Calling createNotificationChannel again with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            final String channelId = "CHANNEL_ID";
            final NotificationChannel channel = new NotificationChannel(channelId, "CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("DESCRIPTION");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notification = new Notification.Builder(getApplicationContext(), channel.getId())
                    .setContentTitle("Kontaktinfo")
                    .setSmallIcon(R.drawable.status_bar_icon)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        } else {
            notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("Kontaktinfo")
                    .setSmallIcon(R.drawable.status_bar_icon)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        }

        // startForeground must follow soon after startForegroundService, which CallReceiver uses
        // from API 26. Notification id 1 is also used by OngoingCallOverlayService.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (overlayView != null) {
            try {
                // removeView throws IllegalArgumentException when the view is not attached, for
                // instance after addView failed in onCreate.
                windowManager.removeView(overlayView);
            } catch (IllegalArgumentException e) {
                // ignore this exception as the overlayView is already removed
            }

            if (layoutParams != null) {
                final Gson gson = new Gson();
                final OverlayPosition lastPosition = new OverlayPosition(layoutParams.x, layoutParams.y);
                PreferenceWriter.putString("CALL_OVERLAY_KEY", gson.toJson(lastPosition));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default result of super.onStartCommand asks for a sticky restart, and such a restart
        // delivers a null intent. In that case the views are left as they are.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        // Formats the number for the country of the device's default locale.
        String phoneNumber = PhoneNumberUtils.formatNumber(intent.getStringExtra("PHONE_NUMBER"), Locale.getDefault().getCountry());
        phoneNumberView.setText(phoneNumber);

        // The queue label is used only when a push queue name is configured and the intent carries
        // a non-empty queue name. CallReceiver can put both queue and contact extras into one
        // intent, and then the queue label wins over the contact.
        boolean showQueue = PreferencesHelper.getPushQueueName() != null;
        String queueName = intent.getStringExtra("QUEUE_NAME");
        if (showQueue && queueName != null && !queueName.isEmpty()) {
            // The "%1" placeholder in the label resource is replaced by the queue name, and the
            // queue name is also the part passed to highlight.
            String queueLabel = App.instance.getString(R.string.call_call_to_queue_label_prefix).replace("%1", queueName);
            nameView.setText(DisplayNameFormatter.highlight(queueLabel, queueName));
            profileImageView.setImageResource(R.drawable.ic_f_queue_white);
            profileImageView.setBackgroundResource(R.drawable.dodger_blue_circle);
        } else {
            String name = intent.getStringExtra("NAME");
            // The highlighted part is the whole name, or its first word when the name contains a
            // space. For example, "Anna Berg" gives "Anna".
            String initials = name;
            if (!TextUtils.isEmpty(name) && name.contains(" ")) {
                String[] parts = name.split(" ");
                if (parts.length > 0) {
                    initials = parts[0];
                }
            }

            nameView.setText(DisplayNameFormatter.highlight(name, initials));
            initialsView.setText(intent.getStringExtra("INITIALS"));

            // An id of -1 means the extra is missing. Otherwise the lookup runs on its own thread
            // and is given this service.
            long employeeId = intent.getLongExtra("EMPLOYEE_ID", -1);
            if (employeeId != -1) {
                Runnable task = new EmployeeLookupTask(this, employeeId);
                Thread thread = new Thread(task);
                thread.start();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
