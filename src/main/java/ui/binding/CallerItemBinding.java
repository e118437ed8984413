/*
 * Inflates one waiting caller row and keeps its number text and live wait-time view, so an adapter
 * can fill the row without looking views up again. inflate builds the view tree detached, adds it
 * to the parent only on request, and then resolves both children through RequiredViews, so a
 * layout missing either id fails at inflate time.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import dk.valdatro.myfone.R;

/**
 * Views of a waiting caller row in a queue (queues_list_caller_item): the caller's number and a
 * live wait time.
 */
public final class CallerItemBinding {
    public final View root;
    public final TextView phoneNumber;
    public final Chronometer waitDuration;

    private CallerItemBinding(View root, TextView phoneNumber, Chronometer waitDuration) {
        this.root = root;
        this.phoneNumber = phoneNumber;
        this.waitDuration = waitDuration;
    }

    public static CallerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand keeps root as the row itself, because an
        // attached inflate would return the parent instead.
        View root = inflater.inflate(R.layout.queues_list_caller_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CallerItemBinding(root,
                (TextView) RequiredViews.requireView(root, R.id.phone_number),
                (Chronometer) RequiredViews.requireView(root, R.id.wait_duration));
    }
}
