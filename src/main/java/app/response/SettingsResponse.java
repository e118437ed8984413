package app.response;

import app.model.Profile;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/profiles: the user's profiles and whether profiles switch automatically.
 */
public class SettingsResponse implements Serializable {
    @SerializedName("profiles")
    private List<Profile> settings;
    @SerializedName("autoswitch")
    private boolean options;

    public List<Profile> getSettings() {
        return settings;
    }

    public boolean getOptions() {
        return options;
    }
}
