/*
 * Retrofit callback for a contacts export started from the contacts settings screen. On every
 * outcome it hides the animation image and shows the status icon, each only when the view binding
 * and that view exist. It then reports success with a message, or failure with an error dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.SettingsContactsActivity;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SettingsContactsExportCallback implements Callback<Void> {

    public final SettingsContactsActivity activity;

    public SettingsContactsExportCallback(SettingsContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // The binding may be null, so each view is fetched through a null check before its
        // visibility is changed.
        ImageView StatusImage = this.activity.binding != null ? this.activity.binding.animation : null;
        if (StatusImage != null) {
            // INVISIBLE rather than GONE keeps the animation's space in the layout.
            StatusImage.setVisibility(View.INVISIBLE);
        }

        ImageView StatusIcon = this.activity.binding != null ? this.activity.binding.icon : null;
        if (StatusIcon != null) {
            StatusIcon.setVisibility(View.VISIBLE);
        }

        // When isSuccessful() is false, the user sees the same error dialog as when the call itself
        // fails in onFailure.
        if (response.isSuccessful()) {
            SettingsContactsActivity settingsContactsActivity = this.activity;
            String subTitle = settingsContactsActivity.getString(R.string.settings_contacts_export_success_subtitle);
            String domain = this.activity.getString(R.string.settings_domain);

            // Every "%1" in the subtitle is replaced by the domain string, and the false argument
            // makes the match case-sensitive. For example, "Exported to %1" with domain D becomes
            // "Exported to D".
            settingsContactsActivity.showMessage(settingsContactsActivity.getString(R.string.settings_contacts_export_success_title), StringsKt.replace(subTitle, "%1", domain, false));
        } else {
            this.activity.showErrorDialog(R.string.error_settings_contacts_title, R.string.error_settings_contacts_message);
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // Here the dialog is shown before the status views are reset, the reverse of the order in
        // onResponse.
        this.activity.showErrorDialog(R.string.error_settings_contacts_title, R.string.error_settings_contacts_message);

        ImageView StatusImage = this.activity.binding != null ? this.activity.binding.animation : null;
        if (StatusImage != null) {
            StatusImage.setVisibility(View.INVISIBLE);
        }

        ImageView StatusIcon = this.activity.binding != null ? this.activity.binding.icon : null;
        if (StatusIcon != null) {
            StatusIcon.setVisibility(View.VISIBLE);
        }
    }
}
