/*
 * Shows the account's call queues in a searchable list and transfers the current call to a chosen
 * receiver, either directly or as an attended transfer. Text typed into a search field built in
 * code drives filterQueues, which matches queues by name or local number and posts the result into
 * QueueAdapter; contact-store changes and a contact sync re-run the same filter. The chosen
 * receiver is held in selectedReceiver and shown as a chip in the header row by refreshReceivers;
 * the clear icon removes it, and so do two backspaces on an empty query. The two transfer rows
 * call performTransfer, which shares one in-progress flag across both REST calls and either ends
 * the screen or relays the result of the attended-transfer screen.
 */
package dk.valdatro.myfone.activities

import androidx.core.content.ContextCompat
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import app.ui.support.AppExecutors
import app.ui.support.DisplayNameFormatter
import ui.binding.ListScreenBinding
import ui.binding.ToolbarBinding
import dk.valdatro.myfone.R
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.BounceScrollView
import dk.valdatro.myfone.views.NotificationView
import dk.valdatro.myfone.views.QueueAvatar
import dk.valdatro.myfone.views.RoundButtonLoadView
import dk.valdatro.myfone.views.TouchInterceptingLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.sync.DisplayUtils
import app.sync.PreferencesHelper
import app.sync.SyncHelper
import app.views.holder.QueueItemViewHolder
import app.model.ApiResponse
import app.model.Queue
import app.model.ValueHolder
import app.network.RestClient
import app.listeners.QueueSelectionListener
import app.util.ViewLookup as o2_2
import app.request.TransferCallRequest as TransferToNumberRequest
import app.request.AttendedTransferRequest as TransferToQueueRequest
import dynamite.ipc.ActivityUtils
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Observable
import java.util.Observer

class TransferContactToQueueActivity : BaseActivity() {

    companion object {
        /** Read by the screen's key and touch listeners; always 0. */
        const val NONE = 0
    }

    /**
     * Main-thread handler; all of its pending callbacks and messages are dropped in onDestroy.
     */
    @JvmField
    val handler = AppExecutors.getMainHandler()
    /**
     * Receiver the user has highlighted, either by tapping its chip or by a first backspace on an
     * empty query. A second backspace while it equals selectedReceiver removes the selection, and
     * refreshReceivers gives its chip the selected background.
     */
    @JvmField
    var preselectedReceiver: ValueHolder? = null
    /**
     * Current transfer target. Its value is compared with queue ids to name the chip and to untick
     * the adapter row, and its label is the number that performTransfer sends. While it is null,
     * the panel stays hidden and transfers do nothing.
     */
    @JvmField
    var selectedReceiver: ValueHolder? = null
    @JvmField
    var searchField: EditText? = null
    @JvmField
    var binding: ListScreenBinding? = null
    @JvmField
    var adapter: QueueAdapter? = null
    /**
     * Mirror of the search field's text, kept by afterTextChanged. An empty query makes
     * filterQueues keep every queue and enables the backspace-removal path.
     */
    @JvmField
    var query = ""

    /**
     * Shared by both transfer kinds, so while either request is pending, any further tap on either
     * row is ignored. Every response and failure path resets it.
     */
    @JvmField
    var transferInProgress = false

