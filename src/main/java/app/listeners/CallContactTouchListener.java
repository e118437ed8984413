/*
 * Any touch on the watched view moves focus to the add-or-transfer screen's search field and shows
 * the keyboard. Returning false leaves the touch unconsumed, so the view's own handling still
 * runs.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dynamite.ipc.ActivityUtils;

public final class CallContactTouchListener implements View.OnTouchListener {

    public final CallAddOrTransferContactActivity activity;

    public CallContactTouchListener(CallAddOrTransferContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.searchInput.requestFocus();
        ActivityUtils.showKeyboard(this.activity);
        return false;
    }
}
