/*
 * The startup screen. onCreate moves the "screen" and "tab" string extras into
 * PushNotifications.extras, stores a relogin deep link in AppExecutors.pendingDeepLink when the
 * intent URI matches the configured scheme, host and relogin path, and starts an update check.
 * Every onResume schedules continueStartup 1500 ms later. onPause clears the resumed flag, so a
 * scheduled run returns early if the splash is no longer in front.
 */
package dk.valdatro.myfone.activities;

import app.core.VersionChecker;
import app.ui.support.AppExecutors;
import app.sync.PreferencesHelper;
import support.PushNotifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import deeplink.DeepLinkInfo;

import base.BaseSplashActivity;

public class SplashActivity
    extends BaseSplashActivity {

    public boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent callingIntent = getIntent();
        if (callingIntent != null) {
            // Only these two extras are copied over; each one found is removed from the extras
            // bundle it was read from.
            List<String> keys = Arrays.asList ("screen", "tab");
            ArrayList<Pair<String, String>> pairs = new ArrayList<> ();

            for (String key : keys) {
                Pair<String, String> pair = null;

                Bundle extras = callingIntent.getExtras();
                String value = extras == null ? null : extras.getString (key, null);
                if (value != null) {
                    Bundle callingExtras = callingIntent.getExtras();
                    if (callingExtras != null)
                        callingExtras.remove (key);
                    pair = new Pair<> (key, value);
                }

                if (pair != null)
                    pairs.add (pair);
            }

            // Because the keys list is fixed and non-empty, PushNotifications.extras is set to
            // this map, which is empty when neither extra was present.
            Map<String, String> map = MapsKt.toMap(pairs);
            if (!keys.isEmpty())
                PushNotifications.extras = map;
            else
                PushNotifications.extras = null;
        }

        DeepLinkInfo deepLinkInfo = null;
        Intent intent = getIntent ();
        Uri uri = intent != null ? intent.getData () : null;
        if (uri != null) {
            String scheme = uri.getScheme ();
            // The deep link is accepted only when the scheme, the host and a non-empty path all
            // match the configured string resources in turn; any mismatch leaves deepLinkInfo
            // null.
            if (!TextUtils.isEmpty (scheme) && (scheme != null)) {
                String deepLinkScheme = App.instance.getString (R.string.deeplink_scheme);
                if (scheme.equals (deepLinkScheme)) {
                    String host = uri.getHost ();
                    if (!TextUtils.isEmpty (host) && (host != null)) {
                        String deepLinkHost= App.instance.getString(R.string.deeplink_host);
                        if (host.equals (deepLinkHost)) {
                            String path = uri.getPath ();
                            if (!TextUtils.isEmpty (path) && (path != null)) {
                                String reloginPath = App.instance.getString (R.string.deeplink_path_relogin);

                                // This tests whether the path contains the relogin path,
                                // case-sensitively, rather than whether the two are equal, so a
                                // longer path that includes it also counts.
                                boolean relogin = StringsKt.contains (path, reloginPath, false);
                                // 1 marks the relogin deep link
                                if (relogin)
                                    deepLinkInfo = new DeepLinkInfo (1, uri, null);
                            }
                        }
                    }
                }
            }
        }

        // This is assigned even when null, which clears any deep link left from an earlier launch.
        AppExecutors.pendingDeepLink = deepLinkInfo;
        // The intent's URI is removed after it has been read, so later calls to
        // getIntent().getData() find none.
        if (intent != null)
            intent.setData (null);

        VersionChecker.checkForUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The delay is in milliseconds. Each resume posts a new run, and each run checks resumed
        // when it fires.
        AppExecutors.getMainHandler().postDelayed(this::continueStartup, 1500);
    }

    /**
     * The continue step, acting only while the splash is in front: with no stored user the login
     * screen opens; with one, the first permission screen still needed or the main screen.
     */
    public final void continueStartup() {
        if (!resumed) {
            return;
        }
        // Whether a user is stored depends only on the presence of the "USER_INFORMATION_KEY"
        // preference, not on its value.
        if (!PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY")) {
            startActivity(LoginActivity.createIntent(this));
        } else {
            LoginActivity.routeAfterLogin(this);
        }
        // The splash finishes on both paths, so it is not left on the back stack.
        finish();
    }
}
