/*
 * Forwards each click, with its view, to the call numpad screen's shared handler; whatever action
 * code is passed in, only the default branch exists, so all codes behave alike.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.CallNumpadActivity;

public final class NumpadDefaultClickListener implements View.OnClickListener {
    public final int action;
    public final CallNumpadActivity activity;

    public NumpadDefaultClickListener(final CallNumpadActivity activity, final int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        int i = this.action;
        switch (i) {
            default:
                CallNumpadActivity.handleNumpadClick(this.activity, view);
                return;
        }
    }
}
