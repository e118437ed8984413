/*
 * Holds a member-removed event body read by Gson from the keyed fields; queueId and employeeId are
 * boxed and stay null when absent, while phoneId falls back to 0.
 */
package app.amqp.queue;

import com.google.gson.annotations.SerializedName;

/**
 * One of an employee's phones left a queue.
 */
public class QueueMemberRemovedEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("employeeId")
    private Long employeeId;
    @SerializedName("phoneId")
    private long phoneId;

    public Long getQueueId() {
        return queueId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public long getPhoneId() {
        return phoneId;
    }
}
