/*
 * Handles the profile auto-switch toggle on the home widget. It hides the switch behind a spinner
 * and sends the new state to the REST API. It then updates the local account flag at once, without
 * waiting for the reply. The AutoswitchCallback receives the adapter, the activity, the requested
 * state, the current profile id and the view holder, and handles the server's answer.
 */
package app.adapters;

import android.view.View;
import android.widget.CompoundButton;

import app.model.Profile;
import app.network.RestClient;
import app.request.AutoSwitchRequest;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final HomeWidgetAdapter adapter;
	public final HomeWidgetAdapter.ProfilesViewHolder viewHolder;
	public final MainActivity activity;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		HomeWidgetAdapter homeWidgetAdapter = this.adapter;
		HomeWidgetAdapter.ProfilesViewHolder profilesViewHolder = this.viewHolder;
		MainActivity mainActivity = this.activity;
		profilesViewHolder.autoswitch.setVisibility(View.INVISIBLE);
		profilesViewHolder.autoswitchSpinner.setVisibility(View.VISIBLE);
		Profile profile = App.getAccountInfo().profile;
		// With no profile, -1 is passed to the callback as the id.
		long id = profile != null ? profile.getId() : -1L;
		RestClient.getApi().setAutoSwitchProfile(new AutoSwitchRequest(checked)).enqueue(new AutoswitchCallback(homeWidgetAdapter, mainActivity, checked, id, profilesViewHolder));
		// Runs right after enqueueing, so the local flag changes before the server answers.
		App.getAccountInfo().setProfileActive(checked);
	}

	public SettingToggleListener(HomeWidgetAdapter homeWidgetAdapter, HomeWidgetAdapter.ProfilesViewHolder profilesViewHolder, MainActivity mainActivity) {
		this.adapter = homeWidgetAdapter;
		this.viewHolder = profilesViewHolder;
		this.activity = mainActivity;
	}
}
