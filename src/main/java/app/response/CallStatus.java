package app.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of GET v1/calls/status: the user's call in progress and the call ringing, each absent when
 * there is none. An empty body means no call at all. The per-call getters read the active call, or
 * the incoming one when nothing is active.
 */
public class CallStatus implements Serializable {
    @SerializedName("activeCall")
    private CallInfo activeCall;
    @SerializedName("incomingCall")
    private CallInfo incomingCall;

    public CallInfo getActiveCall() {
        return activeCall;
    }

    public CallInfo getIncomingCall() {
        return incomingCall;
    }

    public boolean hasActiveCall() {
        return activeCall != null;
    }

    /**
     * True while a call is either active or ringing.
     */
    public boolean isActive() {
        return activeCall != null || incomingCall != null;
    }

    private CallInfo current() {
        return activeCall != null ? activeCall : incomingCall;
    }

    public boolean isOutgoing() {
        CallInfo call = current();
        return call != null && call.outgoing;
    }

    public String getCalledNumber() {
        CallInfo call = current();
        return call != null ? call.calledNumber : null;
    }

    public String getCallerNumber() {
        CallInfo call = current();
        return call != null ? call.callerNumber : null;
    }

    /**
     * The other party's number: the number called for an outgoing call, the caller's otherwise.
     */
    public String getPhoneNumber() {
        return isOutgoing() ? getCalledNumber() : getCallerNumber();
    }

    /**
     * The queue the call came through, or null for a direct call.
     */
    public String getQueueName() {
        CallInfo call = current();
        return call != null ? call.queueName : null;
    }

    /**
     * One call leg as the server reports it.
     */
    public static class CallInfo implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("callerNumber")
        private String callerNumber;
        @SerializedName("calledNumber")
        private String calledNumber;
        @SerializedName("isOutgoing")
        private boolean outgoing;
        @SerializedName("queueName")
        private String queueName;
        @SerializedName("isMuted")
        private boolean muted;
        @SerializedName("isOnHold")
        private boolean onHold;
        @SerializedName("startedTimestamp")
        private long startedTimestamp;
    }
}
