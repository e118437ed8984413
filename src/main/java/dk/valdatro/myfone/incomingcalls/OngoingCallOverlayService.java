/*
 * Shows a small window over other apps during a call that can be dragged or tapped, and stays up
 * until the call ends. onCreate inflates the view, sends its clicks to a ClickRouter, requests the
 * call status through CallStatusCallback, restores the saved position, registers as an observer of
 * the app's call cache and goes to the foreground. update stops the service when the cache passes
 * the idle phone state. onDestroy unregisters, removes the window and saves the position under a
 * key separate from the incoming-call overlay's key.
 */
package dk.valdatro.myfone.incomingcalls;

import logging.Logger2;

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
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import preferences.PreferenceWriter;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;

import java.util.Observable;
import java.util.Observer;

import app.sync.PreferencesHelper;

import qa.CallStatusCallback;
import qa.OverlayPosition;

import app.listeners.ClickRouter;

import app.network.RestClient;

public class OngoingCallOverlayService extends Service implements Observer {

    public static final int DEFAULT_POSITION = 0;

    public WindowManager windowManager;
    public View overlayView;
    /**
     * Set only after a drag. While it is null, onDestroy keeps the previously stored position.
     */
    public WindowManager.LayoutParams layoutParams;
    public TextView phoneNumberView;

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);
        final int height = screenSize.y;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.ongoing_call_overlay, null);

        // The click listener works alongside the drag listener below, which turns the end of a
        // drag into a cancel so that a drag does not also register as a tap.
        overlayView.setOnClickListener(new ClickRouter(this, 16));
        phoneNumberView = overlayView.findViewById(R.id.phone_number);

        // The status request is asynchronous, and its result is handled by CallStatusCallback,
        // which is given this service.
        RestClient.getApi().getCallStatus().enqueue(new CallStatusCallback(this));

        // Unlike the incoming-call overlay, the view and the window wrap their content instead of
        // filling the screen width.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        overlayView.setLayoutParams(params);

        final WindowManager.LayoutParams windowParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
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
        // Same default as the incoming-call overlay. A height of 1920 and a densityDpi of 320 give
        // y = 960 − 95 = 865.
        windowParams.y = (int) (height / 2 - getResources().getDisplayMetrics().densityDpi / 160f * 95f / 2f);

        // Uses its own preference key, so the two overlays remember separate positions.
        String positionJson = PreferencesHelper.getPreferences().getString("ONGOING_CALL_OVERLAY_KEY", null);
        OverlayPosition position = null;
        if (positionJson != null) {
            Gson gson = new Gson();
            position = gson.fromJson(positionJson, OverlayPosition.class);
        }

        if (position != null) {
            windowParams.x = position.getX();
            windowParams.y = position.getY();
        }

        try {
            windowManager.addView(overlayView, windowParams);
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                int startX;
                int startY;
                float touchX;
                float touchY;
                // Reset on every ACTION_DOWN, so each gesture is judged on its own.
                boolean dragged;
                WindowManager.LayoutParams params = windowParams;

                @Override
                public boolean onTouch(View v, final MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                            dragged = false;

                            break;
                        case MotionEvent.ACTION_UP:
                            if (dragged) {
                                // Because the listener returns false, the same event next goes to
                                // the view's own touch handling. Turning the ACTION_UP that ends a
                                // drag into ACTION_CANCEL keeps that from counting as a click on
                                // the ClickRouter.
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The window follows the finger on every move, even below the touch
                            // slop. Only the dragged flag depends on the slop.
                            params.x = startX + (int) (event.getRawX() - touchX);
                            params.y = startY + (int) (event.getRawY() - touchY);
                            // Movement past the system touch slop on either axis marks a drag.
                            // With a slop of 24 px, a finger that moves 10 px right still moves
                            // the window, but lifting it still counts as a tap.
                            final int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                            if (Math.abs(event.getRawX() - touchX) > touchSlop
                                    || Math.abs(event.getRawY() - touchY) > touchSlop) {
                                dragged = true;
                            }

                            // Sharing the params object with the field lets onDestroy save where
                            // the window was dragged.
                            layoutParams = params;
                            windowManager.updateViewLayout(overlayView, layoutParams);

                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("OngoingCallOverlayService", e.getMessage());
        }

        // The cache registration is removed in onDestroy, so a stopped service is no longer
        // notified.
        App.getCallCache().addObserver(this);

        final Intent notificationIntent = MainActivity.createIntent(getApplicationContext());
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        final Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            final String channelId = "CHANNEL_ID";
            final NotificationChannel channel = new NotificationChannel(channelId, "CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("DESCRIPTION");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notification = new Notification.Builder(getApplicationContext(), channel.getId())
                    .setContentTitle("Opkald")
                    .setSmallIcon(R.drawable.status_bar_icon)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        } else {
            notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("Opkald")
                    .setSmallIcon(R.drawable.status_bar_icon)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        }

        // Uses notification id 1 and the same channel as CallOverlayService.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The observer is removed before the window is torn down.
        App.getCallCache().deleteObserver(this);

        if (overlayView != null) {
            try {
                windowManager.removeView(overlayView);
            } catch (IllegalArgumentException e) {
                // ignore this exception as the overlayView is already removed
            }

            if (layoutParams != null) {
                final Gson gson = new Gson();
                final OverlayPosition lastPosition = new OverlayPosition(layoutParams.x, layoutParams.y);
                PreferenceWriter.putString("ONGOING_CALL_OVERLAY_KEY", gson.toJson(lastPosition));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only String payloads are considered. The idle state calls stopSelf, which leads to
        // onDestroy and saves the position.
        if (o instanceof String) {
            String state = (String) o;
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                stopSelf();
            }
        }
    }
}
