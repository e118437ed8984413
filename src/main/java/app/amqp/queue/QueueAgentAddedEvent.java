package app.amqp.queue;

import com.google.gson.annotations.SerializedName;

/**
 * An agent was added to a queue. The agent is an employee (contactId) or an external number.
 */
public class QueueAgentAddedEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("contactId")
    private Long contactId;
    @SerializedName("externalPhoneNumber")
    private String externalPhoneNumber;
    @SerializedName("callCount")
    private int callCount;

    public Long getQueueId() {
        return queueId;
    }

    public Long getContactId() {
        return contactId;
    }

    public String getExternalPhoneNumber() {
        return externalPhoneNumber;
    }

    public int getCallCount() {
        return callCount;
    }
}
