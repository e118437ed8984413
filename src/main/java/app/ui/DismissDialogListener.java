/*
 * Dialog button handler that dismisses the clicked dialog. The action code selects a switch
 * branch, but every code, including CANCEL_LISTENER's 0 and OK_LISTENER's 1, just calls dismiss.
 * The shared constants carry no other state.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final int action;

    public DismissDialogListener(int action) {
        this.action = action;
    }

    public static final DismissDialogListener CANCEL_LISTENER = new DismissDialogListener(0);
    public static final DismissDialogListener OK_LISTENER = new DismissDialogListener(1);


    @Override
    public final void onClick(DialogInterface dialog, int which) {

        int action = this.action;

        switch (action) {
            case 0: {
                dialog.dismiss();
            }
            break;
            default: {
                dialog.dismiss();
            }

        }
    }

}
