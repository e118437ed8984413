package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the queue agent phone and external agent updates: the priority (1-15) chosen.
 */
public class QueueAgentPhoneRequest {
    @SerializedName("priority")
    private int priority;

    public QueueAgentPhoneRequest(int priority) {
        this.priority = priority;
    }
}
