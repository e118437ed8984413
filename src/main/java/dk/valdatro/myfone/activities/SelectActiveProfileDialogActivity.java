/*
 * A dialog that lists the account's profiles and marks the currently selected one with a checkmark
 * and a blue background. launch opens it for a result with request code 42, passing the selected
 * profile id. saveActiveProfile sends an activate request only when the selection differs from the
 * id the dialog opened with. While the request runs, the saving flag makes back presses do
 * nothing. When it ends, settings are synced if a response arrived, and an error is reported to
 * the caller as string resource ids in the result intent.
 */
package dk.valdatro.myfone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ActionClickListener;
import app.listeners.ActivityClickDispatcher;
import app.model.Profile;
import app.network.RestClient;
import app.sync.DisplayUtils;
import app.sync.SyncHelper;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.SettingsResponse;
import java.util.List;

import scopes.SyncScope;

import base.BaseDialogActivity;

public class SelectActiveProfileDialogActivity extends BaseDialogActivity {

    public final static int INITIAL_INDEX = 0;

    public boolean saving = false;
    /**
     * -1 stands for "no profile". originalProfileId keeps the id the dialog opened with, so
     * saveActiveProfile can tell whether the choice changed.
     */
    public long originalProfileId = -1;
    public long selectedProfileId = -1;

    /**
     * A null activity is ignored. The caller receives the outcome in onActivityResult under
     * request code 42.
     */
    public static void launch (Activity activity, long selectedProfileId) {
        if (activity == null)
            return;

        Intent intent = new Intent (activity, SelectActiveProfileDialogActivity.class);
        intent.putExtra ("SELECTED_ACTIVE_PROFILE", selectedProfileId);
        activity.startActivityForResult(intent, 42);
        activity.overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
    }

    public final void saveActiveProfile () {
        // If nothing is selected or the selection is unchanged, the dialog just closes without a
        // network call.
        if ((selectedProfileId == -1) || (selectedProfileId == originalProfileId)) {
            onBackPressed();
            return;
        }

        // Setting saving makes onBackPressed ignore presses. Both callbacks reset it before
        // calling onBackPressed, so that call does close the dialog.
        saving = true;
        findViewById(R.id.spinner).setVisibility (View.VISIBLE);

        Call<SettingsResponse> call = RestClient.getApi().activateProfile (selectedProfileId);
        call.enqueue (new Callback<SettingsResponse>() {
            @Override
            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                SelectActiveProfileDialogActivity.this.saving = false;
                findViewById(R.id.spinner).setVisibility (View.INVISIBLE);

                // Settings are synced on every response, successful or not, but not when the call
                // itself fails.
                SyncHelper.syncSettings (App.getAccountInfo(), SyncScope.SETTINGS);

                if (!response.isSuccessful()) {
                    // An error is reported as RESULT_OK with title and message extras, so the
                    // caller must look at the extras rather than the result code. On success no
                    // result is set, and Android's default result is RESULT_CANCELED.
                    Intent intent = new Intent ();
                    intent.putExtra ("ERROR_TITLE", R.string.error_profiles_put_active_title);
                    intent.putExtra ("ERROR_MESSAGE", R.string.error_profiles_put_active_message);
                    setResult (RESULT_OK, intent);
                }
                onBackPressed();
            }

            @Override
            public void onFailure(Call<SettingsResponse> call, Throwable t) {
                SelectActiveProfileDialogActivity.this.saving = false;
                findViewById(R.id.spinner).setVisibility (View.INVISIBLE);

                Intent intent = new Intent ();
                intent.putExtra ("ERROR_TITLE", R.string.error_profiles_put_active_title);
                intent.putExtra ("ERROR_MESSAGE", R.string.error_profiles_put_active_message);
                setResult (RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a save is in flight, the back button does nothing.
        if (!saving) {
            finish();
            overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_active_profile_dialog);

        View dimmedBackground = findViewById (R.id.dimmed_background);

        int statusBarHeight = DisplayUtils.getStatusBarHeight (this);
        // The same padding goes above and below: the status bar height plus 25 dp converted to
        // pixels.
        int padding = statusBarHeight + DisplayUtils.dpToPx(25.0F);
        dimmedBackground.setPadding(0, padding, 0, padding);

        View positiveButton = findViewById (R.id.positive_button);
        positiveButton.setOnClickListener (new ActivityClickDispatcher (this, 6));

        // Both ids start from the intent value, or from -1 if the extra is missing, so nothing
        // counts as changed until a different profile is picked.
        originalProfileId = selectedProfileId = getIntent().getLongExtra ("SELECTED_ACTIVE_PROFILE", -1);

        LinearLayout profilesContainer = findViewById(R.id.container);
        // Any rows already in the layout are removed before the profile rows are added.
        profilesContainer.removeAllViews();

        List<Profile> profiles = App.getAccountInfo().profiles;

        LayoutInflater inflater = getLayoutInflater();
        if (profiles != null) {
            for (Profile profile : profiles) {
                View profileView = inflater.inflate(R.layout.select_active_profile_row, profilesContainer, false);
                View checkMark = profileView.findViewById(R.id.checkmark);
                checkMark.setVisibility(profile.getId() == this.selectedProfileId ? View.VISIBLE : View.INVISIBLE);
                profileView.setBackgroundResource(profile.getId() == this.selectedProfileId ? R.color.blueLight : R.color.whiteDisabledGrey);
                TextView name = profileView.findViewById(R.id.name);
                name.setText(profile.getName());

                ImageView icon = profileView.findViewById(R.id.icon);
                Integer resource = profile.getIconResource();
                // A profile without an icon resource gets its image cleared, so no image is shown.
                if (resource != null)
                    icon.setImageResource(resource);
                else
                    icon.setImageDrawable(null);

                profileView.setOnClickListener(new ActionClickListener(this, profile, 1));

                profilesContainer.addView(profileView);
            }
        }
    }
}
