/*
 * Gson fills this from the create-conference answer; there are no setters, so every value comes
 * from the JSON.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of POST v1/conferences: the room made.
 */
public class ConferenceResponse implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("phoneNumber")
    private String phoneNumber;

    /**
     * 0 when the answer has no id, because the field is a primitive long.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The number to dial into the room; null when the answer leaves it out.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
