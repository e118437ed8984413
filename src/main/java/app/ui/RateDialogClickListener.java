/*
 * Button handler for the app-rating prompt, with its behaviour chosen by kind. Kind 0 only
 * dismisses. Kind 2 records the rating date, dismisses and opens the Play Store page. Kind 1, and
 * any other value, records a dismissal date and dismisses. Both dates use the same pattern in the
 * device's default locale and are stored in the shared preferences. The two shared instances cover
 * the kinds that need no activity.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.sync.PreferencesHelper;

public final class RateDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Set once at construction: 0 or 1 through the int constructor, and 2 through the Activity
     * constructor.
     */
    public final int kind;

    public static final RateDialogClickListener DISMISS = new RateDialogClickListener(0);
    public static final RateDialogClickListener RATE_LATER = new RateDialogClickListener(1);

    /**
     * The screen that opens the store page for kind 2 (rate now).
     */
    public final Activity activity;

    /**
     * The activity stays null; kinds 0 and 1 never read it.
     */
    public RateDialogClickListener(int i) {
        this.kind = i;
        this.activity = null;
    }

    /**
     * Kind 2: the user agreed to rate the app.
     */
    public RateDialogClickListener(Activity activity) {
        this.kind = 2;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 2:
                // The rating date turns the prompt off for good; the store page opens on this
                // app (without the build-type suffix of debug and staging builds).
                String ratedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                PreferencesHelper.getPreferences().edit().putString("RATE_APP_RATING_GIVEN_DATE_KEY", ratedDate).apply();
                dialogInterface.dismiss();
                try {
                    // A missing store handler throws ActivityNotFoundException, a
                    // RuntimeException, so it is only logged; the rating date has already been
                    // saved by then.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + activity.getPackageName().replace(".debug", "").replace(".staging", ""))));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return;
            default:
                // Same pattern as the rating date but stored under the dismissal key, so this
                // branch leaves the rating key unchanged.
                String firstDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                PreferencesHelper.getPreferences().edit().putString("RATE_APP_DISMISSED_DATE_KEY", firstDate).apply();
                dialogInterface.dismiss();
                return;
        }
    }
}
