/*
 * Makes any touch on its view focus the transfer screen's search field, when present, and dismiss
 * the keyboard.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import dynamite.ipc.ActivityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TransferTouchListener implements View.OnTouchListener {
    public final TransferContactToQueueActivity activity;

    public TransferTouchListener(final TransferContactToQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        TransferContactToQueueActivity t = activity;
        int i = TransferContactToQueueActivity.NONE;
        Intrinsics.checkNotNullParameter(t, "this$0");
        EditText editText = t.searchField;
        if (editText != null) {
            editText.requestFocus();
        }
        ActivityUtils.dismissKeyboard(t);
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
