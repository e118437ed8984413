/*
 * Lets the backspace key on the queue transfer screen remove the chosen receiver in two steps.
 * With an empty query, the first press marks the selected receiver as preselected. The second
 * press clears both, removes its id from the queue adapter's selection and hides the receiver
 * panel. Both presses refresh the receiver list.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.model.ValueHolder;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import kotlin.jvm.internal.Intrinsics;

public final class TransferKeyListener implements View.OnKeyListener {
    public final TransferContactToQueueActivity activity;

    public TransferKeyListener(final TransferContactToQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View view, final int key, final KeyEvent event) {
        TransferContactToQueueActivity t = activity;
        int i = TransferContactToQueueActivity.NONE;
        Intrinsics.checkNotNullParameter(t, "this$0");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back key events are not consumed here.
        } else if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        } else if (key == KeyEvent.KEYCODE_DEL
                && t.query.length() == 0) {
            // Example: receiver R is selected and nothing is preselected; the first DEL sets
            // preselected to R, and the second DEL lands here and deselects R.
            final ValueHolder preselectedReceiver = t.preselectedReceiver;
            if (preselectedReceiver != null) {
                t.selectedReceiver = null;
                // A holder with no value skips the adapter, but the receiver is still cleared and
                // the panel hidden.
                if (preselectedReceiver.hasValue()) {
                    final Object value = preselectedReceiver.value;
                    if (t.adapter != null) {
                        final TransferContactToQueueActivity.QueueAdapter adapter = t.adapter;
                        Intrinsics.checkNotNullExpressionValue(value, "selectedReceiverId");
                        adapter.removeSelectedQueue(value);
                    }
                }
                t.preselectedReceiver = null;
                t.animateReceiverPanel(false);
            } else {
                final ValueHolder selectedReceiver = t.selectedReceiver;
                if (selectedReceiver != null) {
                    t.preselectedReceiver = selectedReceiver;
                }
            }
            t.refreshReceivers();
        }
        return false;
    }
}
