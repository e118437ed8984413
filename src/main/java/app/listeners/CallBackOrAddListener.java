/*
 * Click listener shared by two CallActivity controls through the type field: type 0 behaves like
 * the back button, and any other value opens CallAddOrTransferContactActivity for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallActivity;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;

public final class CallBackOrAddListener implements View.OnClickListener {
    public final int type;
    public final CallActivity activity;

    public CallBackOrAddListener(CallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                Intent intent = new Intent(activity, CallAddOrTransferContactActivity.class);
                // This uses request code 2, the same code CallAddContactClickListener uses, so
                // results from either entry point carry the same request code.
                activity.startActivityForResult(intent, 2);
                activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                break;
        }
    }
}
