package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.sync.PreferencesHelper;
import dk.valdatro.myfone.activities.SettingsNotificationsActivity;
import dk.valdatro.myfone.utils.push.PushTokenJobIntentService;
import dk.valdatro.myfone.views.MyFoneSwitch;

/**
 * Steps of the master push switch on the notification settings screen, run when the push token
 * request finishes. Kind 2: push was on and the token is known, so it is removed on the server and
 * push is switched off. Kind 3: push was just switched on, so the token is sent to the server.
 * Kinds 7 and 6 are the failures of those two: without a token nothing is removed or registered,
 * so push stays on (7) or goes back off (6).
 */
public final class IndexedTaskListener implements OnSuccessListener<String>, OnFailureListener {
    public final SettingsNotificationsActivity activity;
    public final int kind;

    public IndexedTaskListener(SettingsNotificationsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(String token) {
        if (kind == 2) {
            PushTokenJobIntentService.enqueue(activity, PushTokenJobIntentService.PushTokenAction.DELETE, token);
            PreferencesHelper.setPushEnabled(false);
        } else {
            PushTokenJobIntentService.enqueue(activity, PushTokenJobIntentService.PushTokenAction.PUT, token);
        }
        showPushState();
    }

    @Override
    public void onFailure(Exception e) {
        // Kind 6 had switched push on before asking for the token; undo that.
        if (kind == 6) {
            PreferencesHelper.setPushEnabled(false);
        }
        showPushState();
    }

    private void showPushState() {
        MyFoneSwitch pushSwitch = activity.binding != null ? activity.binding.switchOne : null;
        if (pushSwitch != null) {
            pushSwitch.setState(PreferencesHelper.isPushEnabled(), true);
        }
        activity.refreshSubSettings();
    }
}
