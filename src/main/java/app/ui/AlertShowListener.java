/*
 * Defers work until a dialog is on screen. When the dialog shows, it posts an ActionRunnable,
 * built from the dialog's binding with action code 8, to the main handler. The runnable runs 100
 * ms later rather than inside the show callback itself.
 */
package app.ui;

import android.content.DialogInterface;


import app.messaging.ActionRunnable;
import app.ui.support.AppExecutors;
import ui.binding.ExternalAgentDialogBinding;

public final class AlertShowListener implements DialogInterface.OnShowListener {

    public final ExternalAgentDialogBinding alertBinding;

    public AlertShowListener(ExternalAgentDialogBinding alertBinding) {

        this.alertBinding = alertBinding;

    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final ExternalAgentDialogBinding alertBinding = this.alertBinding;
        AppExecutors.getMainHandler().postDelayed(new ActionRunnable(alertBinding, 8), 100);
    }
}
