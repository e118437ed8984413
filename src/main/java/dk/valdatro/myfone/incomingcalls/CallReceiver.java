/*
 * Reacts to phone-state broadcasts by starting or stopping the incoming-call overlay. Every state
 * is handed first to the app's call cache, which OngoingCallOverlayService observes. Any state
 * other than ringing stops CallOverlayService. Ringing asks the server for the current call status
 * and starts the overlay only when the answer names a queue to show or matches a stored contact.
 */
package dk.valdatro.myfone.incomingcalls;

import logging.Logger2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import dk.valdatro.myfone.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.EOFException;

import app.sync.PreferencesHelper;

import app.model.Contact;

import app.response.CallStatus;
import app.network.RestClient;

public class CallReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, Intent intent) {
        final String state = intent.getStringExtra("state");
        final Intent overlayIntent = new Intent(context, CallOverlayService.class);

        App.getCallCache().notifyMessage(state);

        if (state == null || !state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            context.stopService(overlayIntent);
            return;
        }

        RestClient.getApi().getCallStatus().enqueue(new Callback<CallStatus>() {
            @Override
            public void onResponse(Call<CallStatus> call, Response<CallStatus> response) {
                final CallStatus status = response.body();
                // An unsuccessful response, an empty body or an inactive call leaves the overlay
                // off.
                if (!response.isSuccessful() || status == null || !status.isActive()) {
                    return;
                }

                boolean callInOverlayInfo = false;

                boolean showQueue = PreferencesHelper.getPushQueueName() != null;
                String queueName = status.getQueueName();
                if (showQueue && queueName != null && !queueName.isEmpty()) {
                    overlayIntent.putExtra("QUEUE_NAME", queueName);
                    overlayIntent.putExtra("PHONE_NUMBER", status.getPhoneNumber());
                    callInOverlayInfo = true;
                }

                // Contacts are matched on the phone number's suffix. On a match, PHONE_NUMBER is
                // written again with the same value the queue branch may already have set.
                Contact contact = App.getContactStore().findByPhoneSuffix(status.getPhoneNumber());
                if (contact != null) {
                    overlayIntent.putExtra("PHONE_NUMBER", status.getPhoneNumber());
                    overlayIntent.putExtra("NAME", contact.getName());
                    overlayIntent.putExtra("EMPLOYEE_ID", contact.getEmployeeId());
                    overlayIntent.putExtra("INITIALS", contact.getInitials());
                    callInOverlayInfo = true;
                }

                if (callInOverlayInfo) {
                    // The response arrives asynchronously, so the call state is checked again and
                    // nothing starts if the phone stopped ringing in the meantime. A missing
                    // TelephonyManager does not block the start.
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                        return;
                    }

                    // From API 23 the overlay starts only when the app may draw over other apps.
                    // From API 26 it starts as a foreground service, which
                    // CallOverlayService.onCreate satisfies by calling startForeground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(context)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(overlayIntent);
                            } else {
                                context.startService(overlayIntent);
                            }
                        }
                    } else {
                        context.startService(overlayIntent);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallStatus> call, Throwable t) {
                // EOFException failures are dropped silently, and any other failure is logged with
                // its message.
                if (!(t instanceof EOFException)) {
                    Logger2.log("CallReceiver", "Can't get call status: " + t.getMessage());
                }
            }
        });
    }

}
