/*
 * Describes one call between an a number and a b number with its start time, duration, direction,
 * missed and viewed flags and device name, mapped to JSON by Gson. Two constructors fill it, one
 * taking every field and one taking a call history event, and getRemoteNumber picks the far side
 * by direction. Equality and hashing cover all nine fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class CallRecord implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("aPhoneNumber")
    private String aPhoneNumber;
    @SerializedName("bPhoneNumber")
    private String bPhoneNumber;
    @SerializedName("callStartedTimestamp")
    private long callStartedTimestamp;
    @SerializedName("duration")
    private long duration;
    @SerializedName("isOutgoing")
    private boolean outgoing;
    @SerializedName("isMissed")
    private boolean missed;
    @SerializedName("isViewed")
    private boolean viewed;
    @SerializedName("deviceName")
    private String deviceName;

    public CallRecord(long id, String aPhoneNumber, String bPhoneNumber, long callStartedTimestamp, long duration,
                      boolean outgoing, boolean missed, boolean viewed, String deviceName) {
        this.id = id;
        this.aPhoneNumber = aPhoneNumber;
        this.bPhoneNumber = bPhoneNumber;
        this.callStartedTimestamp = callStartedTimestamp;
        this.duration = duration;
        this.outgoing = outgoing;
        this.missed = missed;
        this.viewed = viewed;
        this.deviceName = deviceName;
    }

    /**
     * A record made from a call history event, which names the remote party and whether the a
     * number was withheld (then the a number stays empty). The event does not name the user's own
     * line on an outgoing call, so the remote number stands on both sides there. A call just
     * reported has not been viewed yet.
     */
    public CallRecord(long id, String bPhoneNumber, long callStartedTimestamp, String remoteNumber, long duration,
                      boolean noAPhoneNumber, boolean missed, boolean outgoing, String deviceName) {
        // Parameter order differs from the full constructor: the event's outgoing flag comes after
        // missed. Example: noAPhoneNumber true with remoteNumber "555" stores an a number of "",
        // so hasNoAPhoneNumber returns true.
        this(id, noAPhoneNumber ? "" : remoteNumber, bPhoneNumber, callStartedTimestamp, duration, outgoing, missed,
                false, deviceName);
    }

    public String getAPhoneNumber() {
        return aPhoneNumber;
    }

    public String getBPhoneNumber() {
        return bPhoneNumber;
    }

    public long getCallStartedTimestamp() {
        return callStartedTimestamp;
    }

    /**
     * An outgoing record returns its b number and any other record its a number; for a withheld
     * incoming call that is the empty string.
     */
    public String getRemoteNumber() {
        return outgoing ? bPhoneNumber : aPhoneNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CallRecord.class != o.getClass()) return false;
        CallRecord that = (CallRecord) o;
        return id == that.id &&
                callStartedTimestamp == that.callStartedTimestamp &&
                duration == that.duration &&
                outgoing == that.outgoing &&
                missed == that.missed &&
                viewed == that.viewed &&
                Objects.equals(aPhoneNumber, that.aPhoneNumber) &&
                Objects.equals(bPhoneNumber, that.bPhoneNumber) &&
                Objects.equals(deviceName, that.deviceName);
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public boolean isMissed() {
        return missed;
    }

    /**
     * Hashes the same nine fields that equals compares, so equal records get equal hashes.
     */
    @Override public int hashCode() {
        return Objects.hash(id, aPhoneNumber, bPhoneNumber, callStartedTimestamp, duration, outgoing, missed, viewed,
                deviceName);
    }

    /**
     * Treats a null and an empty a number the same, so a record built with a null a number and one
     * from a withheld event both count as having none.
     */
    public boolean hasNoAPhoneNumber() {
        return aPhoneNumber == null || aPhoneNumber.length() == 0;
    }

    public boolean isOutgoing() {
        return outgoing;
    }
}
