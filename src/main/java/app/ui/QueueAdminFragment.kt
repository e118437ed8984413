/*
 * Shows the admin page for one call queue: a header that sums up the queue, and a list with one
 * row for each added phone of each agent, which the search field can narrow. The queue id comes
 * from the "QUEUE_ID_EXTRA" argument. The header and the list look the queue up again from the
 * account info on every rebuild, so they show whatever data was fetched last. onCreateView finds
 * the views, starts a contact sync whose callback calls showQueue, and keeps the fragment
 * registered as an account observer until onDestroyView. Row taps reach one ButtonListener, which
 * opens the subscribe activity, a priority picker or a remove-agent confirmation.
 */
package app.ui

import adapters.ButtonListener
import adapters.ButtonStyle
import adapters.ClickableAdapter
import adapters.ClickableViewHolder
import dialogs.DialogBuilder
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.AlertBinding as PairBinding
import databinding.AgentListItemBinding
import ui.binding.ProgressPanel
import ui.binding.QueueItemBinding
import app.adapters.ConferenceDialogClickListener
import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.ProfileImageAndStatusView
import dk.valdatro.myfone.views.SearchView
import dk.valdatro.myfone.views.TouchInterceptingLayout
import app.eventbus.CallEvents
import app.sync.ContactHelper as ContactFilter
import app.sync.DisplayUtils
import app.sync.SyncHelper
import app.model.Queue
import util.asBoldAtDelimiter
import util.asColored
import util.getLongArgument
import util.getMainHandler
import app.util.ViewLookup as ViewFinder
import app.text.SearchTextWatcher
import java.util.Observable
import java.util.Observer

/**
 * Acts as a java.util.Observer of the account info, so the account info can push call events to
 * this page while its view exists.
 */
class QueueAdminFragment : Fragment(), Observer {
    /**
     * Holds the views found in onCreateView and stays null before then; every access goes through
     * ?., so a call made before the view exists does nothing.
     */
    @JvmField
    var binding: ProgressPanel? = null
    /**
     * Set in each onCreateView. The click listener reads the tapped row from this adapter's items
     * by position.
     */
    private var agentAdapter: AgentAdapter? = null
    /**
     * The launcher for the subscribe dialog activity. Its result callback is empty, so nothing
     * that activity returns is used here.
     */
    private var subscribeLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers must be registered before the fragment is started, so this runs in onCreate
        // and not in onCreateView.
        subscribeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        activity?.setTitle(R.string.queue_admin_title)

        // Each required view is looked up by id. A missing or differently typed view throws at
        // once, through missingViewException or the cast, so a layout that no longer matches fails
        // when the page opens rather than later on a null view.
        val view = inflater.inflate(R.layout.queues_admin_fragment, container, false)
        val addedAgentsHeader = ViewFinder.findChildViewById(view, R.id.added_agents_header) as TextView?
            ?: throw missingViewException(view, R.id.added_agents_header)
        val callPriorityHeader = ViewFinder.findChildViewById(view, R.id.call_priority_header) as TextView?
            ?: throw missingViewException(view, R.id.call_priority_header)
        val noAgentsFoundViaSearchText =
            ViewFinder.findChildViewById(view, R.id.no_agents_found_via_search_text) as TextView?
                ?: throw missingViewException(view, R.id.no_agents_found_via_search_text)
        val noAgentsInQueueText = ViewFinder.findChildViewById(view, R.id.no_agents_in_queue_text) as TextView?
            ?: throw missingViewException(view, R.id.no_agents_in_queue_text)
        val queueItemView = ViewFinder.findChildViewById<View>(view, R.id.queue_item)
            ?: throw missingViewException(view, R.id.queue_item)
        // The queue_item include has its own binding, which updateHeader fills with the queue's
        // name, counts and avatar.
        val queueItem = QueueItemBinding.bind(queueItemView)
        val recyclerView = ViewFinder.findChildViewById(view, R.id.recycler_view) as RecyclerView?
            ?: throw missingViewException(view, R.id.recycler_view)
        val searchView = ViewFinder.findChildViewById(view, R.id.search_view) as SearchView?
            ?: throw missingViewException(view, R.id.search_view)
        val searchViewBottomDivider = ViewFinder.findChildViewById<View>(view, R.id.search_view_bottom_divider)
            ?: throw missingViewException(view, R.id.search_view_bottom_divider)
        val searchViewWrapper = ViewFinder.findChildViewById(view, R.id.search_view_wrapper) as FrameLayout?
            ?: throw missingViewException(view, R.id.search_view_wrapper)
        val spinner = ViewFinder.findChildViewById(view, R.id.spinner) as TouchInterceptingLayout?
            ?: throw missingViewException(view, R.id.spinner)
        val swipeRefresh = ViewFinder.findChildViewById(view, R.id.swipe_refresh) as SwipeRefreshLayout?
            ?: throw missingViewException(view, R.id.swipe_refresh)
        // The binding is built by hand. The root must be a FrameLayout, or the cast throws
        // ClassCastException.
        binding = ProgressPanel(
            view as FrameLayout, addedAgentsHeader, callPriorityHeader, noAgentsFoundViaSearchText,
            noAgentsInQueueText, queueItem, recyclerView, searchView, searchViewBottomDivider,
            searchViewWrapper, spinner, swipeRefresh
        )
        // Registered before the queue check. onDestroyView removes this registration.
        App.getAccountInfo().addObserver(this)

