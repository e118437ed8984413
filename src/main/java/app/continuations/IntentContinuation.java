package app.continuations;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.messaging.MessageIntentHandler;

/**
 * After the messaging service was started directly: result 402 means the service could not be
 * started in the background, so the intent is delivered through the bound-service queue instead,
 * and that delivery reports 403. Every other result is passed on unchanged.
 */
public final class IntentContinuation implements Continuation<Integer, Task<Integer>> {
    public final Context context;
    public final Intent intent;
    public final int kind;

    public IntentContinuation(Context context, Intent intent, int kind) {
        this.context = context;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public Task<Integer> then(Task<Integer> task) {
        if (task.getResult() != 402) {
            return task;
        }
        return MessageIntentHandler.handleIntentWithTimeout(context, intent).continueWith(Runnable::run, t -> 403);
    }
}
