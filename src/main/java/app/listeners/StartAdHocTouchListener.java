/*
 * Any touch on the watched view focuses the ad hoc conference screen's search field and shows the
 * keyboard. Returning false leaves the touch unconsumed, so the view still receives it.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dynamite.ipc.ActivityUtils;

public final class StartAdHocTouchListener implements View.OnTouchListener {

    public final StartAdHocConferenceActivity activity;

    public StartAdHocTouchListener(StartAdHocConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.searchField.requestFocus();
        ActivityUtils.showKeyboard(this.activity);
        return false;
    }
}
