/*
 * Holds one call-history event body as Gson reads it from the JSON keys named in each
 * @SerializedName, and the getters return those values unchanged. Every field is a primitive or a
 * String, so a key missing from the body leaves a number at 0, a flag at false and a String at
 * null.
 */
package app.amqp.callhistory;

import com.google.gson.annotations.SerializedName;

/**
 * A call that has just ended, to be added to the call history.
 */
public class CallHistoryEvent {
    @SerializedName("id")
    private long id;
    @SerializedName("bPhoneNumber")
    private String bPhoneNumber;
    @SerializedName("callStartedTimestamp")
    private long callStartedTimestamp;
    @SerializedName("remoteNumber")
    private String remoteNumber;
    @SerializedName("duration")
    private long duration;
    @SerializedName("noAPhoneNumber")
    private boolean noAPhoneNumber;
    /**
     * The JSON key isMissed fills the field missed, and the getter isMissed reads it.
     */
    @SerializedName("isMissed")
    private boolean missed;
    @SerializedName("isOutgoing")
    private boolean outgoing;
    @SerializedName("deviceName")
    private String deviceName;

    public long getId() {
        return id;
    }

    public String getBPhoneNumber() {
        return bPhoneNumber;
    }

    public long getCallStartedTimestamp() {
        return callStartedTimestamp;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the noAPhoneNumber flag exactly as the body carried it.
     */
    public boolean hasNoAPhoneNumber() {
        return noAPhoneNumber;
    }

    public boolean isMissed() {
        return missed;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
