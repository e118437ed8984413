package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledFuture;

/**
 * Cancels a queued intent's timeout once the intent's task completes, whatever its outcome.
 */
public final class FutureCompletionListener implements OnCompleteListener<Void> {
    public final ScheduledFuture<?> future;
    public final int kind;

    public FutureCompletionListener(ScheduledFuture<?> future, int kind) {
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // false: a timeout already running is not interrupted.
        future.cancel(false);
    }
}
