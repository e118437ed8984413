package app.results;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Maps a queued intent's completed task to the result code -1 (RESULT_OK of a broadcast),
 * whatever the task's outcome.
 */
public final class ResultCodeContinuation implements Continuation<Void, Integer> {
    public static final ResultCodeContinuation INSTANCE = new ResultCodeContinuation();

    private ResultCodeContinuation() {
    }

    @Override
    public Integer then(Task<Void> task) {
        return -1;
    }
}
