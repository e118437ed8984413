/*
 * Inflates or wraps a queue's statistics row and resolves its four text views: total calls,
 * answered calls, missed calls and average waiting time. Both inflate and bind end in bind, where
 * RequiredViews throws if any of the four ids is missing, so a partly bound row is never returned.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.valdatro.myfone.R;

/**
 * Views of a queue's statistics row on the queues page (queues_list_statistics_item).
 */
public final class StatisticsItemBinding {
    public final View root;
    public final TextView callCount;
    public final TextView answeredCalls;
    public final TextView missedCalls;
    public final TextView avgWaitingTime;

    private StatisticsItemBinding(View root, TextView callCount, TextView answeredCalls,
                                  TextView missedCalls, TextView avgWaitingTime) {
        this.root = root;
        this.callCount = callCount;
        this.answeredCalls = answeredCalls;
        this.missedCalls = missedCalls;
        this.avgWaitingTime = avgWaitingTime;
    }

    public static StatisticsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated detached and added by hand, so root stays the row rather than the
        // parent.
        View root = inflater.inflate(R.layout.queues_list_statistics_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view inflated elsewhere, such as a row included in a larger layout. root must not
     * be null, because its first lookup would fail.
     */
    public static StatisticsItemBinding bind(View root) {
        return new StatisticsItemBinding(root,
                (TextView) RequiredViews.requireView(root, R.id.call_count),
                (TextView) RequiredViews.requireView(root, R.id.answered_calls),
                (TextView) RequiredViews.requireView(root, R.id.missed_calls),
                (TextView) RequiredViews.requireView(root, R.id.avg_waiting_time));
    }
}
