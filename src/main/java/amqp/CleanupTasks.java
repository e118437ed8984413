package amqp;

import dk.valdatro.myfone.utils.App;

/**
 * Work run on logout.
 */
public final class CleanupTasks {

    /** Disconnects the app's event client and forgets it. Runs on a thread of its own. */
    public static final Runnable disconnectTask = () -> {
        AmqpClient client = App.amqpClient;
        App.amqpClient = null;
        if (client != null) {
            client.disconnect();
        }
    };

    private CleanupTasks() {
    }
}
