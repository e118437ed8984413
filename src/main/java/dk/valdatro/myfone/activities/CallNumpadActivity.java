/*
 * Sends each tapped key of a numpad to the ongoing call as a DTMF tone through the backend. All
 * twelve keys share one listener type, which leads to handleNumpadClick: it takes the key's own
 * text, adds it to the number line, then sends it with sendDtmf. Each tap is a separate request
 * that is never waited on; a failure is only logged and leaves the number line as it is.
 */
package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.listeners.NumpadActionClickListener;
import app.listeners.NumpadClickListener;
import app.listeners.PlusLongClickListener;
import app.network.RestClient;
import app.request.SendDtmfRequest;

import base.BaseActivity;

import dk.valdatro.myfone.R;

import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Numpad during a call: each key is sent to the call as a DTMF tone through the backend and shown
 * in the number line; a long press on 0 adds "+". Hang up ends the call and returns RESULT_OK to the
 * call screen; back returns without a result.
 */
public class CallNumpadActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    private static final int[] KEY_IDS = {
            R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
            R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9,
            R.id.number_star, R.id.number_hashtag
    };

    public TextView numberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_numpad);

        numberView = findViewById(R.id.number_text);
        View numberBlock = findViewById(R.id.number_block);
        // A key that is missing from the layout is skipped rather than failing the screen.
        for (int id : KEY_IDS) {
            View key = numberBlock.findViewById(id);
            if (key != null) {
                key.setOnClickListener(new NumpadClickListener(this, 0));
            }
        }
        View zero = numberBlock.findViewById(R.id.number_0);
        if (zero != null) {
            zero.setOnLongClickListener(new PlusLongClickListener(this, 0));
        }
        findViewById(R.id.end_call_button).setOnClickListener(new NumpadActionClickListener(this, 0));
        findViewById(R.id.back_button).setOnClickListener(new NumpadActionClickListener(this, 1));
    }

    /**
     * A key of the numpad was tapped: its text is the tone to send.
     */
    public static void handleNumpadClick(CallNumpadActivity activity, View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        // The tone is whatever text the key shows, trimmed; a key with blank text sends nothing.
        String digit = ((TextView) view).getText().toString().trim();
        if (digit.isEmpty()) {
            return;
        }
        // The digit is shown before the request goes out, so it appears even if the tone is never
        // delivered.
        activity.numberView.setText(activity.numberView.getText().toString() + digit);
        activity.sendDtmf(digit);
    }

    public final void sendDtmf(String digits) {
        // Taps are not queued against each other, so two quick taps send two requests at once.
        RestClient.getApi().sendDtmf(new SendDtmfRequest(digits)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Logger2.warn("CallNumpadActivity", "DTMF not sent, code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger2.warn("CallNumpadActivity", "DTMF not sent: " + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No result is set, so the call screen gets RESULT_CANCELED and refreshes the call status
        // instead of closing.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
    }
}
