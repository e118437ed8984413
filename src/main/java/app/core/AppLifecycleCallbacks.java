package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.sync.PreferencesHelper;

import dk.valdatro.myfone.utils.App;

/**
 * Follows the app's activities: keeps App.currentActivity on the screen in front and counts the
 * started screens (App.pendingCount). When the app comes to the foreground with a signed-in user,
 * it asks App.checkOngoingCall, which connects AMQP and opens the call screen for a call in
 * progress.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final App app;

    public AppLifecycleCallbacks(App app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        app.currentActivity = activity;
        app.pendingCount++;
        if (app.pendingCount == 1 && PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY")) {
            App.checkOngoingCall(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (app.pendingCount > 0) {
            app.pendingCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (app.currentActivity == activity) {
            app.currentActivity = null;
        }
    }
}
