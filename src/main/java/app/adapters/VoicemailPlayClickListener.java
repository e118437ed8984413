/*
 * Play button handler for a voicemail row in the home widget. It uses HomeFragment's voicemail,
 * playingHolder and player fields as the shared playback state. A click first stops whatever is
 * playing and resets that row's button. A click on the voicemail already playing ends there, which
 * acts as a stop toggle. Otherwise it requests audio focus and records the clicked voicemail and
 * holder as playing. It then plays the stored file, or shows a spinner on this row when the file
 * is not on disk yet.
 */
package app.adapters;

import android.media.AudioManager;
import android.view.View;

import app.model.Voicemail;
import app.ui.HomeFragment;
import app.ui.SpeakerphoneFocusListener;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.io.File;

public final class VoicemailPlayClickListener implements View.OnClickListener {

	public final HomeWidgetAdapter adapter;
	public final HomeWidgetAdapter.WidgetItem item;
	public final HomeWidgetAdapter.VoicemailViewHolder viewHolder;

	@Override
	public final void onClick(View view) {
		HomeWidgetAdapter homeWidgetAdapter = this.adapter;
		HomeWidgetAdapter.WidgetItem widgetItem = this.item;
		HomeWidgetAdapter.VoicemailViewHolder voicemailViewHolder = this.viewHolder;
		HomeFragment homeFragment = homeWidgetAdapter.fragment;
		Voicemail voicemail = widgetItem.voicemail;
		// Stop the voicemail that is playing; only continue if another one was clicked
		if (homeFragment.voicemail != null) {
			// The ids must be compared before homeFragment.voicemail is cleared below.
			boolean isOtherVoicemail = voicemail.getId() != homeFragment.voicemail.getId();
			homeFragment.playingHolder.playButton.setVisibility(View.VISIBLE);
			homeFragment.playingHolder.playButton.setText(R.string.home_widget_voicemail_play);
			homeFragment.playingHolder.spinner.setVisibility(View.INVISIBLE);
			homeFragment.playingHolder = null;
			homeFragment.voicemail = null;
			homeFragment.player.stop();
			// The same voicemail was clicked again, so playback stays stopped.
			if (!isOtherVoicemail) {
				return;
			}
		}

		// "audio" is the AUDIO_SERVICE name; getActivity() must be non-null at this point.
		AudioManager audioManager = (AudioManager) homeFragment.getActivity().getBaseContext().getSystemService("audio");
		audioManager.requestAudioFocus(new SpeakerphoneFocusListener(audioManager), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		// The state is recorded before the file check, so a row still waiting for its file already
		// counts as the playing one.
		homeFragment.voicemail = voicemail;
		homeFragment.playingHolder = voicemailViewHolder;
		File file = App.getQueueStore().getVoicemailFile(voicemail.getId());
		if (!file.exists()) {
			voicemailViewHolder.playButton.setVisibility(View.INVISIBLE);
			voicemailViewHolder.spinner.setVisibility(View.VISIBLE);
		}
		else {
			homeFragment.startPlayback(file);
		}
	}

	public VoicemailPlayClickListener(HomeWidgetAdapter homeWidgetAdapter, HomeWidgetAdapter.WidgetItem widgetItem, HomeWidgetAdapter.VoicemailViewHolder voicemailViewHolder) {
		this.adapter = homeWidgetAdapter;
		this.item = widgetItem;
		this.viewHolder = voicemailViewHolder;
	}
}
