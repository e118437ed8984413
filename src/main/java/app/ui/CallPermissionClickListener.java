/*
 * Routes a dialer tap by mode: mode 0 places a call once CALL_PHONE and READ_PHONE_STATE are both
 * held and asks for them otherwise, and every other mode hands the tapped view to
 * DialerFragment.appendDigit.
 */
package app.ui;

import android.view.View;

import app.ui.support.AppHelpers;

public final class CallPermissionClickListener implements View.OnClickListener {
    public final int mode;
    public final DialerFragment host;

    public CallPermissionClickListener(DialerFragment fragment, int selector) {
        this.mode = selector;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
            if (!AppHelpers.hasPermissions(host.getActivity(), "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE")) {
                // No call is placed here; the answer reaches the fragment's
                // onRequestPermissionsResult under request code 1338.
                host.requestPermissions(new String[] { "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE" }, 1338);
            } else {
                host.placeCall();
            }
            break;
            default:
                DialerFragment.appendDigit(host, view); break;
        }
    }
}
