/*
 * Forwards each tap, for any mode value, to DialerFragment.appendDigit with the host fragment and
 * the tapped view.
 */
package app.ui;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final DialerFragment host;

    public OptionClickListener(DialerFragment fragment, int value) {
        this.mode = value;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
            default:
                DialerFragment.appendDigit(host, view); break;
        }
    }
}
