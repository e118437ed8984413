package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1/profiles/autoswitch: whether profiles switch automatically.
 */
public class AutoSwitchRequest {
    @SerializedName("enabled")
    private boolean enabled;

    public AutoSwitchRequest(boolean enabled) {
        this.enabled = enabled;
    }
}
