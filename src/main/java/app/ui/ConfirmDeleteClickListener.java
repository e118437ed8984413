/*
 * Dialog button handler for deleting calls from the recents screen. Whichever button is pressed,
 * it turns off the fragment's delete reveal, deletes the captured ids through the fragment, then
 * dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.List;

public final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    public final RecentsFragment recentsFragment;
    public final List ids;

    public ConfirmDeleteClickListener(RecentsFragment recentsFragment, List ids) {
        this.recentsFragment = recentsFragment;
        this.ids = ids;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecentsFragment recentsFragment = this.recentsFragment;
        List ids = this.ids;
        // Reveal mode is switched off before the delete call, so the list is already out of delete
        // mode when the delete runs.
        recentsFragment.setDeleteRevealed(false);
        recentsFragment.deleteCalls(ids);
        dialog.dismiss();
    }
}
