package app.amqp;

import com.google.gson.annotations.SerializedName;

/**
 * The part every event body shares: its name, which decides how the rest of the body is read.
 */
public class EventEnvelope {
    @SerializedName("eventName")
    private String eventName;

    public String getEventName() {
        return eventName;
    }
}
