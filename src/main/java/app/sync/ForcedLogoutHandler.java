/*
 * Sign-out listener that records the same analytics event and forces an app logout whether
 * sign-out succeeds or fails.
 */
package app.sync;

import app.auth.AuthHelper;

import app.ui.support.AppAnalytics;

import dk.valdatro.myfone.utils.App;

public class ForcedLogoutHandler implements AuthHelper.SignOutListener {

    @Override
    public void onSignedOut() {
        AppAnalytics.track(2);
        App.instance.logout(true);
    }

    @Override
    public void onSignOutFailed(Exception e) {
        AppAnalytics.track(2);
        App.instance.logout(true);
    }
}
