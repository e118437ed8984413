package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/profiles/{id}: the routing steps of a profile for incoming and outgoing calls.
 */
public class ProfileDetailsResponse implements Serializable {
    @SerializedName("incomingCalls")
    private List<IncomingCall> incomingCalls;
    @SerializedName("outgoingCalls")
    private List<OutgoingCall> outgoingCalls;

    public List<IncomingCall> getIncomingCalls() {
        return incomingCalls;
    }

    public List<OutgoingCall> getOutgoingCalls() {
        return outgoingCalls;
    }

    /**
     * One step of incoming call handling. speakType (0-8) names the announcement, type (0-5) the
     * action; amount is seconds or rings, devices the phones that ring.
     */
    public static class IncomingCall implements Serializable {
        @SerializedName("speakType")
        private int speakType;
        @SerializedName("type")
        private int type;
        @SerializedName("number")
        private String number;
        @SerializedName("amount")
        private int amount;
        @SerializedName("devices")
        private String[] devices;
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;

        public int getSpeakType() {
            return speakType;
        }

        public int getType() {
            return type;
        }

        public String getNumber() {
            return number;
        }

        public int getAmount() {
            return amount;
        }

        public String[] getDevices() {
            return devices;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * The number shown when calling from a line.
     */
    public static class OutgoingCall implements Serializable {
        @SerializedName("from")
        private String from;
        @SerializedName("number")
        private String number;
        @SerializedName("title")
        private String title;

        public String getFrom() {
            return from;
        }

        public String getNumber() {
            return number;
        }

        public String getTitle() {
            return title;
        }
    }
}
