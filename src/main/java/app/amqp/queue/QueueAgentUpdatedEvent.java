package app.amqp.queue;

import com.google.gson.annotations.SerializedName;

/**
 * An agent's call count in a queue changed. The agent is an employee (contactId) or an external number.
 */
public class QueueAgentUpdatedEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("contactId")
    private Long contactId;
    @SerializedName("externalAgentPhonenumber")
    private String externalAgentPhonenumber;
    @SerializedName("callCount")
    private int callCount;

    public Long getQueueId() {
        return queueId;
    }

    public Long getContactId() {
        return contactId;
    }

    public String getExternalAgentPhonenumber() {
        return externalAgentPhonenumber;
    }

    public int getCallCount() {
        return callCount;
    }
}
