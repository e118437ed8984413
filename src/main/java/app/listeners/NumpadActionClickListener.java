/*
 * Dispatches clicks on the call numpad screen by the action code given at construction: 0 asks the
 * server to end the current call, 1 behaves like the back button, and any other code passes the
 * clicked view to the shared numpad handler.
 */
package app.listeners;

import android.view.View;

import app.network.RestClient;
import dk.valdatro.myfone.activities.CallNumpadActivity;

import java.util.Objects;

public final class NumpadActionClickListener implements View.OnClickListener {
    public final int action;
    public final CallNumpadActivity activity;

    public NumpadActionClickListener(final CallNumpadActivity activity, final int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0 -> {
                CallNumpadActivity activity = this.activity;
                int i2 = CallNumpadActivity.DEFAULT_VALUE;
                // requireNonNull throws before the request is sent if no activity was given; the
                // result of ending the call goes to CallNumpadResultCallback with this activity.
                Objects.requireNonNull(activity);
                RestClient.getApi().terminateCall().enqueue(new CallNumpadResultCallback(activity));
                return;
            }
            case 1 -> {
                CallNumpadActivity activity = this.activity;
                int i2 = CallNumpadActivity.DEFAULT_VALUE;
                activity.onBackPressed();
                return;
            }
            default -> CallNumpadActivity.handleNumpadClick(this.activity, view);
        }
    }
}
