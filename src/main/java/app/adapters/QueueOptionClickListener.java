package app.adapters;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.LinkedHashMap;

import app.core.PhoneUtils;
import app.model.Queue;
import app.sync.PreferencesHelper;
import app.ui.QueueAdminFragment;
import app.ui.QueuesFragment;
import dk.valdatro.myfone.R;

/**
 * Runs the option picked in a queue row's options dialog. The map gives the action of each list
 * position: CALL calls the queue's number, HIDE_SHOW_AGENTS folds or unfolds the queue's agent rows
 * (remembered in the preferences), QUEUE_ADMIN opens the queue admin screen in the queues page's
 * child container, on its back stack.
 */
public final class QueueOptionClickListener implements DialogInterface.OnClickListener {

    public final LinkedHashMap<Integer, QueueListAdapter.QueueAction> options;
    public final QueueListAdapter adapter;
    public final Queue queue;

    public QueueOptionClickListener(LinkedHashMap<Integer, QueueListAdapter.QueueAction> options,
                                    QueueListAdapter adapter, Queue queue) {
        this.options = options;
        this.adapter = adapter;
        this.queue = queue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QueueListAdapter.QueueAction action = options.get(which);
        if (action == null) {
            return;
        }
        QueuesFragment fragment = adapter.getOwner();
        switch (action) {
            case CALL:
                PhoneUtils.call(fragment.getActivity(), queue.getLocalNumber());
                break;
            case HIDE_SHOW_AGENTS: {
                // A queue with no stored state counts as expanded.
                Boolean stored = adapter.getExpandedStates().get(queue.getId());
                boolean expanded = !(stored == null || stored);
                adapter.getExpandedStates().put(queue.getId(), expanded);
                SharedPreferences.Editor editor = PreferencesHelper.getPreferences().edit();
                editor.putBoolean("QUEUE_EXPANDED_STATE_PREFIX_" + queue.getId(), expanded);
                editor.apply();
                adapter.rebuildVisibleRows();
                break;
            }
            case QUEUE_ADMIN: {
                QueueAdminFragment adminFragment = new QueueAdminFragment();
                Bundle arguments = new Bundle();
                arguments.putLong("QUEUE_ID_EXTRA", queue.getId());
                adminFragment.setArguments(arguments);
                fragment.getChildFragmentManager().beginTransaction()
                        .add(R.id.child_fragment_container, adminFragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }
        }
        dialog.dismiss();
    }
}
