package tasks;

import java.util.List;

import app.model.Queue;
import dk.valdatro.myfone.views.QueueAvatar;

/**
 * Background step of QueueAvatar: builds the queue's avatar from its agents' photos or initials
 * (QueueAvatar.composeAvatar), which hands the image to the main thread itself.
 */
public final class ComposeAvatarTask implements Runnable {
    public final QueueAvatar view;
    public final List<Queue.Agent> agents;
    public final Queue queue;
    public final int kind;

    public ComposeAvatarTask(QueueAvatar view, List<Queue.Agent> agents, Queue queue, int kind) {
        this.view = view;
        this.agents = agents;
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public void run() {
        QueueAvatar.composeAvatar(view, agents, queue);
    }
}
