package app.ui;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.sync.PreferencesHelper;

/**
 * Click handler for the rate app dialog. Kind 0 only dismisses. Any other kind records when the
 * prompt was put off, then dismisses.
 */
public final class RateDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public static final RateDialogClickListener DISMISS = new RateDialogClickListener(0);
    public static final RateDialogClickListener RATE_LATER = new RateDialogClickListener(1);

    public RateDialogClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                // Local time with no zone offset, in the default locale. Whoever reads
                // RATE_APP_DISMISSED_DATE_KEY must parse this exact pattern.
                String firstDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                // apply() writes in the background, so the dialog closes without waiting for the
                // disk.
                PreferencesHelper.getPreferences().edit().putString("RATE_APP_DISMISSED_DATE_KEY", firstDate).apply();
                dialogInterface.dismiss();
                return;
        }
    }
}
