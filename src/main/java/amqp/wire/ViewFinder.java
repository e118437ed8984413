package amqp.wire;

import android.view.View;

import app.util.ViewLookup;

/**
 * The view lookup of the hand-built view bindings under the name the dial pad screen uses; see
 * ViewLookup.findChildViewById.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <T extends View> T findView(View rootView, int id) {
        return ViewLookup.findChildViewById(rootView, id);
    }
}
