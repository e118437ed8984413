package async;

import android.os.Handler;
import android.os.Looper;

/**
 * A deferred block chosen by kind. Kind 8 hands the wrapped block to the main thread (it is run
 * after the event connection comes up, from the client's thread, and touches views).
 */
public final class RunnableTask implements Runnable {
    public final Runnable target;
    public final int kind;

    public RunnableTask(Runnable target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                new Handler(Looper.getMainLooper()).post(target);
                break;
            default:
                target.run();
                break;
        }
    }
}