        // If the argument is absent, 0L is used. When no queue matches, the page goes back and
        // returns no view, and nothing below is set up.
        val queueId = getLongArgument("QUEUE_ID_EXTRA", 0L)
        val queue = App.getAccountInfo().findQueue(queueId)
        if (queue == null) {
            activity?.onBackPressed()
            return null
        }

        // The header and list are rebuilt once the queues are fetched again.
        // Pull-to-refresh goes through the same path.
        scheduleRefresh()
        // Pull-to-refresh starts the same sync, and its spinner stops only when showQueue clears
        // isRefreshing after the sync callback.
        binding?.swipeRefresh?.setOnRefreshListener { scheduleRefresh() }

        // The query is not stored here. updateAgentList reads the search view's text on each
        // change, so every keystroke rebuilds both the header and the filtered list.
        binding?.searchView?.searchField?.addTextChangedListener(object : SearchTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                updateHeader()
                updateAgentList()
            }
        })

        // Sets the first visibility of the priority column header. updateAgentList decides it
        // again on each rebuild and hides it whenever the list is empty.
        if (queue.isShowQueuePriority) {
            binding?.callPriorityHeader?.visibility = View.VISIBLE
        } else {
            binding?.callPriorityHeader?.visibility = View.GONE
        }

        val adapter = AgentAdapter()
        agentAdapter = adapter
        // The listener is set before the adapter is attached to the RecyclerView, so
        // onBindViewHolder copies it into each holder from the first bind onward.
        adapter.listener = object : ButtonListener {
            override fun onButtonClicked(position: Int, target: ButtonStyle) {
                // getOrNull drops clicks whose position is no longer valid. For example, a holder
                // that was just removed reports a position of -1, and the click is ignored.
                val clickedItem = agentAdapter?.items?.getOrNull(position)
                if (clickedItem != null) {
                    when (target) {
                        ButtonStyle.QueueSubscribeRowItem -> {
                            // Only agents without an external phone number open the subscribe
                            // activity. A row tap on an external agent does nothing.
                            if (clickedItem.agent.externalAgentPhonenumber == null) {
                                val intent = QueueSubscribeDialogActivity.createIntent(
                                    context, queue.id, clickedItem.agent.contactId, null
                                )

                                subscribeLauncher?.launch(intent, null)
                                // Swaps the default activity transition for a fade; it is applied
                                // right after the launch.
                                activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            }
                        }

                        ButtonStyle.QueueDetailsRowChangePriorityButton -> {
                            // The priority picker is built for each tap from its own inflated
                            // layout, so no picker state carries over between dialogs.
                            val builder = DialogBuilder(requireContext(), 0)
                            val dialogLayout =
                                LayoutInflater.from(requireContext())
                                    .inflate(R.layout.call_priority_dialog_content_view, null, false)
                            val numberPicker =
                                ViewFinder.findChildViewById(dialogLayout, R.id.number_picker) as NumberPicker?
                                    ?: throw missingViewException(dialogLayout, R.id.number_picker)
                            // The pair binding ties the dialog root to its NumberPicker. The root
                            // is handed to the builder as its custom view, and the same binding
                            // goes to the positive-button listener.
                            val dialogBinding = PairBinding(dialogLayout as FrameLayout, numberPicker)

                            builder.setTitle(R.string.queue_admin_priority_picker_title)
                            builder.params.mView = dialogBinding.root as FrameLayout

                            // wrapSelectorWheel is turned off before the value is set, so a stored
                            // priority outside 1 to 15 is clamped to the nearest bound rather than
                            // wrapped. For example, a priority of 20 shows as 15.
                            with(dialogBinding.child as NumberPicker) {
                                minValue = 1
                                maxValue = 15
                                wrapSelectorWheel = false
                                value = clickedItem.phone.priority
                            }

                            // The confirm button is handled by ConferenceDialogClickListener,
                            // which gets the dialog binding, the row item, this fragment, the
                            // queue and the value 1.
                            builder.setPositiveButton(
                                R.string.queue_admin_priority_picker_button,
                                ConferenceDialogClickListener(
                                    dialogBinding, clickedItem, this@QueueAdminFragment, queue, 1
                                )
                            )

                            builder.create().show()
                        }

                        ButtonStyle.QueueTargetStatusButton -> {
                            // Removing an agent asks for confirmation first. The positive button
                            // hands the row item, fragment and queue to ItemActionClickListener,
                            // and the negative button uses the shared cancel listener.
                            val builder = DialogBuilder(requireContext(), 0)
                            builder.setTitle(R.string.queue_admin_dialog_remove_agent_header)
                            builder.setMessage(R.string.queue_admin_dialog_remove_agent_message)
                            builder.setPositiveButton(
                                R.string.queue_admin_dialog_remove_agent_ok_button,
                                ItemActionClickListener(clickedItem, this@QueueAdminFragment, queue)
                            )
                            builder.setNegativeButton(
                                R.string.queue_admin_dialog_remove_agent_cancel_button,
                                DismissDialogListener.CANCEL_LISTENER
                            )
                            builder.create().show()
                        }

                        else -> {}
                    }
                }
            }
        }

        // The list uses a linear layout manager and the default item animations, and is attached
        // to the adapter last, after the listener above is in place.
        binding?.recyclerView?.setNestedScrollingEnabled(false)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.itemAnimator = DefaultItemAnimator()
        binding?.recyclerView?.adapter = agentAdapter

        // Fills the page at once from the cached account data. showQueue rebuilds it again when
        // the sync started above finishes.
        updateHeader()
        updateAgentList()

        // binding was set above, so this returns the inflated root.
        return binding?.root
    }

    override fun onDestroyView() {
        // Unregisters first, so account notifications stop calling into this page once its views
        // are torn down.
        App.getAccountInfo().deleteObserver(this)
        super.onDestroyView()
    }

    /**
     * Called from onCreateView, from pull-to-refresh, and from registration events in update. Each
     * call starts a new sync that ends in showQueue.
     */
    fun scheduleRefresh() {
        // The queues are fetched again, so the page shows the change just made.
        SyncHelper.syncContacts(App.getAccountInfo()) { showQueue() }
    }

    /**
     * Ends the progress layer and the pull-to-refresh indicator and rebuilds the page from the
     * account data.
     */
    fun showQueue() {
        binding?.spinner?.visibility = View.GONE
        binding?.swipeRefresh?.isRefreshing = false
        // The header and the list each look the queue up on their own, so neither depends on the
        // other running first.
        updateHeader()
        updateAgentList()
    }

    /**
     * Registration and unregistration events also rerun the refresh. Every CallEvent,
     * whatever its state, reposts a list rebuild on the main handler 100 ms later. Other
     * notifications are ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data is CallEvents.CallEvent) {
            when (data.state) {
                CallEvents.State.Registered -> scheduleRefresh()
                CallEvents.State.Unregistered -> scheduleRefresh()
                else -> { /* ignore */ }
            }
            // This runs for every CallEvent, including Registered and Unregistered, which have
            // already started a sync above. Those events therefore get both a quick rebuild from
            // cached data and a later one from fresh data.
            getMainHandler().postDelayed({ updateAgentList() }, 100L)
        }
    }

    /**
     * Builds one Item for each added phone of each agent. For example, an agent with phones A
     * (added), B (not added) and C (added) gives two rows that both point to that agent. A missing
     * queue or a null agent list gives an empty list.
     */
    private fun updateAgentList() {
        val queueId = getLongArgument("QUEUE_ID_EXTRA", 0L)
        val queue = App.getAccountInfo().findQueue(queueId)

        val mappedItems = queue?.agents?.flatMap { queueAgent ->
            queueAgent.phones.orEmpty().filter { it.isAdded }.map {
                Item(queueAgent, it, queue.isShowQueuePriority)
            }
        } ?: emptyList()

        // With no rows, everything except the "no agents in queue" text is hidden, including the
        // search field, and the adapter is emptied.
        if (mappedItems.isEmpty()) {
            binding?.searchViewWrapper?.visibility = View.GONE
            binding?.searchViewBottomDivider?.visibility = View.GONE
            binding?.addedAgentsHeader?.visibility = View.GONE
            binding?.callPriorityHeader?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.GONE
            binding?.noAgentsInQueueText?.visibility = View.VISIBLE
            binding?.noAgentsFoundViaSearchText?.visibility = View.GONE
            agentAdapter?.setItems(mappedItems)
        } else {
            binding?.searchViewWrapper?.visibility = View.VISIBLE
            binding?.searchViewBottomDivider?.visibility = View.VISIBLE
            binding?.addedAgentsHeader?.visibility = View.VISIBLE
            // The priority header follows the queue's flag, the same flag that each Item carries
            // for its own priority cell.
            binding?.callPriorityHeader?.visibility =
                if (queue?.isShowQueuePriority == true) View.VISIBLE else View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
            binding?.noAgentsInQueueText?.visibility = View.GONE

            val queryString = binding?.searchView?.text
            // A null or empty query shows every row unfiltered and hides the "no results" text.
            if (queryString.isNullOrEmpty()) {
                binding?.noAgentsFoundViaSearchText?.visibility = View.GONE
                agentAdapter?.setItems(mappedItems)
            } else {
                val contactStore = App.getContactStore()
                var queryHasMatchingContacts = false
                val filteredItems = ArrayList<Item>()

                val groupedContacts = contactStore.groupedContacts

                for (item in mappedItems.iterator()) {
                    // Agents that have a contact (looked up with type 2, as in onBindViewHolder)
                    // are matched by ContactFilter.matchesFilter against the grouped contacts.
                    // Agents without one are matched when any of their phone names contains the
                    // query, ignoring case. The test depends only on the agent, so all rows of one
                    // agent pass or fail together.
                    val contact = contactStore.findByIdAndType(item.agent.contactId, 2)
                    if (contact != null) {
                        val hasMatchingName =
                            ContactFilter.matchesFilter(contact, 2, queryString, groupedContacts)
                        if (!hasMatchingName) continue
                        queryHasMatchingContacts = true
                    } else {
                        // This checks all of the agent's phones, not just the added ones. A name
                        // match on a phone that is not added still keeps the agent's added rows.
                        val phones = item.agent.phones
                        if (phones.isNullOrEmpty()) {
                            continue
                        }

                        var containsSearchSubstring = false
                        for (phone in phones) {
                            if (phone.name.contains(queryString, true)) {
                                queryHasMatchingContacts = true
                                containsSearchSubstring = true
                                break
                            }
                        }
                        if (!containsSearchSubstring) continue
                    }
                    filteredItems.add(item)
                }

                // The flag is set only on paths that then add the row, so the "no agents found"
                // text shows exactly when the filter leaves the list empty.
                if (!queryHasMatchingContacts) {
                    binding?.noAgentsFoundViaSearchText?.visibility = View.VISIBLE
                } else {
                    binding?.noAgentsFoundViaSearchText?.visibility = View.GONE
                }
                agentAdapter?.setItems(filteredItems)
            }
        }
    }

    private fun updateHeader() {
        val queueId = getLongArgument("QUEUE_ID_EXTRA", 0L)
        // If the queue cannot be found, the header keeps whatever it showed last.
        val queue = App.getAccountInfo().findQueue(queueId) ?: return
        binding?.queueItem?.frameContainer?.visibility = View.GONE
        binding?.queueItem?.relativeContainer?.visibility = View.GONE
        binding?.queueItem?.queueName?.text = queue.name
        // Counts agents, not phone rows. Zero agents, or a null agent list, uses the plural
        // string. For example, 3 agents picks the plural string, and "%1" becomes "3".
        val numAgents = queue.agents?.size ?: 0

        val baseString = context?.getString(
            if (numAgents == 1) {
                R.string.queues_agents_total_added_single
            } else {
                R.string.queues_agents_total_added_plural
            }
        )
        // The placeholder is replaced as a literal "%1" and not through String.format. With no
        // context, the text falls back to empty.
        val replacedString = baseString?.replace("%1", numAgents.toString()) ?: ""
        // The count text is passed as the marker for the bold span, so the span is placed around
        // the digits that were just inserted.
        val boldAgentsNumber =
            replacedString.asBoldAtDelimiter(numAgents.toString())
        boldAgentsNumber.asColored(numAgents.toString(), R.color.blackFont)
        binding?.queueItem?.agentsAddedText?.text = boldAgentsNumber
        // The callers count is the size of getCallers() for the queue as last fetched.
        binding?.queueItem?.callersCount?.text = queue.getCallers().size.toString()
        // INVISIBLE keeps the info container's space in the layout, while GONE, used for the two
        // containers above, removes it.
        binding?.queueItem?.infoContainer?.visibility = View.INVISIBLE

        binding?.queueItem?.queueAvatar?.visibility = View.VISIBLE
        binding?.queueItem?.queueAvatar?.loadAvatarAsync(queue)
    }

    /**
     * One list row: the agent, one of its added phones, and the queue's priority flag as it stood
     * when the list was built.
     */
    data class Item(
        @JvmField val agent: Queue.Agent, @JvmField val phone: Queue.QueuePhone, val showQueuePriority: Boolean,
    )

    class AgentAdapter : ClickableAdapter() {
        /**
         * The listener above reads this list directly by position, so it must stay in step with
         * what the RecyclerView shows.
         */
        val items = mutableListOf<Item>()

        /**
         * Copies the given rows into the adapter's own list, so later changes to the caller's list
         * do not affect it. notifyDataSetChanged rebinds every row, which also keeps the last-row
         * divider correct after the row count changes.
         */
        fun setItems(items: List<Item>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Inflates one row and binds its required views. Any missing view, or a root that is not a
         * LinearLayout, throws at creation.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.queue_admin_agent_list_item, parent, false)
            val agentName = ViewFinder.findChildViewById(view, R.id.agent_name) as TextView?
                ?: throw missingViewException(view, R.id.agent_name)
            val bottomDivider = ViewFinder.findChildViewById<View>(view, R.id.bottom_divider)
                ?: throw missingViewException(view, R.id.bottom_divider)
            val callPriority = ViewFinder.findChildViewById(view, R.id.call_priority) as TextView?
                ?: throw missingViewException(view, R.id.call_priority)
            val callPriorityWrapper = ViewFinder.findChildViewById(view, R.id.call_priority_wrapper) as FrameLayout?
                ?: throw missingViewException(view, R.id.call_priority_wrapper)
            val phoneTypeIcon = ViewFinder.findChildViewById(view, R.id.phone_type_icon) as ImageView?
                ?: throw missingViewException(view, R.id.phone_type_icon)
            val phoneTypeText = ViewFinder.findChildViewById(view, R.id.phone_type_text) as TextView?
                ?: throw missingViewException(view, R.id.phone_type_text)
            val phoneTypeWrapper = ViewFinder.findChildViewById(view, R.id.phone_type_wrapper) as LinearLayout?
                ?: throw missingViewException(view, R.id.phone_type_wrapper)
            val profileImage =
                ViewFinder.findChildViewById(view, R.id.profile_image) as ProfileImageAndStatusView?
                    ?: throw missingViewException(view, R.id.profile_image)
            val removeAgentButton = ViewFinder.findChildViewById(view, R.id.remove_agent_button) as ImageView?
                ?: throw missingViewException(view, R.id.remove_agent_button)
            val binding = AgentListItemBinding(
                view as LinearLayout, agentName, bottomDivider, callPriority, callPriorityWrapper,
                phoneTypeIcon, phoneTypeText, phoneTypeWrapper, profileImage, removeAgentButton
            )
            return AgentViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as AgentViewHolder
            // The listener is copied into the holder on every bind, so holders created before a
            // listener was set still receive it.
            holder.internalListener = listener
            // A position past the end of items leaves the holder's old content in place.
            val item = items.getOrNull(position) ?: return
            // Used below to hide the bottom divider on the last row only.
            val isLast = position == itemCount - 1

            holder.binding.root.setOnClickListener {
                // Clicks report bindingAdapterPosition when the click happens, not the position at
                // bind time, so a row that has moved since it was bound still reports its current
                // index.
                holder.internalListener?.onButtonClicked(holder.bindingAdapterPosition, ButtonStyle.QueueSubscribeRowItem)
            }
            // A null contact means the name falls back to the agent's external number and the
            // phone type row is hidden.
            val contact =
                App.getContactStore().findByIdAndType(item.agent.contactId, 2)
            holder.binding.removeAgentButton.setOnClickListener {
                holder.internalListener?.onButtonClicked(holder.bindingAdapterPosition, ButtonStyle.QueueTargetStatusButton)
            }
            holder.binding.profileImage.setContact(contact)
            val text = contact?.name ?: item.agent.externalAgentPhonenumber
            holder.binding.agentName.text = text
            if (contact == null) {
                holder.binding.phoneTypeWrapper.visibility = View.GONE
            } else {
                holder.binding.phoneTypeWrapper.visibility = View.VISIBLE
                val phone = item.phone
                // Each known icon code picks a drawable with its own padding, converted from dp.
                // Any other code clears the image.
                when (phone.icon) {
                    0 -> {
                        holder.binding.phoneTypeIcon.setImageResource(R.drawable.ic_f_stationary)
                        holder.binding.phoneTypeIcon.setPadding(
                            DisplayUtils.dpToPx(3.5f), DisplayUtils.dpToPx(4.0f),
                            DisplayUtils.dpToPx(3.5f), DisplayUtils.dpToPx(4.5f)
                        )
                    }

                    1 -> {
                        holder.binding.phoneTypeIcon.setImageResource(R.drawable.ic_f_mobile)
                        holder.binding.phoneTypeIcon.setPadding(
                            DisplayUtils.dpToPx(7.0f), DisplayUtils.dpToPx(4.0f),
                            DisplayUtils.dpToPx(7.0f), DisplayUtils.dpToPx(4.5f)
                        )
                    }

                    2 -> {
                        holder.binding.phoneTypeIcon.setImageResource(R.drawable.ic_f_sfb)
                        holder.binding.phoneTypeIcon.setPadding(
                            DisplayUtils.dpToPx(4.5f), DisplayUtils.dpToPx(4.0f),
                            DisplayUtils.dpToPx(4.5f), DisplayUtils.dpToPx(4.0f)
                        )
                    }

                    3 -> {
                        holder.binding.phoneTypeIcon.setImageResource(R.drawable.ic_f_softphone)
                        holder.binding.phoneTypeIcon.setPadding(
                            DisplayUtils.dpToPx(3.5f), DisplayUtils.dpToPx(4.0f),
                            DisplayUtils.dpToPx(3.5f), DisplayUtils.dpToPx(4.0f)
                        )
                    }

                    4 -> {
                        holder.binding.phoneTypeIcon.setImageResource(R.drawable.ic_f_microsoft_teams)
                        holder.binding.phoneTypeIcon.setPadding(
                            DisplayUtils.dpToPx(3.5f), DisplayUtils.dpToPx(4.0f),
                            DisplayUtils.dpToPx(3.5f), DisplayUtils.dpToPx(4.0f)
                        )
                    }

                    else -> {
                        holder.binding.phoneTypeIcon.setImageDrawable(null)
                    }
                }
                // The phone name under the agent name is shown only for agents with a contact,
                // since the wrapper is hidden otherwise.
                holder.binding.phoneTypeText.text = item.phone.name
            }
            // The priority cell and its click handler are set only when the queue shows
            // priorities; otherwise the wrapper is hidden.
            if (item.showQueuePriority) {
                holder.binding.callPriority.setText(item.phone.priority.toString())
                holder.binding.callPriorityWrapper.setOnClickListener {
                    holder.internalListener?.onButtonClicked(holder.bindingAdapterPosition, ButtonStyle.QueueDetailsRowChangePriorityButton)
                }
                holder.binding.callPriorityWrapper.visibility = View.VISIBLE
            } else {
                holder.binding.callPriorityWrapper.visibility = View.GONE
            }
            if (isLast) {
                holder.binding.bottomDivider.visibility = View.GONE
            } else {
                holder.binding.bottomDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach the views without looking them up again.
     * The listener field it sets comes from ClickableViewHolder.
     */
    class AgentViewHolder(val binding: AgentListItemBinding) : ClickableViewHolder(binding.root)
}

// Thrown when an inflated layout lacks a view that its binding requires.
private fun missingViewException(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
