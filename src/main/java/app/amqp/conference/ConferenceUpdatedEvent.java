package app.amqp.conference;

import com.google.gson.annotations.SerializedName;

/**
 * The number of people in a conference room changed.
 */
public class ConferenceUpdatedEvent {
    @SerializedName("roomId")
    private long roomId;
    @SerializedName("numberOfPersons")
    private int numberOfPersons;

    public long getRoomId() {
        return roomId;
    }

    public int getNumberOfPersons() {
        return numberOfPersons;
    }
}