    /**
     * Re-runs the queue filter whenever the contact store notifies. It is registered at the end of
     * onCreate and removed in onDestroy, so the store stops calling a destroyed screen.
     */
    private val contactObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            filterQueues()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so that it can be handed whole to setContentView after the
        // binding is built.
        val rootView = layoutInflater.inflate(R.layout.activity_transfer_contact_to_queue, null, false)
        // Each required view below is looked up in rootView; a null result throws, naming the
        // view's resource in the message.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val actionContainer: ConstraintLayout =
            o2_2.p(rootView, R.id.action_container) ?: missingView(R.id.action_container)
        val clearIcon: ImageView = o2_2.p(rootView, R.id.clear_icon) ?: missingView(R.id.clear_icon)
        val notificationView: NotificationView =
            o2_2.p(rootView, R.id.notification_view) ?: missingView(R.id.notification_view)
        val receiversContainer: LinearLayout =
            o2_2.p(rootView, R.id.receivers_container) ?: missingView(R.id.receivers_container)
        val receiversScrollView: BounceScrollView =
            o2_2.p(rootView, R.id.receivers_container_scrollview) ?: missingView(R.id.receivers_container_scrollview)
        val recyclerView: RecyclerView = o2_2.p(rootView, R.id.recycler_view) ?: missingView(R.id.recycler_view)
        val spinner: LottieAnimationView = o2_2.p(rootView, R.id.spinner) ?: missingView(R.id.spinner)
        val til: TouchInterceptingLayout = o2_2.p(rootView, R.id.til) ?: missingView(R.id.til)
        val toLabel: TextView = o2_2.p(rootView, R.id.to_label) ?: missingView(R.id.to_label)
        val toolbar: View = o2_2.p(rootView, R.id.toolbar) ?: missingView(R.id.toolbar)
        val toolbarBinding = ToolbarBinding.bind(toolbar)
        val transferAttendButton: LinearLayout =
            o2_2.p(rootView, R.id.transfer_attend_button) ?: missingView(R.id.transfer_attend_button)
        val transferAttendLoadView: RoundButtonLoadView =
            o2_2.p(rootView, R.id.transfer_attend_load_view) ?: missingView(R.id.transfer_attend_load_view)
        val transferButton: LinearLayout =
            o2_2.p(rootView, R.id.transfer_button) ?: missingView(R.id.transfer_button)
        val transferLoadView: RoundButtonLoadView =
            o2_2.p(rootView, R.id.transfer_load_view) ?: missingView(R.id.transfer_load_view)
        // The binding is assembled by hand from the views found above, and all later code reaches
        // views through its fields.
        binding = ListScreenBinding(
            rootView as ConstraintLayout, actionContainer, clearIcon, notificationView, receiversContainer,
            receiversScrollView, recyclerView, spinner, til, toLabel, toolbarBinding,
            transferAttendButton, transferAttendLoadView, transferButton, transferLoadView
        )
        setContentView(rootView)
        setTitle(R.string.call_transfer_title)
        binding!!.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // With no item animator, the notifyDataSetChanged calls after every filter or selection
        // redraw rows without change animations.
        binding!!.list.itemAnimator = null
        adapter = QueueAdapter()
        adapter!!.listener = QueueSelectionListener(this)
        binding!!.list.adapter = adapter
        binding!!.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Starting a drag moves focus from the search field to the list and hides the
                // keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    recyclerView.requestFocus()
                    ActivityUtils.hideKeyboard(this@TransferContactToQueueActivity)
                }
            }
        })
        // Resets everything: unticks the selected queue in the adapter, empties the query and the
        // field, drops both receiver references, rebuilds the header row, hides the panel and
        // refilters to the full list.
        binding!!.imageView.setOnClickListener { v: View? ->
            selectedReceiver?.value?.let { adapter?.removeSelectedQueue(it) }
            query = ""
            // This also fires afterTextChanged while selectedReceiver is still set, so the icon
            // stays visible there. refreshReceivers below calls updateClearIcon again once the
            // receiver is null, so the icon ends up hidden.
            searchField?.setText("")
            selectedReceiver = null
            preselectedReceiver = null
            refreshReceivers()
            animateReceiverPanel(false)
            filterQueues()
        }
        // bottomRow starts a direct transfer and sectionRow an attended one.
        binding!!.bottomRow.setOnClickListener { v: View? ->
            performTransfer(false)
        }
        binding!!.sectionRow.setOnClickListener { v: View? ->
            performTransfer(true)
        }
        setupToolbar()
        // With nothing selected yet, this only hides the panel. Before layout the overlay's height
        // is 0, so it is moved by Float.MAX_VALUE.
        animateReceiverPanel(false)
        // The search field is built in code and lives in headerRow, after the receiver chip when
        // there is one; refreshReceivers re-adds this same instance.
        searchField = EditText(this)
        searchField!!.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        searchField!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5f)
        searchField!!.setGravity(Gravity.CENTER)
        searchField!!.isSingleLine = true
        searchField!!.setMinWidth(DisplayUtils.dpToPx(10.0f))
        searchField!!.maxLines = 1
        searchField!!.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
        searchField!!.setTextColor(
            ContextCompat.getColor(
                        this,
                        R.color.AddToCallSearchText
                    )
        )
        searchField!!.setPadding(DisplayUtils.dpToPx(2.0f), 0, 0, 0)
        searchField!!.setBackgroundResource(R.color.whiteDisabled)
        // Done on the keyboard only hides it and consumes the action; any other action falls
        // through to the field.
        searchField!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ActivityUtils.hideKeyboard(this)
                true
            } else {
                false
            }
        }
        // Backspace on an empty query first highlights the receiver, then removes it
        searchField!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && query.isEmpty()) {
                val receiver = selectedReceiver
                if (receiver != null) {
                    // The receiver was already highlighted, so this press unticks its row and
                    // clears both references and the panel.
                    if (preselectedReceiver == receiver) {
                        receiver.value?.let { adapter?.removeSelectedQueue(it) }
                        selectedReceiver = null
                        preselectedReceiver = null
                        animateReceiverPanel(false)
                    } else {
                        preselectedReceiver = receiver
                    }
                    // Redraws the chip with the highlighted background, or leaves the row without
                    // a chip once it has been removed.
                    refreshReceivers()
                    return@setOnKeyListener true
                }
            }
            // Other keys, key-up events, a non-empty query or no receiver all leave the event to
            // the field.
            false
        }
        searchField!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only the final text is used: query is replaced, then the clear icon and the list
            // follow it.
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString() ?: ""
                updateClearIcon()
                filterQueues()
            }
        })
        binding!!.headerRow.addView(searchField)
        // Fills the list once before any sync result arrives; the sync callback filters again with
        // whatever queues the account info holds at that point.
        filterQueues()
        SyncHelper.syncContacts(App.getAccountInfo()) { filterQueues() }
        binding!!.scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // 0 is MotionEvent.ACTION_DOWN, so only the first touch of a gesture is checked.
                if (event!!.action == 0) {
                    val location = IntArray(2)
                    (binding!!.headerRow.getParent() as View).getLocationOnScreen(location)
                    val rawY = event.rawY
                    val scrollViewHeight = binding!!.scrollView.height
                    val headerRowHeight = binding!!.headerRow.height
                    val headerTop = location[1]
                    // Focus moves only when rawY lies between the scroll view height minus the
                    // header height and the header parent's screen top plus the header height. For
                    // example, heights 400 and 60 with the parent at screen y 300 focus only for
                    // rawY from 340 to 360.
                    if (rawY < scrollViewHeight - headerRowHeight || rawY > headerTop + headerRowHeight) {
                        return false
                    }
                    searchField!!.requestFocus()
                }
                // Both paths return false, so the scroll view still handles the touch.
                return false
            }
        })
        App.getContactStore().addObserver(contactObserver)
    }

    override fun onDestroy() {
        // Clears anything still queued on handler before the activity goes away.
        handler.removeCallbacksAndMessages(null)
        App.getContactStore().deleteObserver(contactObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // With a receiver chosen, the search field is not focused on return; otherwise it takes
        // focus.
        if (selectedReceiver == null) {
            searchField?.requestFocus()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right)
    }

    /**
     * Shows the overlay only when asked to show and a receiver is selected, and hides it only when
     * asked to hide and none is selected; any other pairing leaves it unchanged. Showing places it
     * one full height below its place, brings it to the front and slides it up over 500 ms.
     */
    fun animateReceiverPanel(showPanel: Boolean) {
        if (binding == null) {
            return
        }
        val overlay = binding!!.overlay
        if (overlay == null) {
            return
        }
        if (showPanel && selectedReceiver != null) {
            overlay.alpha = 1.0f
            overlay.translationY = overlay.height.toFloat()
            overlay.bringToFront()
            overlay.animate().translationY(0.0f).setDuration(500).start()
        }
        if (!showPanel && selectedReceiver == null) {
            // An unmeasured overlay (height 0) is pushed by Float.MAX_VALUE; a measured one is
            // moved down by exactly its height.
            overlay.animate().translationY(
                if (overlay.height <= 0) java.lang.Float.MAX_VALUE else overlay.height.toFloat()
            ).setDuration(500).start()
        }
    }

    /**
     * The clear icon is visible while the query has text or a receiver is selected, and gone
     * otherwise; without a binding nothing changes.
     */
    fun updateClearIcon() {
        val mySwitch = if (binding == null) null else binding!!.imageView
        if ((query != null && !query!!.isEmpty()) || selectedReceiver != null) {
            if (mySwitch != null) {
                mySwitch.visibility = View.VISIBLE
            }
        } else {
            if (mySwitch != null) {
                mySwitch.visibility = View.GONE
            }
        }
    }

    /**
     * Case-insensitive substring match in the default locale, first against a queue's name and
     * then against its local number; an empty query keeps every queue. For example, "Sal" becomes
     * "sal" and keeps a queue named "Sales" or one whose number contains it. A null name or number
     * never matches.
     */
    fun filterQueues() {
        val allQueues = App.getAccountInfo().queues?.toList() ?: emptyList()
        val lowerCase = query.lowercase(Locale.getDefault())
        val filtered: MutableList<Queue> = ArrayList<Queue>()
        for (queue in allQueues) {
            var matches = lowerCase.isEmpty()
            if (!matches) {
                val name = queue.getName()
                if (name != null && name.lowercase(Locale.getDefault())
                        .contains(lowerCase)
                ) {
                    matches = true
                }
            }
            if (!matches) {
                val number = queue.getLocalNumber()
                if (number != null && number.lowercase(Locale.getDefault())
                        .contains(lowerCase)
                ) {
                    matches = true
                }
            }
            if (matches) {
                filtered.add(queue)
            }
        }
        // The list is replaced and redrawn in a task posted to the main handler, so the swap and
        // notifyDataSetChanged run there whichever thread called.
        AppExecutors.getMainHandler().post {
            adapter?.let {
                it.queues.clear()
                it.queues.addAll(filtered)
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Rebuilds headerRow from scratch: an optional chip for the selected receiver, then the search
     * field, which is focused. removeAllViews detaches the search field, which must happen before
     * it can be added again.
     */
    fun refreshReceivers() {
        updateClearIcon()
        binding?.headerRow?.removeAllViews()
        val receiver = selectedReceiver
        if (receiver != null) {
            val tv =
                layoutInflater.inflate(R.layout.receiver_item, binding?.headerRow, false) as TextView
            // The chip shows the name of the queue whose id equals the receiver's value; with no
            // such queue, it keeps the text from its layout.
            val queue = App.getAccountInfo().queues?.find { it: Queue -> it.getId() == receiver.value }

            if (queue != null) {
                tv.setText(queue.getName())
            }
            // Tapping the chip highlights it, so the next backspace on an empty query removes it.
            tv.setOnClickListener {
                preselectedReceiver = receiver
                refreshReceivers()
            }
            if (preselectedReceiver != null && preselectedReceiver == receiver) {
                tv.setBackgroundResource(R.drawable.receiver_background_selected)
            }
            binding?.headerRow?.addView(tv)
        }
        binding?.headerRow?.addView(searchField)
        searchField?.requestFocus()
    }

    /**
     * Request 1872 is the attended-transfer screen started by performTransfer; whatever its
     * result, it is passed on and this screen closes. Any other result that is RESULT_OK closes
     * this screen too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1872) {
            setResult(resultCode, data)
            finish()
        }
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }


    /**
     * Sends the selected receiver's label as the number; nothing happens without a receiver or
     * with an empty label. An attended transfer shows primaryButton loading and, on success, opens
     * the attended-transfer screen; a direct transfer shows secondaryButton loading and finishes
     * this screen.
     */
    fun performTransfer(attended: Boolean) {
        val receiver = selectedReceiver ?: return
        val phoneNumber = receiver.label
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber == null) return

        if (attended) {
            if (transferInProgress) return
            transferInProgress = true
            binding?.primaryButton?.setLoading(true)
            RestClient.getApi().startAttendedTransfer(TransferToQueueRequest(phoneNumber)).enqueue(object :
                Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    transferInProgress = false
                    binding?.primaryButton?.setLoading(false)
                    // isSuccessful is true for 2xx codes. Any other code, like a call failure,
                    // clears the flag and the loading state and shows the same error.
                    if (response.isSuccessful()) {
                        val intent = Intent(this@TransferContactToQueueActivity, CallTransferAttendedActivity::class.java)
                        // The hold text and target text are forwarded only when this screen was
                        // started with ON_HOLD_TEXT.
                        val onHoldText = this@TransferContactToQueueActivity.intent.getStringExtra("ON_HOLD_TEXT")
                        if (onHoldText != null) {
                            intent.putExtra("ON_HOLD_TEXT", onHoldText)
                            intent.putExtra("TRANSFER_TO_TEXT", phoneNumber)
                        }
                        // Request code 1872 ties the returned result to onActivityResult.
                        startActivityForResult(intent, 1872)
                        overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left)
                    } else {
                        showError(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message)
                    }
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    transferInProgress = false
                    binding?.primaryButton?.setLoading(false)
                    showError(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message)
                }
            })
        } else {
            if (transferInProgress) return
            transferInProgress = true
            binding?.secondaryButton?.setLoading(true)
            RestClient.getApi().transferCall(TransferToNumberRequest(phoneNumber)).enqueue(object :
                Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    transferInProgress = false
                    binding?.secondaryButton?.setLoading(false)
                    if (response.isSuccessful()) {
                        val title = getString(R.string.call_transfer_direct_notification_success_title)
                        // "%1" in the message is replaced with the label; the title and message
                        // are stored through saveDropDownSettings as a successful ApiResponse.
                        val formattedTitle = getString(R.string.call_transfer_notification_success_message).replace("%1", phoneNumber)
                        PreferencesHelper.saveDropDownSettings(ApiResponse(true, title, formattedTitle))
                        // The caller receives RESULT_OK with TRANSFER_COMPLETED set to true.
                        val result = Intent().apply { putExtra("TRANSFER_COMPLETED", true) }
                        setResult(RESULT_OK, result)
                        finish()
                        overridePendingTransition(R.anim.anim_slide_in_from_top, R.anim.anim_slide_out_to_bottom)
                    } else {
                        showError(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message)
                    }
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    transferInProgress = false
                    binding?.secondaryButton?.setLoading(false)
                    showError(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message)
                }
            })
        }
    }

    /**
     * Row callbacks for the queue list; QueueAdapter itself only calls onQueueClick.
     */
    interface QueueListener{
        fun onQueueClick(queue: Queue?)
        fun onQueueLongClick(queue: Queue?)
    }

    /**
     * Holds the filtered queues shown as rows and the ids of the rows marked with a checkmark. In
     * this class the list is replaced only by filterQueues; ids enter selectedQueueIds on a row
     * click and leave through removeSelectedQueue.
     */
    class QueueAdapter : RecyclerView.Adapter<QueueViewHolder>() {

        val queues = ArrayList<Queue>()
        @JvmField
        val selectedQueueIds: MutableSet<Any> = LinkedHashSet<Any>()
        @JvmField
        var listener: QueueListener? = null

        /**
         * Each row's views are looked up in the inflated item, and a missing one throws with its
         * resource name, as in onCreate.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
            val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_contact_to_queue_list_item, parent, false)
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val checkmark: ImageView = o2_2.p(view, R.id.checkmark) ?: missingView(R.id.checkmark)
            val divider: View = o2_2.p(view, R.id.divider) ?: missingView(R.id.divider)
            val avatar: QueueAvatar = o2_2.p(view, R.id.queue_avatar) ?: missingView(R.id.queue_avatar)
            val queueName: TextView = o2_2.p(view, R.id.queue_name) ?: missingView(R.id.queue_name)
            val queueSubText: TextView = o2_2.p(view, R.id.queue_sub_text) ?: missingView(R.id.queue_sub_text)
            return QueueViewHolder(
                QueueItemViewHolder(view as ConstraintLayout, checkmark, divider, avatar, queueName, queueSubText)
            )
        }

        override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
            val queue: Queue = queues[position]
            // A row's tick comes from the set rather than from the view, so recycled rows show the
            // right state after every rebind.
            val selected = selectedQueueIds.contains(queue.getId())

            // A click marks the queue, tells the listener, then rebinds every row so the
            // checkmarks match the set.
            val onClick = {
                selectedQueueIds.add(queue.getId())
                listener?.onQueueClick(queue)
                notifyDataSetChanged()
            }
            (holder.binding.mRootView as View).setOnClickListener { view: View? ->
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    // Clicks on a holder no longer bound to a position, as during a list change,
                    // are ignored.
                    onClick()
                }
            }

            (holder.binding.density as QueueAvatar).loadAvatarAsync(queue)
            (holder.binding.mobileCountryCode as TextView).setText(queue.getName())
            // The summary is the agent total followed by the available count. Each part is built
            // by createHighlighted from the filled template, the count as text and a colour: coral
            // when the count is 0, dodger blue otherwise.
            val summary = SpannableStringBuilder()
            val agents: List<Queue.Agent>? = queue.getAgents()
            // A null agent list counts as 0 agents.
            val totalAgents = if (agents == null) 0 else agents.size

            val totalColorId =
                if (totalAgents == 0) R.color.coral
                else R.color.dodger_blue

            // A count of exactly 1 picks the singular template, and 0 or more than 1 the plural;
            // "%1" is then replaced with the count, e.g. 3 gives the plural text with "3".
            val totalLabelTemplate = App.instance.getString(
                if (totalAgents == 1) R.string.queues_agents_total_single
                else R.string.queues_agents_total_plural
            )
            summary.append(DisplayNameFormatter.createHighlighted(
                totalLabelTemplate.replace("%1", totalAgents.toString()),
                totalAgents.toString(),
                totalColorId
            ))
            summary.append("   ")
            var available = 0
            if (agents != null) {
                // Only agents whose employee-store status is 0 count as available; a missing
                // status is not counted. For example, statuses 0, 2 and missing give 1, so the
                // singular template is used.
                // Statuses are kept by employee id, found through the agent's contact.
                available = agents.count { agent ->
                    val status = App.getEmployeeStore().counts.get(App.getContactStore().findByIdAndType(agent.contactId, 2)?.employeeId)
                    status != null && status.toInt() == 0
                }
            }

            val availableColorId =
                if (available == 0) R.color.coral else R.color.dodger_blue

            // Same singular/plural choice and colours as the total, applied to the available
            // count.
            val availableLabelTemplate = App.instance.getString(
                if (available == 1) R.string.queues_agents_online_single
                else R.string.queues_agents_online_plural
            )
            summary.append(
                DisplayNameFormatter.createHighlighted(
                    availableLabelTemplate.replace("%1", available.toString()),
                    available.toString(),
                    availableColorId
                )
            )
            (holder.binding.myContentDescription as TextView).text =summary

            // The checkmark is shown only for queues whose id is in selectedQueueIds.
            if(selected){
                (holder.binding.mobileNetworkCode as ImageView).visibility = View.VISIBLE
            }else{
                (holder.binding.mobileNetworkCode as ImageView).visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return queues.size;
        }

        /**
         * Unticks one queue and rebinds all rows; called when the clear icon or a second backspace
         * removes the receiver.
         */
        fun removeSelectedQueue(queueId: Any) {
            selectedQueueIds.remove(queueId)
            notifyDataSetChanged()
        }

    }

    /**
     * Passes the item's root view to RecyclerView and keeps the binding so that onBindViewHolder
     * can reach the row's views.
     */
    class QueueViewHolder(binding: QueueItemViewHolder) :
        RecyclerView.ViewHolder(binding.mRootView as View) {
        @JvmField
        val binding: QueueItemViewHolder

        init {
            this.binding = binding
        }
    }
}
