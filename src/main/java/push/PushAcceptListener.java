package push;

import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;

import app.network.RestClient;
import app.notification.NotificationSelection;
import app.sync.PreferencesHelper;

import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.push.PushTokenJobIntentService;

import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Accept" of the push question on the main screen: push is switched on, the device's push token
 * goes to the backend and the three kinds of push (missed call, incoming queue call, new
 * voicemail) are subscribed, as the notification settings screen does. The question is not asked
 * again.
 */
public final class PushAcceptListener implements DialogInterface.OnClickListener {

    public static final String[] NOTIFICATION_TYPES = {"missedcall", "incomingqueuecall", "newvoicemail"};

    public final MainActivity activity;

    public PushAcceptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesHelper.getPreferences().edit().putBoolean("PUSH_ACCEPTANCE_DIALOG_SHOWN", true).apply();
        PreferencesHelper.setPushEnabled(true);
        dialog.dismiss();

        // Where no token can be had push stays on in the app; the token arrives later through the
        // service's onNewToken.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> PushTokenJobIntentService.enqueue(activity,
                        PushTokenJobIntentService.PushTokenAction.PUT, token))
                .addOnFailureListener(e -> Logger2.warn("PushAcceptListener", "No push token: " + e.getMessage()));

        String uuid = PreferencesHelper.getClientUuid();
        for (String type : NOTIFICATION_TYPES) {
            NotificationSelection selection = new NotificationSelection();
            selection.setType(type);
            RestClient.getApi().createNotificationSelection(uuid, selection).enqueue(new Callback<NotificationSelection>() {
                @Override
                public void onResponse(Call<NotificationSelection> call, Response<NotificationSelection> response) {
                    NotificationSelection created = response.body();
                    if (response.isSuccessful() && created != null) {
                        storeSelectionId(type, created.getId());
                    }
                }

                @Override
                public void onFailure(Call<NotificationSelection> call, Throwable t) {
                    Logger2.warn("PushAcceptListener", "Subscribing " + type + " failed: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Keeps the subscription's id in the preference slot of its kind (where the notification
     * settings screen reads and deletes it).
     */
    static void storeSelectionId(String type, String id) {
        switch (type) {
            case "missedcall" -> PreferencesHelper.setMissedCallEnabled(id);
            case "incomingqueuecall" -> PreferencesHelper.setPushQueueName(id);
            case "newvoicemail" -> PreferencesHelper.setNewVoicemailEnabled(id);
            default -> { }
        }
    }
}
