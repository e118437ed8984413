package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.widget.m_2;

import app.messaging.ActionRunnable;
import app.ui.support.AppExecutors;

/**
 * Once the dialog is shown, an action on the alert binding is run on the main thread 100 ms later,
 * after the dialog has appeared.
 */
public final class AlertShowListener implements DialogInterface.OnShowListener {

    public final m_2 alertBinding;

    public AlertShowListener(m_2 alertBinding) {

        this.alertBinding = alertBinding;

    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final m_2 alertBinding = this.alertBinding;

        int DEFAULT_ROW = QueueAdminFragment.DEFAULT_ROW;

        AppExecutors.getMainHandler().postDelayed(new ActionRunnable(alertBinding, 8), 100);
    }
}
