package dk.valdatro.myfone.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listeners.CallActionClickListener;
import app.listeners.CallBackOrAddListener;
import app.listeners.CallClickListener;
import app.listeners.CallNumpadButtonListener;
import app.listeners.CallStatusCallback;
import app.network.RestClient;
import app.request.MuteCallRequest;

import base.BaseActivity;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.incomingcalls.OngoingCallOverlayService;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.RoundButtonLoadView;

import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Observable;
import java.util.Observer;

/**
 * In-call screen for the call the phone has going: who is on the other end (queue, contact or
 * number, from the backend's call status), mute, speaker, hold, the numpad (request 1), add or
 * transfer (request 2), transfer to a queue (request 3) and hang up. The call itself is the phone's;
 * mute and hang-up go through the backend, the speaker is the phone's audio route. Leaving the
 * screen while the call goes on (Home or Back) shows the ongoing-call bubble; the app's own call
 * screens opened over it do not. The screen closes when the phone's call ends, as the bubble does.
 */
public class CallActivity extends BaseActivity implements Observer {

    public static final int REQUEST_NUMPAD = 1;
    public static final int REQUEST_ADD_OR_TRANSFER = 2;
    public static final int REQUEST_TRANSFER_TO_QUEUE = 3;

    /**
     * The views the listeners and callbacks reach.
     */
    public static final class Binding {
        public final TextView nameText;
        public final RoundButtonLoadView endCallButton;
        public final View muteButton;
        public final View speakerButton;
        public final View holdButton;
        public final View numpadButton;
        public final View addButton;
        public final View queueTransferButton;
        public final View backButton;

        Binding(CallActivity activity) {
            nameText = activity.findViewById(R.id.name_text);
            endCallButton = activity.findViewById(R.id.end_call_button);
            muteButton = activity.findViewById(R.id.mute_button);
            speakerButton = activity.findViewById(R.id.speaker_button);
            holdButton = activity.findViewById(R.id.hold_button);
            numpadButton = activity.findViewById(R.id.numpad_button);
            addButton = activity.findViewById(R.id.add_button);
            queueTransferButton = activity.findViewById(R.id.queue_transfer_button);
            backButton = activity.findViewById(R.id.back_button);
        }
    }

    public Binding binding;

    /**
     * Set while the hang-up request runs, so repeated taps send one request.
     */
    public boolean endingCall;
    public boolean muted;
    public boolean onHold;
    public boolean muteInProgress;
    /**
     * Set from opening one of the app's call screens over this one (numpad, add or transfer, queue
     * transfer) until it is back in front; set by Back. Both decide the bubble in onStop.
     */
    private boolean coveredByCallScreen;
    private boolean leftByBack;

    public static Intent createIntent(Context context) {
        return new Intent(context, CallActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        binding = new Binding(this);

        binding.muteButton.setOnClickListener(new CallClickListener(this, 0));
        binding.speakerButton.setOnClickListener(new CallClickListener(this, 1));
        binding.numpadButton.setOnClickListener(new CallNumpadButtonListener(this, 0));
        binding.holdButton.setOnClickListener(new CallNumpadButtonListener(this, 1));
        binding.addButton.setOnClickListener(new CallBackOrAddListener(this, 1));
        binding.backButton.setOnClickListener(new CallBackOrAddListener(this, 0));
        binding.endCallButton.setOnClickListener(new CallActionClickListener(this, 0));
        binding.queueTransferButton.setOnClickListener(v -> openQueueTransfer());

        updateButtons();
        App.getCallCache().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getCallCache().deleteObserver(this);
    }

    /**
     * The phone's idle state ends the call here as it stops the bubble (OngoingCallOverlayService).
     */
    @Override
    public void update(Observable observable, Object state) {
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        coveredByCallScreen = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onBackPressed() {
        leftByBack = true;
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        coveredByCallScreen = false;
        // The bubble is not needed while the call screen itself is in front.
        stopService(new Intent(this, OngoingCallOverlayService.class));
        refreshCallStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Left during the call (Home or Back; not finished by the call's end, not covered by a call
        // screen of the app's own): keep a way back to it.
        if ((leftByBack || !isFinishing()) && !coveredByCallScreen && Settings.canDrawOverlays(this)) {
            try {
                // The bubble runs as a foreground service (it calls startForeground itself).
                ContextCompat.startForegroundService(this, new Intent(this, OngoingCallOverlayService.class));
            } catch (RuntimeException e) {
                Logger2.warn("CallActivity", "Can't show the ongoing call bubble: " + e.getMessage());
            }
        }
    }

    public final void refreshCallStatus() {
        RestClient.getApi().getCallStatus().enqueue(new CallStatusCallback(this));
    }

    /**
     * Mutes or unmutes the call through the backend; the button follows the answer.
     */
    public final void toggleMute() {
        if (muteInProgress) {
            return;
        }
        muteInProgress = true;
        final boolean mute = !muted;
        // A held call stays silent towards the other party whatever the mute button says.
        sendMute(mute || onHold, () -> muted = mute);
    }

    /**
     * Switches the phone's audio between earpiece and speaker.
     */
    public final void toggleSpeaker() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
        }
        updateButtons();
    }

    /**
     * Holds or resumes the call. The backend offers no hold of its own, so holding mutes the line
     * towards the other party (through the backend's mute) until it is resumed.
     */
    public final void toggleHold() {
        if (muteInProgress) {
            return;
        }
        muteInProgress = true;
        final boolean hold = !onHold;
        sendMute(hold || muted, () -> onHold = hold);
    }

    /**
     * Mutes or unmutes the line through the backend; on success applies the new state and redraws the
     * buttons, else shows the general error. One request at a time (muteInProgress).
     */
    private void sendMute(final boolean lineMuted, final Runnable applyState) {
        RestClient.getApi().muteCall(new MuteCallRequest(lineMuted)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                muteInProgress = false;
                if (response.isSuccessful()) {
                    applyState.run();
                    updateButtons();
                } else {
                    showErrorDialog(R.string.error_general_title, R.string.error_general_message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                muteInProgress = false;
                showErrorDialog(R.string.error_general_title, R.string.error_general_message);
            }
        });
    }

    public final void openQueueTransfer() {
        Intent intent = new Intent(this, TransferContactToQueueActivity.class);
        intent.putExtra("ON_HOLD_TEXT", binding.nameText.getText().toString());
        startActivityForResult(intent, REQUEST_TRANSFER_TO_QUEUE);
        overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
    }

    public final void updateButtons() {
        binding.muteButton.setSelected(muted);
        binding.holdButton.setSelected(onHold);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        binding.speakerButton.setSelected(audioManager != null && audioManager.isSpeakerphoneOn());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The call was ended from the numpad, or a completed transfer handed it on: nothing is
        // left to show here.
        if (requestCode == REQUEST_NUMPAD && resultCode == RESULT_OK) {
            finish();
            return;
        }
        if ((requestCode == REQUEST_ADD_OR_TRANSFER || requestCode == REQUEST_TRANSFER_TO_QUEUE)
                && data != null && data.getBooleanExtra("TRANSFER_COMPLETED", false)) {
            finish();
            return;
        }
        refreshCallStatus();
    }
}
