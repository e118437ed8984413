package app.listeners;

import android.view.View;

public final class NoteClickListener implements View.OnClickListener {
    /**
     * Stateless shared instance. One object serves every view it is set on.
     */
    public static final NoteClickListener INSTANCE = new NoteClickListener();

    @Override
    public final void onClick(View view) {
        // Consumes the click without any action.
    }
}
