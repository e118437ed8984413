/*
 * Holds a queue-updated event body read by Gson; queueId and name are null when their keys are
 * absent, and inQueueCount then reads 0.
 */
package app.amqp.queue;

import com.google.gson.annotations.SerializedName;

/**
 * A queue's name or waiting count changed.
 */
public class QueueUpdatedEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("name")
    private String name;
    @SerializedName("inQueueCount")
    private int inQueueCount;

    public Long getQueueId() {
        return queueId;
    }

    public String getName() {
        return name;
    }

    public int getInQueueCount() {
        return inQueueCount;
    }
}
