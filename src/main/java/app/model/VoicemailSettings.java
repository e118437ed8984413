package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The voicemail setting read from and saved to v1/voicemails/settings: whether voicemail is on
 * (the switch on the voicemail settings screen).
 */
public class VoicemailSettings implements Serializable {
    @SerializedName("enabled")
    private boolean enabled;

    public VoicemailSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
