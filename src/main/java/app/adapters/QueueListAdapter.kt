/*
 * Shows call queues in a RecyclerView, where each queue header can be followed by statistics,
 * agent and caller-queue rows. setRows stores the full row list, loads each queue's expanded flag
 * from preferences and calls rebuildVisibleRows, which filters that list into visibleRows. Every
 * adapter callback reads only visibleRows. Each caller-queue row hosts a nested CallerAdapter,
 * kept per queue id and refilled both when rows are rebuilt and when the row is bound. Queue
 * header holders observe App.accountInfo while bound and post work to the main handler when call
 * events for their queue arrive.
 */
package app.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.eventbus.CallEvents
import app.events.AmqpEventTask
import app.listeners.ContextClickListener
import app.listeners.QueueActionListener
import app.model.Queue
import app.sync.PreferencesHelper
import app.ui.QueuesFragment
import app.ui.support.AppExecutors
import app.ui.support.DisplayNameFormatter as SpanUtils
import dk.valdatro.myfone.R
import dk.valdatro.myfone.utils.App
import java.util.HashMap
import java.util.Objects
import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit
import ui.binding.AgentItemBinding
import ui.binding.CallerItemBinding
import ui.binding.ItemBinding
import ui.binding.QueueItemBinding
import ui.binding.StatisticsItemBinding

