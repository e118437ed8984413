/*
 * Binds a queue row, either by inflating it fresh or by wrapping an existing view through bind,
 * which is how a copy included in another layout is reached. Both paths end in bind, which
 * resolves each child through RequiredViews, so a missing id throws with the id's resource name.
 * The casts to QueueAvatar, TextView and MyFoneSwitch fail with ClassCastException if the layout
 * holds another type. The fields typed only as View accept any view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.MyFoneSwitch;
import dk.valdatro.myfone.views.QueueAvatar;

/**
 * Views of a queue row (queues_list_queue_item), also included as the header of the queue admin
 * screen.
 */
public final class QueueItemBinding {
    public final View root;
    public final QueueAvatar queueAvatar;
    public final TextView queueName;
    public final TextView agentsCount;
    /**
     * The agents count under the name the queue admin header uses; the same view as agentsCount.
     */
    public final TextView agentsAddedText;
    public final TextView callersCount;
    public final View addAgentsButton;
    public final MyFoneSwitch expandView;
    public final View clickableFrame;
    public final View frameContainer;
    public final View relativeContainer;
    public final View infoContainer;

    /**
     * There is one fewer parameter than there are fields, because a single agents-count view fills
     * two fields.
     */
    private QueueItemBinding(View root, QueueAvatar queueAvatar, TextView queueName, TextView agentsCount,
                             TextView callersCount, View addAgentsButton, MyFoneSwitch expandView,
                             View clickableFrame, View frameContainer, View relativeContainer,
                             View infoContainer) {
        this.root = root;
        this.queueAvatar = queueAvatar;
        this.queueName = queueName;
        this.agentsCount = agentsCount;
        // Fed from the same argument as agentsCount, so text set through either field shows in the
        // same place.
        this.agentsAddedText = agentsCount;
        this.callersCount = callersCount;
        this.addAgentsButton = addAgentsButton;
        this.expandView = expandView;
        this.clickableFrame = clickableFrame;
        this.frameContainer = frameContainer;
        this.relativeContainer = relativeContainer;
        this.infoContainer = infoContainer;
    }

    public static QueueItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.queues_list_queue_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegating to bind keeps both entry points resolving the views in the same way.
        return bind(root);
    }

    /**
     * root is not checked for null here, so a null root fails on its first findViewById call. The
     * arguments are evaluated left to right, so the first missing id in this list is the one
     * reported.
     */
    public static QueueItemBinding bind(View root) {
        return new QueueItemBinding(root,
                (QueueAvatar) RequiredViews.requireView(root, R.id.queue_avatar),
                (TextView) RequiredViews.requireView(root, R.id.queue_name),
                (TextView) RequiredViews.requireView(root, R.id.agents_count),
                (TextView) RequiredViews.requireView(root, R.id.callers_count),
                RequiredViews.requireView(root, R.id.add_agents_button),
                (MyFoneSwitch) RequiredViews.requireView(root, R.id.expand_view),
                RequiredViews.requireView(root, R.id.clickable_frame),
                RequiredViews.requireView(root, R.id.frame_container),
                RequiredViews.requireView(root, R.id.relative_container),
                RequiredViews.requireView(root, R.id.info_container));
    }
}
