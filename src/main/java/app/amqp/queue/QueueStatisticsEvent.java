/*
 * Holds a queue statistics event body read by Gson from the keyed fields. Only queueId is boxed
 * and can be null; the four counts are ints and read 0 when their keys are missing, so a missing
 * count looks like a real zero.
 */
package app.amqp.queue;

import com.google.gson.annotations.SerializedName;

/**
 * A queue's statistics for today changed.
 */
public class QueueStatisticsEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("callCount")
    private int callCount;
    @SerializedName("avgWaitingTime")
    private int avgWaitingTime;
    @SerializedName("answeredCalls")
    private int answeredCalls;
    @SerializedName("missedCalls")
    private int missedCalls;

    public Long getQueueId() {
        return queueId;
    }

    public int getCallCount() {
        return callCount;
    }

    public int getAvgWaitingTime() {
        return avgWaitingTime;
    }

    public int getAnsweredCalls() {
        return answeredCalls;
    }

    public int getMissedCalls() {
        return missedCalls;
    }
}
