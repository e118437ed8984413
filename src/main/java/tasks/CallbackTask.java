package tasks;

import app.auth.AuthHelper;
import app.listeners.LoginAdListener;
import com.microsoft.graph.models.extensions.User;

/**
 * Main-thread step after the Graph /me request of the AD sign-in succeeded: logs in to the app's
 * own API with the user's object id.
 */
public final class CallbackTask implements Runnable {
    public final AuthHelper.ResponseSink sink;
    public final User user;
    public final int kind;

    public CallbackTask(AuthHelper.ResponseSink sink, User user, int kind) {
        this.sink = sink;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The sink is the LoginAdListener the sign-in created for its LoginActivity.
        LoginAdListener listener = (LoginAdListener) sink;
        listener.activity.loginWithOid(user.id);
    }
}
