/*
 * Holds a caller-joined event body read by Gson; the caller object becomes a Queue.Caller, and
 * either field is null when absent.
 */
package app.amqp.queue;

import app.model.Queue;
import com.google.gson.annotations.SerializedName;

/**
 * A caller started waiting in a queue.
 */
public class QueueCallerJoinedEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("caller")
    private Queue.Caller caller;

    public Long getQueueId() {
        return queueId;
    }

    public Queue.Caller getCaller() {
        return caller;
    }
}
