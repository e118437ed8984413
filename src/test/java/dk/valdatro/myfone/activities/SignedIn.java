package dk.valdatro.myfone.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.RestClient;
import app.request.LoginRequest;
import app.response.UserInformation;
import app.sync.PreferencesHelper;
import app.sync.SyncHelper;

import backend.StubBackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dk.valdatro.myfone.utils.App;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The setup the screen tests share: the stand-in backend with its seed data, a user logged in
 * against it, a full sync, and a wait that runs the main looper until a condition holds.
 */
public final class SignedIn {
    private SignedIn() {
    }

    /** Starts the stand-in backend on a free port with the seed data and points the REST client at it. */
    public static StubBackend startBackend() throws IOException {
        StubBackend backend = StubBackend.start(0, StubBackend.defaultDataFile());
        RestClient.reset();
        RestClient.baseUrl = backend.baseUrl();
        return backend;
    }

    /** Points the REST client away from the backend again and stops the backend. */
    public static void stop(StubBackend backend) {
        RestClient.reset();
        RestClient.baseUrl = null;
        backend.stop();
    }

    private static UserInformation login(String email, String password) throws IOException {
        return RestClient.getApi()
                .login(new LoginRequest(email, password, PreferencesHelper.getClientUuid()))
                .execute().body();
    }

    /** Logs in at the backend and stores the user it answers. */
    public static UserInformation logIn(String email, String password) throws IOException {
        UserInformation user = login(email, password);
        PreferencesHelper.saveUserInformation(user);
        return user;
    }

    /**
     * Logs in and stores the user without the event broker details, so that the sync starts at once
     * instead of after the AMQP connect; the user is the account's and the start-up push question is
     * already answered.
     */
    public static void signIn(String email, String password) throws IOException {
        // the stores are static and outlive each test's fresh files and backend: start from none, so
        // a wait for the sync sees this one, not the last test's data
        App.instance.logout(false);
        JsonObject json = new Gson().toJsonTree(login(email, password)).getAsJsonObject();
        json.remove("eventHost");
        UserInformation user = new Gson().fromJson(json, UserInformation.class);
        PreferencesHelper.saveUserInformation(user);
        App.getAccountInfo().setUserInformation(user);
        PreferencesHelper.getPreferences().edit().putBoolean("PUSH_ACCEPTANCE_DIALOG_SHOWN", true).commit();
    }

    /** Starts a full sync now and waits until the stores the test reads are filled. */
    public static void syncAndAwait(BooleanSupplier synced) throws InterruptedException {
        SyncHelper.lastRunMillis = -1L;
        App.connectAmqp();
        await(synced);
    }

    /** Pulls the list down as a user does: the layout calls its refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main looper until the condition holds (20 s at the most), then once more. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
