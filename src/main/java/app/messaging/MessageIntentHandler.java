/*
 * Routes incoming messaging intents to the app and returns a task with an integer result.
 * handleIntent first turns a base64 payload into raw bytes, then picks a path: on Android O and
 * later, for apps targeting API 26 or higher, intents without the foreground flag go through a
 * shared IntentQueue with a 9 second timeout. All other intents run IntentCallable and then
 * IntentContinuation on the shared executor. The queue is created once per process and reused by
 * every later call.
 */
package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.callables.IntentCallable;
import app.callbacks.FutureCompletionListener;
import app.continuations.IntentContinuation;
import app.executors.SharedExecutor;
import app.platform.PlatformCheck;
import app.results.ResultCodeContinuation;

/**
 * Delivers messaging intents to the app, either through a queue with a timeout or by a direct call
 * on the executor.
 */
public class MessageIntentHandler {
    /**
     * Created lazily for the first queued intent and shared by every handler; instanceLock guards
     * creation so concurrent callers get the same queue.
     */
    public static IntentQueue instance;
    public static final Object instanceLock = new Object();
    public final Context context;
    public final Executor executor;

    public MessageIntentHandler(Context context) {
        this.context = context;
        // Every handler uses the same executor singleton for direct delivery.
        this.executor = SharedExecutor.INSTANCE;
    }

    /** Put intent into the queue and handle it with timeout. */
    public static Task<Integer> handleIntentWithTimeout(Context context, Intent intent) {

        Log.isLoggable("FirebaseMessaging", Log.DEBUG);

        IntentQueue queue1;
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new IntentQueue(context, "com.google.firebase.MESSAGING_EVENT");
            }
            queue1 = instance;
        }

        Task task1;
        // Holding the queue's lock makes scheduling, enqueueing and draining one step for each
        // intent, so intents are added in call order.
        synchronized (queue1) {
            Log.isLoggable("FirebaseMessaging", Log.DEBUG);

            IntentQueue.QueuedIntent queuedIntent = new IntentQueue.QueuedIntent(intent);
            ScheduledExecutorService scheduledExecutorService = queue1.scheduler;

            // Schedules the timeout task for the queued intent.
            ScheduledFuture timeoutFuture =
                    scheduledExecutorService.schedule(
                            new androidx.compose.ui.platform.q_2(queuedIntent, 2), 9000L, TimeUnit.MILLISECONDS);

            // When the intent's task completes, a FutureCompletionListener holding the timeout
            // future runs on the scheduler.
            queuedIntent.source.getTask().addOnCompleteListener(
                    scheduledExecutorService, new FutureCompletionListener(timeoutFuture, 3));

            queue1.queue.add(queuedIntent);
            // The intent is added before draining so that this drain can deliver it.
            queue1.drain();

            task1 = queuedIntent.source.getTask();
        }

        // ResultCodeContinuation, run on ResultExecutor, turns the queued task's outcome into the
        // returned integer.
        return task1.continueWith(
                ResultExecutor.INSTANCE,
                ResultCodeContinuation.INSTANCE);
    }

    /**
     * Delivers the intent, through the queue on newer targets unless it is a foreground broadcast.
     */
    public Task<Integer> handleIntent(Intent intent) {
        // The base64 text is decoded with flag 0 (Base64.DEFAULT) into a byte array under rawData,
        // and the text extra is removed so only the bytes go on.
        String mrtData = intent.getStringExtra("gcm.rawData64");
        if (mrtData != null) {
            intent.putExtra("rawData", Base64.decode(mrtData, 0));
            intent.removeExtra("gcm.rawData64");
        }

        Context context = this.context;

        boolean blocking = false;

        // Both the device and the app's target must be API 26 or newer; an app targeting 25 on an
        // O device takes the direct path.
        boolean blocking2 = PlatformCheck.isAtLeastO() && context.getApplicationInfo().targetSdkVersion >= 26;

        if ((intent.getFlags() & Intent.FLAG_RECEIVER_FOREGROUND) != 0) {
            blocking = true;
        }

        // Example: a normal message on an O device with target 26 is queued, while the same
        // message with FLAG_RECEIVER_FOREGROUND set runs directly on the executor.
        return blocking2 && !blocking ?
                handleIntentWithTimeout(context, intent) : Tasks.call(
                this.executor,
                new IntentCallable(context, intent, 1))
                .continueWithTask(this.executor,
                        new IntentContinuation(context, intent, 2));
    }
}