class QueueListAdapter(val owner: QueuesFragment)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Full list as given to setRows, including rows currently hidden by a collapsed queue.
     */
    private val rows: MutableList<QueueRow> = mutableListOf()
    /**
     * Subset actually displayed; RecyclerView positions index into this list, so it changes only
     * in rebuildVisibleRows together with notifyDataSetChanged.
     */
    private val visibleRows = mutableListOf<QueueRow>()
    /**
     * One nested adapter per queue id, created lazily by getCallerAdapter and reused across
     * rebinds.
     */
    private val callerAdapters = HashMap<Long, CallerAdapter>()
    /**
     * Keyed by queue id; a missing key counts as expanded, because rebuildVisibleRows tests for !=
     * false.
     */
    val expandedStates = HashMap<Long, Boolean>()

    init {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; the id comes from
        // getItemId.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return visibleRows.size
    }

    override fun getItemId(position: Int): Long {
        val row = visibleRows[position]
        // Objects.hash wraps the row and so relies on QueueRow.hashCode, built from queue, agent
        // and itemId; rows equal in those three values get the same id.
        return Objects.hash(row).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val row = visibleRows[position]
        // Checked in this order, so the first non-null payload decides the type; a row with none
        // gets 0, which onCreateViewHolder rejects with an exception.
        return when {
            row.queue != null -> 1     //VIEW_TYPE_QUEUE
            row.agent != null -> 2     //VIEW_TYPE_AGENT
            row.statistics != null -> 3 //VIEW_TYPE_STATISTICS
            row.callerQueue != null -> 4    //VIEW_TYPE_CALLER_QUEUE
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = visibleRows[position]
        when {
            holder is QueueViewHolder && row.queue != null -> {
                // Re-registers the holder on each bind; onViewRecycled removes it again, so it
                // receives events only while showing a queue.
                App.accountInfo.deleteObserver(holder)
                App.accountInfo.addObserver(holder)
                holder.bind(row.queue!!)
            }
            holder is AgentViewHolder && row.agent != null -> {
                val agent = row.agent!!
                val expanded = row.isExpanded
                // When no contact is found, the agent's external phone number is used as the name.
                val contact = App.contactStore.findByIdAndType(agent.contactId, 2)
                holder.binding.profileImage.setContact(contact)
                val name = contact?.name ?: agent.externalAgentPhonenumber
                holder.binding.agentName.text = name
                owner.context?.let {
                    val format = it.getString(R.string.queues_agent_calls_today)
                    // The call count replaces the %1 placeholder in the localized text and is then
                    // highlighted and colored; this is skipped when the fragment has no context.
                    val formattedString = SpanUtils.highlight(
                        format.replace("%1", agent.callCount.toString(), false),
                        agent.callCount.toString())
                    SpanUtils.setColor(formattedString, agent.callCount.toString(), R.color.blackFont)
                    holder.binding.callsToday.text = formattedString
                }
                (holder.binding.bottomDivider.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                    if (expanded) 0 else owner.resources.getDimensionPixelSize(R.dimen.queue_list_agent_bottom_divider_padding)

                // Reassigning the same params object makes the view apply the changed margin;
                // changing leftMargin alone does not request a new layout.
                holder.binding.bottomDivider.layoutParams = holder.binding.bottomDivider.layoutParams
            }
            holder is StatisticsViewHolder && row.statistics != null -> {
                val statistics = row.statistics
                if (statistics == null) return
                holder.binding.callCount.text = statistics.callCount.toString()
                holder.binding.answeredCalls.text = statistics.answeredCalls.toString()
                holder.binding.missedCalls.text = statistics.missedCalls.toString()
                // avgWaitingTime is taken as seconds, converted to milliseconds and shown as
                // mm:ss, e.g. 75 gives 75000 ms, 1 minute and 75 - 60 = 15 seconds, so "01:15".
                // Minutes are not capped, so 3700 gives "61:40", and zero or negative gives
                // "00:00".
                holder.binding.avgWaitingTime.text = ((statistics.avgWaitingTime.toLong() * 1000).let {
                    when {
                        it <= 0 -> "00:00"
                        else -> String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(it),
                            TimeUnit.MILLISECONDS.toSeconds(it) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it)))
                    }
                })
            }
            holder is CallerQueueViewHolder && row.callerQueue != null -> {
                val queueId = row.queueId
                val callerQueue = row.callerQueue!!
                val callers = callerQueue.callers

                // The title shows only when the queue has no callers.
                holder.binding.titleView.visibility = if (callers.isEmpty()) View.VISIBLE else View.GONE

                // The nested list shows at most five callers, so the subtitle counts the rest,
                // e.g. 7 callers give "2", and 110 give 105, shown as "99+".
                if (callers.size > 5) {
                    holder.binding.subtitleView.visibility = View.VISIBLE
                    val othersText = (callers.size - 5).let {
                        if (it > 99) "99+" else it.toString()
                    }

                    val formattedString = App.instance.getString(R.string.queue_others_in_line_text)
                        .replace("%1", othersText, false)

                    holder.binding.subtitleView.text = formattedString

                } else {
                    holder.binding.subtitleView.visibility = View.GONE
                }

                // A fresh layout manager is set on each bind, while the adapter is the cached one
                // for this queue, refilled with the row's callers before it is attached.
                val layoutManager = LinearLayoutManager((holder.binding.listOrButton as RecyclerView).context,
                    RecyclerView.VERTICAL, false)
                val adapter = getCallerAdapter(queueId)
                adapter.callers.clear()
                adapter.callers.addAll(callers)
                adapter.notifyDataSetChanged()
                (holder.binding.listOrButton as RecyclerView).layoutManager = layoutManager
                (holder.binding.listOrButton as RecyclerView).adapter = adapter
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is QueueViewHolder) {
            // Ends the registration made in onBindViewHolder, so recycled holders stop getting
            // account events.
            App.accountInfo?.deleteObserver(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers match those returned by getItemViewType; the queue item is inflated and
        // then bound, the others use the binding's inflate.
        return when (viewType) {
            1 -> { //VIEW_TYPE_QUEUE
                val binding = QueueItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.queues_list_queue_item,
                        parent,
                        false))
                QueueViewHolder(binding)
            }
            2 -> { //VIEW_TYPE_AGENT
                AgentViewHolder(AgentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            3 -> { //VIEW_TYPE_STATISTICS
                StatisticsViewHolder(StatisticsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            4 -> { //VIEW_TYPE_CALLER_QUEUE
                CallerQueueViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> throw RuntimeException("Unknown ViewType: $viewType")
        }
    }

    fun getCallerAdapter(queueId: Long):CallerAdapter {
        // Creates the adapter on the first request for a queue id and returns the same instance
        // afterwards.
        return callerAdapters.getOrPut(queueId) { CallerAdapter() }
    }

    /**
     * Replaces all rows and rebuilds expandedStates from preferences, defaulting each queue to
     * expanded when nothing is stored; states of queues absent from the new list are dropped.
     */
    fun setRows(rows: List<QueueRow>) {
        this.rows.clear()
        this.rows.addAll(rows)
        expandedStates.clear()
        this.rows.forEach { row ->
            row.queue?.let { queue ->
                expandedStates[queue.id] = PreferencesHelper.getPreferences().getBoolean("QUEUE_EXPANDED_STATE_PREFIX_${queue.id}", true)
            }
        }
        rebuildVisibleRows()
    }

    /**
     * Queue headers and statistics always show, while agents and caller queues show unless their
     * queue's state is explicitly false. Caller adapters are refilled even for hidden rows, so
     * they already hold current callers when the queue is expanded later. Ends with a full
     * data-set change.
     */
    fun rebuildVisibleRows() {
        val newRows = mutableListOf<QueueRow>()
        for (row in rows) {
            // Agents and caller queues are only shown while their queue is expanded
            when {
                row.queue != null -> newRows.add(row)
                row.statistics != null -> newRows.add(row)
                row.callerQueue != null -> {
                    val adapter = getCallerAdapter(row.queueId)
                    adapter.callers.clear()
                    adapter.callers.addAll(row.callerQueue!!.callers)
                    adapter.notifyDataSetChanged()
                    if (expandedStates[row.queueId] != false) {
                        newRows.add(row)
                    }
                }
                row.agent != null -> {
                    if (expandedStates[row.queueId] != false) {
                        newRows.add(row)
                    }
                }
            }
        }
        visibleRows.clear()
        visibleRows.addAll(newRows)
        notifyDataSetChanged()
    }

    inner class QueueViewHolder(val binding: QueueItemBinding) :
            RecyclerView.ViewHolder(binding.root), Observer {
        /**
         * Set by bind; while it is null, update ignores every event.
         */
        private var boundQueueId: Long? = null

        /**
         * Handles only events for the bound queue with kind 4 or 5, and posts the task to the main
         * handler instead of running it inside update.
         */
        override fun update(o: Observable, arg: Any) {
            if(arg is CallEvents.CallEvent) {
                val queueId = arg.queueId
                if (boundQueueId != null && queueId == boundQueueId) {
                    when (arg.kind) {
                        5,
                        4 -> AppExecutors.getMainHandler()
                            .post(AmqpEventTask(this, arg, 2))
                    }
                }
            }
        }

        /**
         * A null queue leaves the holder unchanged, including boundQueueId.
         */
        fun bind(queue: Queue?) {
            queue ?: return
            boundQueueId = queue.id

            binding.queueName.text = queue.name
            val agentsSize = queue.agents?.size ?: 0
            // The singular text is used only for exactly one agent; zero uses the plural.
            val agents = binding.root.context.getString(if (agentsSize == 1)
                R.string.queues_agents_total_added_single else R.string.queues_agents_total_added_plural)
            val formattedString = SpanUtils.highlight(
                agents.replace("%1", agentsSize.toString(), false),
                agentsSize.toString())
            SpanUtils.setColor(formattedString, agentsSize.toString(), R.color.blackFont)
            binding.agentsCount.text = formattedString

            val callersSize = queue.callers.size
            // Counts above 99 are shown as "99+".
            binding.callersCount.text = if (callersSize > 99) "99+" else callersSize.toString()
            binding.queueAvatar.loadAvatarAsync(queue)

            // With no callers the avatar shows and the add-agents button hides; INVISIBLE keeps
            // their space, so the two swap in place.
            when {
                callersSize == 0 -> {
                    binding.queueAvatar.visibility = View.VISIBLE
                    binding.addAgentsButton.visibility = View.INVISIBLE
                }
                else -> {
                    binding.queueAvatar.visibility = View.INVISIBLE
                    binding.addAgentsButton.visibility = View.VISIBLE
                }
            }
            binding.expandView.setState(queue.isCurrentUserAgent, false)
            // One listener instance serves both the whole row and the expand view.
            val contextClickListener = ContextClickListener(
                this@QueueListAdapter,
                queue,
                4)
            binding.root.setOnClickListener(contextClickListener)
            binding.expandView.setOnClickListener(contextClickListener)

            binding.clickableFrame.setOnClickListener(
                QueueActionListener(
                    this@QueueListAdapter,
                    queue,
                    this,
                    1
                )
            )
        }
    }

    inner class AgentViewHolder(val binding: AgentItemBinding) : RecyclerView.ViewHolder(binding.root)
    inner class StatisticsViewHolder(val binding: StatisticsItemBinding) : RecyclerView.ViewHolder(binding.root)
    inner class CallerQueueViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.container)

    /**
     * Each constructor sets one payload, and that payload decides the view type. Non-queue rows
     * take queueId from itemId, so expand filtering and caller-adapter lookup match their queue
     * only when itemId holds that queue's id.
     */
    class QueueRow {
        var queue: Queue? = null
        var agent: Queue.Agent? = null
        var isExpanded = false
        var statistics: Queue.QueueStatistics? = null
        var callerQueue: Queue.CallerQueue? = null
        var itemId: Long? = null

        constructor(queue: Queue?) {
            this.queue = queue
        }
        constructor(itemId: Long, statistics: Queue.QueueStatistics?) {
            this.itemId = itemId
            this.statistics = statistics
        }
        constructor(itemId: Long, callerQueue: Queue.CallerQueue?) {
            this.itemId = itemId
            this.callerQueue = callerQueue
        }
        constructor(agent: Queue.Agent?, itemId: Long?, expanded: Boolean) {
            this.agent = agent
            this.isExpanded = expanded
            this.itemId = itemId
        }

        /**
         * Queue rows return their queue's id; other rows return itemId, or 0 when it is null.
         */
        val queueId: Long
          get() {
              queue?.let {
                  return it.id
              } ?: run { return this.itemId ?: 0L }
          }


        /**
         * Compares isExpanded, queue, agent and the derived queueId; statistics and callerQueue
         * are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as QueueRow

            if (isExpanded != other.isExpanded) return false
            if (queue != other.queue) return false
            if (agent != other.agent) return false
            if (queueId != other.queueId) return false

            return true
        }

        /**
         * Built from queue, agent and itemId; getItemId derives the stable id from this value.
         */
        override fun hashCode(): Int {
            return Objects.hash(queue, agent, itemId)
        }
    }

    /**
     * Nested list of callers waiting in one queue; QueueListAdapter fills callers and calls
     * notifyDataSetChanged itself.
     */
    class CallerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val callers: MutableList<Queue.Caller> = mutableListOf()

        override fun getItemCount(): Int {
            // Shows at most five rows; the parent's subtitle reports any callers beyond that.
            return kotlin.math.min(5, callers.size)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val caller = callers[position]
            when(holder) {
                is CallerViewHolder -> {
                    if (caller != null) {
                        holder.binding.phoneNumber.text = caller.phoneNumber
                        // callStarted is treated as epoch seconds, so start is the wait so far in
                        // ms. Subtracting it from elapsedRealtime gives a chronometer base that
                        // shows that wait, e.g. a call started 100 s ago shows 01:40 and keeps
                        // counting.
                        val start = (System.currentTimeMillis() - caller.callStarted * 1000)
                        holder.binding.waitDuration.base = SystemClock.elapsedRealtime() - start
                        holder.binding.waitDuration.start()
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // There is a single view type, matching the only branch in onCreateViewHolder.
            return 4
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                4 -> { //VIEW_TYPE_CALLER_QUEUE_CALLER
                    CallerViewHolder(CallerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                }
                else -> throw RuntimeException("Unknown ViewType: $viewType")
            }
        }

        inner class CallerViewHolder(val binding: CallerItemBinding): RecyclerView.ViewHolder(binding.root)
    }

    enum class QueueAction {
        CALL,
        HIDE_SHOW_AGENTS,
        QUEUE_ADMIN
    }
}
