/*
 * Describes one voicemail with caller, time, duration, sound file location and played flag, mapped
 * to JSON by Gson. Only the played flag can change after construction, and equality and hashing
 * cover all seven fields, so marking a voicemail played changes both.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Voicemail implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("callerPhoneNumber")
    private String callerPhoneNumber;
    @SerializedName("callerName")
    private String callerName;
    @SerializedName("soundFileUrl")
    private String soundFileUrl;
    @SerializedName("duration")
    private long duration;
    @SerializedName("isPlayed")
    private boolean isPlayed;

    /**
     * Argument order differs from the field order: the name comes before the number, and the sound
     * file location before the played flag.
     */
    public Voicemail(long id, String callerName, String callerPhoneNumber, long timestamp, long duration,
                     String soundFileUrl, boolean isPlayed) {
        this.id = id;
        this.callerName = callerName;
        this.callerPhoneNumber = callerPhoneNumber;
        this.timestamp = timestamp;
        this.duration = duration;
        this.soundFileUrl = soundFileUrl;
        this.isPlayed = isPlayed;
    }

    public String getCallerPhoneNumber() {
        return callerPhoneNumber;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getSoundFileUrl() {
        return soundFileUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Voicemail.class != o.getClass()) return false;
        Voicemail voicemail = (Voicemail) o;
        return id == voicemail.id &&
                timestamp == voicemail.timestamp &&
                duration == voicemail.duration &&
                isPlayed == voicemail.isPlayed &&
                Objects.equals(callerName, voicemail.callerName) &&
                Objects.equals(callerPhoneNumber, voicemail.callerPhoneNumber) &&
                Objects.equals(soundFileUrl, voicemail.soundFileUrl);
    }

    /**
     * True only when the caller number equals "Anonymous" exactly, case included; a null number
     * gives false.
     */
    public boolean isAnonymous() {
        return callerPhoneNumber != null && callerPhoneNumber.equals("Anonymous");
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    /**
     * A voicemail kept in a hash-based collection must be removed before this call and re-added
     * after, since isPlayed is part of its hash.
     */
    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    @Override public int hashCode() {
        return Objects.hash(id, callerName, callerPhoneNumber, timestamp, duration, soundFileUrl, isPlayed);
    }
}
