package push;

import android.content.DialogInterface;

import app.sync.PreferencesHelper;

import dk.valdatro.myfone.activities.MainActivity;

/**
 * "Decline" of the push question on the main screen: push stays off and the question is not asked
 * again (the notification settings can switch it on later).
 */
public final class PushDeclineListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PushDeclineListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesHelper.getPreferences().edit().putBoolean("PUSH_ACCEPTANCE_DIALOG_SHOWN", true).apply();
        PreferencesHelper.setPushEnabled(false);
        dialog.dismiss();
    }
}
