package app.amqp.queue;

import com.google.gson.annotations.SerializedName;

/**
 * An agent was taken out of a queue. The agent is an employee (agentContactId) or an external number.
 */
public class QueueAgentRemovedEvent {
    @SerializedName("queueId")
    private Long queueId;
    @SerializedName("agentContactId")
    private Long agentContactId;
    @SerializedName("externalPhoneNumber")
    private String externalPhoneNumber;

    public Long getQueueId() {
        return queueId;
    }

    public Long getAgentContactId() {
        return agentContactId;
    }

    public String getExternalPhoneNumber() {
        return externalPhoneNumber;
    }
}
