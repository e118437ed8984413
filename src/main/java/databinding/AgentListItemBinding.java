/*
 * Bundles the ten views of one agent row. Each is handed in once through the constructor and kept
 * in a final field, so code that fills the row reaches every child without looking it up again;
 * nothing is checked or derived here.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Views of an agent phone row in the queue admin (queue_admin_agent_list_item).
 */
public final class AgentListItemBinding {
    public final LinearLayout root;
    public final TextView agentName;
    public final View bottomDivider;
    public final TextView callPriority;
    public final FrameLayout callPriorityWrapper;
    public final ImageView phoneTypeIcon;
    public final TextView phoneTypeText;
    public final LinearLayout phoneTypeWrapper;
    /**
     * The app's own view type rather than a platform widget, so its own methods apply when the row
     * is filled.
     */
    public final ProfileImageAndStatusView profileImage;
    public final ImageView removeAgentButton;

    /**
     * The arguments follow the field order, and each is stored unchanged, null included.
     */
    public AgentListItemBinding(LinearLayout root, TextView agentName, View bottomDivider,
                                TextView callPriority, FrameLayout callPriorityWrapper,
                                ImageView phoneTypeIcon, TextView phoneTypeText,
                                LinearLayout phoneTypeWrapper, ProfileImageAndStatusView profileImage,
                                ImageView removeAgentButton) {
        this.root = root;
        this.agentName = agentName;
        this.bottomDivider = bottomDivider;
        this.callPriority = callPriority;
        this.callPriorityWrapper = callPriorityWrapper;
        this.phoneTypeIcon = phoneTypeIcon;
        this.phoneTypeText = phoneTypeText;
        this.phoneTypeWrapper = phoneTypeWrapper;
        this.profileImage = profileImage;
        this.removeAgentButton = removeAgentButton;
    }
}
