/*
 * Holds a new-voicemail event body read by Gson from the JSON keys in each @SerializedName; the
 * getters return the values unchanged.
 */
package app.amqp.voicemail;

import com.google.gson.annotations.SerializedName;

/**
 * A voicemail was left for the user.
 */
public class NewVoicemailEvent {
    @SerializedName("id")
    private long id;
    @SerializedName("callerName")
    private String callerName;
    @SerializedName("callerPhoneNumber")
    private String callerPhoneNumber;
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * A String, so it stays null when the body carries no soundFileUrl key.
     */
    @SerializedName("soundFileUrl")
    private String soundFileUrl;
    @SerializedName("duration")
    private long duration;
    /**
     * The JSON key isPlayed fills played; a missing key leaves it false, just as it leaves id,
     * timestamp and duration at 0.
     */
    @SerializedName("isPlayed")
    private boolean played;

    public long getId() {
        return id;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCallerPhoneNumber() {
        return callerPhoneNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSoundFileUrl() {
        return soundFileUrl;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlayed() {
        return played;
    }
}
