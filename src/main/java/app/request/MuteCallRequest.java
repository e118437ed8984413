/*
 * Sends one boolean, serialized as "mute", saying whether the current call is muted.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1/calls/mute.
 */
public class MuteCallRequest {
    @SerializedName("mute")
    private boolean mute;

    public MuteCallRequest(boolean mute) {
        this.mute = mute;
    }
}
