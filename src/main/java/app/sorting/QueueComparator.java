package app.sorting;

import app.model.Queue;

import java.util.Comparator;

/**
 * Orders queues by name, ignoring case; queues without a name come last.
 */
public final class QueueComparator implements Comparator<Queue> {

    public static final QueueComparator INSTANCE = new QueueComparator();

    @Override
    public int compare(Queue first, Queue second) {
        String a = first.getName();
        String b = second.getName();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
