/*
 * Shows every queue of the current account as a flat list of rows and keeps that list up to date
 * from the shared account info. onCreateView builds the binding, registers this fragment as an
 * Observer of App.getAccountInfo(), wires swipe-to-refresh and fills the adapter once through
 * refreshItems. onDestroyView removes the observer and detaches the adapter. Every fill goes
 * through buildListItems, which turns queues into header, statistics, callers and agent rows.
 * Observer updates are built on the notifying thread and handed to the adapter through
 * AppExecutors.getMainHandler() after a 100 ms delay.
 */
package app.ui

import app.eventbus.CallEvents
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.QueueListAdapter
import app.model.Queue
import androidx.activity.result.contract.ActivityResultContracts
import dk.valdatro.myfone.R
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.TouchInterceptingLayout
import refresh.QueueRefreshListener
import app.ui.support.AppExecutors
import app.bindings.QueuesBinding
import app.util.ViewLookup as Views
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class QueuesFragment : Fragment(), Observer {

    @JvmField
    var binding: QueuesBinding? = null
    @JvmField
    var adapter: QueueListAdapter? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    enum class AddAgentOption { ADD_AGENT, ADD_EXTERNAL_AGENT }

    companion object {
        /** Read by the queue screen's callbacks and dialog tasks; always 0. */
        const val zero = 0
    }

    fun refreshItems() {
        // Reads the queues synchronously and replaces all rows; a null array leaves the list
        // empty.
        adapter?.setRows(buildListItems(App.getAccountInfo().queues))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the fragment starts, as the Activity Result API requires.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            AdminResultCallback(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        activity?.setTitle(R.string.queues_title)
        val view = inflater.inflate(R.layout.queues_fragment, container, false)

        val childFragmentContainer = Views.findChildViewById(view, R.id.child_fragment_container) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.child_fragment_container))
        val recyclerView = Views.findChildViewById(view, R.id.recycler_view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        val progressOverlay = Views.findChildViewById(view, R.id.spinner) as TouchInterceptingLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.spinner))
        val swipeRefresh = Views.findChildViewById(view, R.id.swipe_refresh) as SwipeRefreshLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swipe_refresh))

        binding = QueuesBinding(
            view as ConstraintLayout,
            childFragmentContainer,
            recyclerView,
            progressOverlay,
            swipeRefresh,
        )

        val accountInfo = App.getAccountInfo()
        // Paired with deleteObserver in onDestroyView, so the account info stops notifying this
        // fragment once its view is gone.
        accountInfo.addObserver(this)

        // Swipe to refresh
        swipeRefresh.setOnRefreshListener(QueueRefreshListener(accountInfo, this, 4))

        adapter = QueueListAdapter(this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setAdapter(adapter)

        refreshItems()

        // Listen for back stack changes of the child fragments
        childFragmentManager.addOnBackStackChangedListener(
            ToolbarTitleUpdater(this, childFragmentManager)
        )

        return view
    }

    override fun onDestroyView() {
        // Undoes the observer registration and the adapter attachment made in onCreateView.
        App.getAccountInfo().deleteObserver(this)
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    /**
     * Builds three rows per queue plus one row per agent, in list order. For example, a queue with
     * two agents gives five rows: header, statistics, callers, then the two agents, and only the
     * second agent has the last-agent flag set to true. A null queues array gives an empty list,
     * and a queue with no agents gives three rows.
     */
    fun buildListItems(queues: Array<Queue>?): List<QueueListAdapter.QueueRow> {
        val items: MutableList<QueueListAdapter.QueueRow> = ArrayList()
        if (queues == null) return items
        for (q in queues) {
            items.add(QueueListAdapter.QueueRow(q)) // header
            // Missing statistics are shown as an all-zero statistics object, so the stats row is
            // always present.
            val stats = q.queueStatistics ?: Queue.QueueStatistics(0, 0, 0, 0)
            items.add(QueueListAdapter.QueueRow(q.getId(), stats)) // stats

            val cq = Queue.CallerQueue(q.getCallers()) // callers
            items.add(QueueListAdapter.QueueRow(q.getId(), cq))

            q.getAgents()?.let { agents ->
                for (i in agents.indices) {
                    val agent = agents[i]
                    items.add(
                        QueueListAdapter.QueueRow(agent, java.lang.Long.valueOf(q.getId()), i == agents.size - 1) // agents
                    )
                }
            }
        }

        return items
    }

    /**
     * java.util.Observable calls this on whichever thread notifies it. Only a CallEvent or an
     * array is handled, and any other value, including null, is ignored.
     */
    override fun update(observable: Observable?, o: Any?) {
        if (o is CallEvents.CallEvent) {
            val items = buildListItems(o.queues)
            // The rows are built at once but applied only after 100 ms, and adapter is read when
            // the posted block runs.
            AppExecutors.getMainHandler().postDelayed({
                adapter?.setRows(items)
            }, 100)
        } else if (o != null && o.javaClass.isArray) {
            val queues: Array<Queue>? = try {
                @Suppress("UNCHECKED_CAST")
                (o as? Array<Queue>)
            } catch (e: Exception) {
                null
            }
            // A value that does not cast to a Queue array ends the update with no change.
            queues ?: return
            val items = buildListItems(queues)
            AppExecutors.getMainHandler().postDelayed({
                adapter?.setRows(items)
            }, 100)
        }
    }
}
