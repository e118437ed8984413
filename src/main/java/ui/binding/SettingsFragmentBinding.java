/*
 * Holds the views of the settings menu and assigns them directly, with no lookup. Five rows share
 * the LinearLayout type, so the constructor's argument order alone decides which row each field
 * gets.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the settings menu (settings_fragment): one row per settings screen and the version label.
 */
public final class SettingsFragmentBinding {
    public final LinearLayout root;
    public final LinearLayout callWaitingButton;
    public final LinearLayout contactsButton;
    public final LinearLayout notificationsButton;
    public final LinearLayout permissionButton;
    public final TextView versionLabel;
    public final LinearLayout voicemailButton;

    /**
     * The parameters run alphabetically, not in screen order, so versionLabel sits between
     * permissionButton and voicemailButton.
     */
    public SettingsFragmentBinding(LinearLayout root, LinearLayout callWaitingButton,
                                   LinearLayout contactsButton, LinearLayout notificationsButton,
                                   LinearLayout permissionButton, TextView versionLabel,
                                   LinearLayout voicemailButton) {
        this.root = root;
        this.callWaitingButton = callWaitingButton;
        this.contactsButton = contactsButton;
        this.notificationsButton = notificationsButton;
        this.permissionButton = permissionButton;
        this.versionLabel = versionLabel;
        this.voicemailButton = voicemailButton;
    }
}
