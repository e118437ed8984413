package app.request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of the queue subscription updates: the ids of the queues (phones) subscribed to.
 */
public class QueueAgentPhonesRequest {
    @SerializedName("phoneIds")
    private List<Long> phoneIds;

    public QueueAgentPhonesRequest(List<Long> phoneIds) {
        this.phoneIds = phoneIds;
    }
}
