package startup;

import android.util.Log;

/**
 * Work run once the app's event client is connected.
 */
public final class StartupTasks {

    /** Notes that live events now flow; the sync itself runs from the connection listener. */
    public static final Runnable afterConnect = () -> Log.i("StartupTasks", "event connection up");

    private StartupTasks() {
    }
}
