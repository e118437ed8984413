/*
 * Closes a dialog from a button click through two shared instances: CANCEL calls cancel and
 * DISMISS calls dismiss.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    // 0: cancel the dialog, otherwise: dismiss it
    public final int kind;
    /**
     * Shared instances are enough because kind is the only state. cancel also fires the dialog's
     * cancel listener, and dismiss does not.
     */
    public static final DialogCloseListener CANCEL;
    public static final DialogCloseListener DISMISS;

    static {
        CANCEL = new DialogCloseListener(0);
        DISMISS = new DialogCloseListener(1);
    }

    public DialogCloseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
