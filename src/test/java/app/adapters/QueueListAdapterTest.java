/*
 * Builds queue rows from a one-queue JSON payload through QueuesFragment.buildListItems, loads
 * them into a QueueListAdapter, and checks the row count and view types. It then runs the
 * hide-agents option through QueueOptionClickListener and expects the same adapter to shrink to
 * two rows. A second adapter, built from the same fragment and queues, is expected to start with
 * two rows as well.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Queue;
import app.ui.QueuesFragment;

/**
 * The queues page rows: a queue shows its header, statistics, callers and agents; the "hide
 * agents" option keeps only the header and statistics, and the choice is remembered per queue.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueListAdapterTest {

    /**
     * One queue with an empty callers list and two agents, one given by contact id and one by an
     * external number, which yields the five rows counted below.
     */
    private static final String QUEUE = "{\"id\": 41, \"name\": \"Support\", \"callers\": [],"
            + " \"agents\": [{\"contactId\": 1, \"callCount\": 3}, {\"externalAgentPhonenumber\": \"+4512345678\", \"callCount\": 0}]}";

    /**
     * Does nothing when cancelled or dismissed, so the option click can be driven without showing
     * a real dialog.
     */
    private static final DialogInterface DIALOG = new DialogInterface() {
        @Override
        public void cancel() {
        }

        @Override
        public void dismiss() {
        }
    };

    @Test
    public void hidingTheAgentsKeepsHeaderAndStatisticsAndIsRemembered() {
        QueuesFragment fragment = new QueuesFragment();
        QueueListAdapter adapter = new QueueListAdapter(fragment);
        Queue queue = new Gson().fromJson(QUEUE, Queue.class);
        Queue[] queues = new Queue[]{queue};

        adapter.setRows(fragment.buildListItems(queues));
        // header, statistics, callers and the two agents
        assertEquals(5, adapter.getItemCount());
        // Rows 0, 1, 2 and 4 are the header, statistics, callers and second agent, in the order
        // noted above. Row 3, the first agent, is not checked.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(1));
        assertEquals(4, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(4));

        LinkedHashMap<Integer, QueueListAdapter.QueueAction> options = new LinkedHashMap<>();
        options.put(0, QueueListAdapter.QueueAction.CALL);
        options.put(1, QueueListAdapter.QueueAction.HIDE_SHOW_AGENTS);
        // Key 1 of the options map is HIDE_SHOW_AGENTS, so clicking position 1 toggles the agents
        // of this queue and leaves the header and statistics.
        new QueueOptionClickListener(options, adapter, queue).onClick(DIALOG, 1);
        assertEquals(2, adapter.getItemCount());

        // A fresh adapter also shows two rows, so the hidden choice is kept beyond the adapter
        // instance that made it.
        QueueListAdapter reopened = new QueueListAdapter(fragment);
        reopened.setRows(fragment.buildListItems(queues));
        assertEquals(2, reopened.getItemCount());
    }
}
