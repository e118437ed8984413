/*
 * Click listener shared by two CallActivity controls through the type field: type 0 opens
 * CallNumpadActivity for a result, and any other value toggles hold on the call.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallActivity;
import dk.valdatro.myfone.activities.CallNumpadActivity;

public final class CallNumpadButtonListener implements View.OnClickListener {
    public final int type;
    public final CallActivity activity;

    public CallNumpadButtonListener(CallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                Intent intent = new Intent(activity, CallNumpadActivity.class);
                // Request code 1 marks the numpad's result, which CallNumpadResultCallback sets to
                // RESULT_OK once the server accepts the request.
                activity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                break;
            default:
                activity.toggleHold();
                break;
        }
    }
}
