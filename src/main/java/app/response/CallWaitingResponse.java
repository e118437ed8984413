package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of the call waiting setting calls.
 */
public class CallWaitingResponse implements Serializable {
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
