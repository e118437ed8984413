package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.widget.TextView;

import app.listeners.ActivityClickDispatcher;
import app.listeners.IndexedClickListener;

import base.BaseActivity;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.RoundButtonLoadView;

/**
 * An attended transfer in progress: the first party waits on hold (ON_HOLD_TEXT) while the user
 * speaks with the transfer target (TRANSFER_TO_TEXT). Connect completes the transfer, cancel
 * returns to the held call; the result (TRANSFER_COMPLETED) goes back to the screen that started
 * it (request 1872).
 */
public class CallTransferAttendedActivity extends BaseActivity {

    public static final class Binding {
        public final TextView onHoldText;
        public final TextView targetText;
        public final RoundButtonLoadView connectButton;
        public final RoundButtonLoadView cancelButton;

        Binding(CallTransferAttendedActivity activity) {
            onHoldText = activity.findViewById(R.id.on_hold_text);
            targetText = activity.findViewById(R.id.target_text);
            connectButton = activity.findViewById(R.id.connect_button);
            cancelButton = activity.findViewById(R.id.cancel_button);
        }
    }

    public Binding binding;

    /**
     * Set while the complete request runs.
     */
    public boolean connecting;
    /**
     * Set while the cancel request runs.
     */
    public boolean isCancelling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_transfer_attended);
        binding = new Binding(this);

        String onHold = getIntent().getStringExtra("ON_HOLD_TEXT");
        String target = getIntent().getStringExtra("TRANSFER_TO_TEXT");
        binding.onHoldText.setText(onHold != null ? onHold : "");
        binding.targetText.setText(target != null ? target : "");

        binding.connectButton.setOnClickListener(new IndexedClickListener(this, 1));
        binding.cancelButton.setOnClickListener(new ActivityClickDispatcher(this, 0));
    }

    /**
     * Back would leave the target and the held party connected to nobody: only connect or cancel
     * end this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
