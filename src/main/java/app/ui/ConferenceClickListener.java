/*
 * Handles dialer taps by mode: modes 0 and 1 pass the tapped view to DialerFragment.appendDigit,
 * and any other mode opens StartAdHocConferenceActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;

public final class ConferenceClickListener implements View.OnClickListener {
    public final int mode;
    public final DialerFragment host;

    public ConferenceClickListener(DialerFragment fragment, int selector) {
        this.mode = selector;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: DialerFragment.appendDigit(host, view); break;
            case 1: DialerFragment.appendDigit(host, view); break;
            // The activity's result comes back to the host fragment's onActivityResult with
            // request code 1982.
            default: host.startActivityForResult(new Intent(host.getActivity(),
                    StartAdHocConferenceActivity.class), 1982);
        }
    }
}
