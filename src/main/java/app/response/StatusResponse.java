package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of the call waiting setting calls: whether call waiting is on.
 */
public class StatusResponse implements Serializable {
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
