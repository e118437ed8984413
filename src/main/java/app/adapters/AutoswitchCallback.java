/*
 * Handles the reply to a request that changes a profile's autoswitch setting from the home
 * widget's profiles card. On success, switching autoswitch off opens the active-profile picker for
 * `profileId`, and switching it on starts a settings sync tagged as autoswitch-enabled. A failed
 * HTTP status or a network failure shows the same error dialog through `activity`. Both callbacks
 * end by showing the switch again and hiding its spinner in `holder`.
 */
package app.adapters;

import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.SelectActiveProfileDialogActivity;
import dk.valdatro.myfone.utils.App;

import app.events.SyncEvent;
import app.sync.SyncHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoswitchCallback implements Callback<Void> {

    public final HomeWidgetAdapter adapter;
    public final MainActivity activity;
    /**
     * The state that was requested, not the state before the change; it picks the success branch
     * in `onResponse`.
     */
    public final boolean enabled;
    public final long profileId;
    /**
     * The card whose switch and spinner get restored once the request ends.
     */
    public final HomeWidgetAdapter.ProfilesViewHolder holder;

    public AutoswitchCallback(HomeWidgetAdapter homeWidgetAdapter, MainActivity activity, boolean enabled, long profileId, HomeWidgetAdapter.ProfilesViewHolder holder) {
        this.adapter = homeWidgetAdapter;
        this.activity = activity;
        this.enabled = enabled;
        this.profileId = profileId;
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // When response.isSuccessful() is false, the same error is shown as in onFailure. A null
        // activity skips the dialog but not the spinner reset.
        if (!response.isSuccessful()) {
            if (this.activity != null) {
                this.activity.show(R.string.error_profiles_set_autoswitch_title, R.string.error_profiles_set_autoswitch_message);
            }
        } else {
            if (!this.enabled) {
                // The picker is opened from the fragment's current activity, not from the
                // `activity` field.
                SelectActiveProfileDialogActivity.launch(this.adapter.fragment.getActivity(), this.profileId);
            } else {
                SyncHelper.syncSettings(App.getAccountInfo(), SyncEvent.AUTOSWITCH_ENABLED);
            }
        }
        // Runs on every response, whether it succeeded or not, so the switch is never left hidden
        // behind the spinner.
        this.holder.autoswitch.setVisibility(View.VISIBLE);
        this.holder.autoswitchSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        if (this.activity != null) {
            this.activity.show(R.string.error_profiles_set_autoswitch_title, R.string.error_profiles_set_autoswitch_message);
        }
        this.holder.autoswitch.setVisibility(View.VISIBLE);
        this.holder.autoswitchSpinner.setVisibility(View.GONE);
    }
}
