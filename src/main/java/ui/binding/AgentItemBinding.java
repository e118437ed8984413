/*
 * Inflates or wraps one agent row and looks up its four child views once, so callers reach them as
 * fields. inflate adds the root to the parent itself when asked, then goes through bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Views of an agent row on the queues page (queues_list_agent_item).
 */
public final class AgentItemBinding {
    public final View root;
    public final ProfileImageAndStatusView profileImage;
    public final TextView agentName;
    public final TextView callsToday;
    public final View bottomDivider;

    private AgentItemBinding(View root, ProfileImageAndStatusView profileImage, TextView agentName,
                             TextView callsToday, View bottomDivider) {
        this.root = root;
        this.profileImage = profileImage;
        this.agentName = agentName;
        this.callsToday = callsToday;
        this.bottomDivider = bottomDivider;
    }

    public static AgentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the row's own root rather than the parent,
        // so root is the row in both cases.
        View root = inflater.inflate(R.layout.queues_list_agent_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each view is fetched through RequiredViews.requireView and cast; a view of another type
     * under that id makes the cast throw ClassCastException.
     */
    public static AgentItemBinding bind(View root) {
        return new AgentItemBinding(root,
                (ProfileImageAndStatusView) RequiredViews.requireView(root, R.id.profile_image),
                (TextView) RequiredViews.requireView(root, R.id.agent_name),
                (TextView) RequiredViews.requireView(root, R.id.calls_today),
                RequiredViews.requireView(root, R.id.bottom_divider));
    }
}
