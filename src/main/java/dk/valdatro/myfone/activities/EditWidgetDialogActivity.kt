/*
 * Shows two lists of widget groups, an active list that can be reordered by dragging and an
 * inactive list, built from the account's sort requests. If those requests are not loaded yet,
 * onCreate registers repositoryObserver and shows the loading overlay; the observer fills both
 * lists once a list of SortRequest arrives. Both adapters share widgetListener: a click on a main
 * row moves its group between the lists, and a click on a queue row toggles that id in
 * selectedQueueIds. The listener edits the adapters' item lists directly, then calls
 * updateEmptyState to refresh both lists and hide any empty container. loadWidgets needs both
 * adapters assigned first, and onCreate does that before calling it.
 */
package dk.valdatro.myfone.activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DragTouchListener
import base.ErrorDialog
import ui.binding.EditWidgetDialogBinding
import ui.binding.EditWidgetViewHolderBinding
import app.core.SkipLastItemDecoration
import app.sync.DisplayUtils
import dk.valdatro.myfone.R
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.EditWidgetSingleView
import drag.DragHighlightCallback
import drag.DragStartListener
import factory.WidgetFactory
import app.listeners.ActionClickListener
import app.listeners.ActivityClickDispatcher
import app.listeners.ClickDispatcher
import app.listeners.ScreenClickDispatcher
import app.model.SortRequest
import app.ui.support.AppExecutors
import app.ui.support.AppHelpers
import app.widget.EditWidgetModel
import app.widget.EditWidgetModelGroup
import java.util.ArrayList
import java.util.Collections
import java.util.Observable
import java.util.Observer

/**
 * The widget rows are plain value classes; the editors change them by copies with single fields
 * replaced, as for a data class.
 */
internal fun EditWidgetModelGroup.copy(
    main: EditWidgetModel? = this.main,
    children: List<EditWidgetModel>? = this.children
): EditWidgetModelGroup = EditWidgetModelGroup(main, children)

/**
 * Only added and draggable can be replaced; every other field is passed through unchanged in
 * constructor order.
 */
internal fun EditWidgetModel.copy(
    added: Boolean = this.added,
    draggable: Boolean = this.draggable
): EditWidgetModel = EditWidgetModel(
    widgetType, widgetId, added, iconBackgroundRes, iconCalendar, iconDrawableRes, iconTintColorRes,
    name, draggable, boldText
)

/**
 * Extends ErrorDialog, whose showErrorDialog reports a missing exchange when such a widget is
 * added.
 */
class EditWidgetDialogActivity : ErrorDialog() {

    // The activity edits items in place from widgetListener, so after each change the caller must
    // notify the adapter; updateEmptyState does this with notifyDataSetChanged.
    class WidgetAdapter : RecyclerView.Adapter<WidgetViewHolder>(), ItemMoveListener {

        val items: MutableList<EditWidgetModelGroup> = ArrayList()
        var listener: WidgetClickListener? = null

        /**
         * Copies the given groups into the adapter's own list, so later in-place edits leave the
         * caller's list untouched.
         */
        fun setItems(items: List<EditWidgetModelGroup>) {
            this.items.clear()
            this.items.addAll(items)
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
            return WidgetViewHolder.create(parent)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) =
            holder.bind(items.get(position), listener)

        /**
         * Moves the item by adjacent swaps, so the rows in between shift by one. For example, a=1
         * and b=3 on [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B], which matches
         * notifyItemMoved(1, 3). When a equals b, the range 'a downTo a+1' is empty and nothing is
         * swapped.
         */
        override fun onItemMove(a: Int, b: Int): Boolean {
            if (a < b) {
                (a until b).forEach { i ->
                    Collections.swap(items, i, i + 1)
                }
            } else {
                (a downTo b + 1).forEach { i ->
                    Collections.swap(items, i, i - 1)
                }
            }
            notifyItemMoved(a, b)
            // Returning true tells ItemTouchHelper that the move happened, so the drag goes on
            // from the new position.
            return true
        }
    }

    class DragCallback(val moveListener: ItemMoveListener?, radius: Float, colorRes: Int) :
        DragHighlightCallback(radius, colorRes) {
        override fun onMove(recyclerView: RecyclerView, a: RecyclerView.ViewHolder, b: RecyclerView.ViewHolder): Boolean {
            // With no moveListener the result is false and ItemTouchHelper treats the move as
            // refused.
            val result = moveListener?.onItemMove(a.adapterPosition, b.adapterPosition) ?: false
            return result
        }

        /**
         * Left empty because getMovementFlags sets no swipe directions, so this is never needed.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        /**
         * Allows only vertical dragging; a swipe flag of 0 turns swiping off for every row.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }
    }

    class WidgetViewHolder private constructor(val binding: EditWidgetViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun create(parent: ViewGroup): WidgetViewHolder {
                val binding = EditWidgetViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return WidgetViewHolder(binding)
            }
        }

        /**
         * View holders are recycled, so the child views from the previously bound group are
         * removed first; otherwise they would pile up.
         */
        fun bind(item: EditWidgetModelGroup, listener: WidgetClickListener?) {
            binding.childWrapper.removeAllViews()

            binding.editWidgetSingleView.setEditWidgetModel(item.main)
            val dragger = binding.editWidgetSingleView.dragHandleView
            dragger?.setOnTouchListener(DragTouchListener(listener, this, 2))
            binding.editWidgetSingleView.setOnClickListener(ActionClickListener(listener, item, 0))
            // The main row of an ONLYQUEUES group is hidden, leaving only its children visible.
            // This method never sets the row back to visible.
            if (item.main.widgetType == SortRequest.Category.ONLYQUEUES) {
                binding.editWidgetSingleView.visibility = View.GONE
            }

            //load children only if main widget is already added
            if (item.main.added) {
                item.children?.forEach { childItem ->
                    binding.childWrapper.addView(View(itemView.context).also {
                        it.setBackgroundResource(R.drawable.edit_widget_divider)
                    }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    val editWidgetSingleView = EditWidgetSingleView(itemView.context)
                    editWidgetSingleView.setEditWidgetModel(childItem)
                    binding.childWrapper.addView(editWidgetSingleView)
                    editWidgetSingleView.setOnClickListener(ScreenClickDispatcher(listener, childItem, 1))
                }
            }
        }
    }

    // Implemented by WidgetAdapter and fed by DragCallback with the adapter positions of the
    // dragged row and its target.
    interface ItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    }

    // onChildClick gets a null id for a main row and the child's id for a child row;
    // widgetListener branches on this.
    interface WidgetClickListener : DragStartListener {
        fun onChildClick(widgetType: SortRequest.Category, id: Long?)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var binding: EditWidgetDialogBinding? = null
    // Seeded from the QUEUES sort request in loadWidgets and toggled by clicks on queue rows.
    // addAll appends without clearing first.
    val selectedQueueIds = ArrayList<Long>()
    lateinit var activeWidgetsAdapter: WidgetAdapter
    private lateinit var inactiveWidgetsAdapter: WidgetAdapter
    // Attached only to the active list, so rows in the inactive list cannot be dragged.
    private var itemTouchHelper: ItemTouchHelper? = null

    // Acts only on a non-empty list whose first element is a SortRequest and ignores all other
    // updates. After loading, it unregisters itself so it runs only once.
    private val repositoryObserver = object : Observer {
        override fun update(observable: Observable?, data: Any?) {
            // It is ready
            if (data is List<*> && data.isNotEmpty() && data.get(0) is SortRequest) {
                setLoadingState(false)
                loadWidgets()
                App.getAccountInfo().deleteObserver(this)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The fade transition is applied after finish, so it is used for every way the activity
        // closes through finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        // Unregisters the observer in case the data never arrived while this screen was open.
        App.getAccountInfo().deleteObserver(repositoryObserver)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = EditWidgetDialogBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        //background image handed over by the previous screen
        val previousImage = intent.getByteArrayExtra("BACKGROUND_EXTRA")
        // With no extra, the background image keeps its layout default. Bytes that cannot be
        // decoded give a null bitmap, which clears the image.
        if (previousImage != null) {
            val image = BitmapFactory.decodeByteArray(previousImage as ByteArray, 0,
                previousImage.size)
            binding?.backgroundImage?.setImageBitmap(image)
        }

        val accInfo = App.getAccountInfo()
        val currentSortList = accInfo.getSortRequests()
        // A null list means the data is not loaded yet. The call (true, false) shows both the
        // overlay and the spinner until the observer fires.
        if (currentSortList == null) {
            accInfo.addObserver(repositoryObserver)
            setLoadingState(true, false)
        }
        binding?.closeButton?.setOnClickListener(ClickDispatcher(this, 1))
        binding?.saveButton?.setOnClickListener(ActivityClickDispatcher(this, 1))
        //init active widget recycleview
        binding?.activeWidgetsList?.isNestedScrollingEnabled = false
        binding?.activeWidgetsList?.layoutManager = LinearLayoutManager(this)
        // The divider is drawn under every row except the last. If the drawable cannot be loaded,
        // the decorator keeps its default divider.
        val decorator = SkipLastItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(this, R.drawable.edit_widget_divider)
        divider?.let {
            decorator.setDrawable(it)
        }
        binding?.activeWidgetsList?.addItemDecoration(decorator)
        activeWidgetsAdapter = WidgetAdapter()
        activeWidgetsAdapter.listener = widgetListener
        binding?.activeWidgetsList?.adapter = activeWidgetsAdapter

        // The drag highlight uses a 14 dp radius, converted to pixels, and a disabled grey color.
        itemTouchHelper = ItemTouchHelper(DragCallback(activeWidgetsAdapter, DisplayUtils.dpToPx(14f).toFloat(), R.color.whiteDisabledGrey))
        itemTouchHelper?.attachToRecyclerView(binding?.activeWidgetsList)

        //init inactive widget recycleview
        binding?.inactiveWidgetsList?.isNestedScrollingEnabled = false
        binding?.inactiveWidgetsList?.layoutManager = LinearLayoutManager(this)
        val inactiveDecorator = SkipLastItemDecoration(this, DividerItemDecoration.VERTICAL)
        val inactiveDivider = ContextCompat.getDrawable(this, R.drawable.edit_widget_divider)
        inactiveDivider?.let {
            inactiveDecorator.setDrawable(it)
        }
        binding?.inactiveWidgetsList?.addItemDecoration(inactiveDecorator)
        inactiveWidgetsAdapter = WidgetAdapter()
        inactiveWidgetsAdapter.listener = widgetListener
        binding?.inactiveWidgetsList?.adapter = inactiveWidgetsAdapter
        // Widgets are loaded right away only when the requests were already present; otherwise
        // repositoryObserver loads them later.
        if (currentSortList != null) {
            loadWidgets()
        }
    }

    // Active groups follow the order of the sort requests, which keeps the saved ordering.
    // ONLYQUEUES is skipped because its rows appear as children of the queue widget, and types
    // that WidgetFactory cannot build are logged and dropped.
    internal fun loadWidgets() {
        // Takes the first QUEUES request; if there is none, or it has no objectIds, nothing is
        // selected.
        val queueIds = App.getAccountInfo().getSortRequests()?.find { it.category == SortRequest.Category.QUEUES }
            ?.objectIds?.toList() ?: emptyList()
        selectedQueueIds.addAll(queueIds)

        val activeWidgetList = ArrayList<EditWidgetModelGroup>()
        App.getAccountInfo().getSortRequests()?.forEach { config ->
            //it is only children, we don't add it
            if (config.category != SortRequest.Category.ONLYQUEUES) {
                WidgetFactory.createWidgetGroup(config, true, null)?.let {
                    activeWidgetList.add(it)
                } ?: Log.e("EditWidgetDialogActivity", "Unknown widget type: ${config.type}")
            }
        }

        activeWidgetsAdapter.setItems(activeWidgetList)
        inactiveWidgetsAdapter.setItems(computeInactiveWidgets(activeWidgetList))
        updateEmptyState()
        // Hides the placeholder once both lists are filled.
        AppExecutors.setVisible(binding?.loadingPlaceholder, false)
    }

    // Returns, in the declaration order of SortRequest.Category, each category that has no active
    // group, except ONLYQUEUES. Each is built from a fresh SortRequest with no object ids and 0.0,
    // marked as not added.
    fun computeInactiveWidgets(activeWidgets: List<EditWidgetModelGroup>) : List<EditWidgetModelGroup> {
        val inactiveWidgetList = ArrayList<EditWidgetModelGroup>()
        SortRequest.Category.values().forEach { widget ->
            //inactive potential widgets are the widget which are not the active list
            if (activeWidgets.find { it.main.widgetType == widget } == null &&
                widget != SortRequest.Category.ONLYQUEUES
            ) {
                WidgetFactory.createWidgetGroup(SortRequest(widget, null, 0.0), false, null)?.let {
                    inactiveWidgetList.add(it)
                }
            }
        }

        return inactiveWidgetList
    }

    // firstTime overrides waiting. (any, true) shows only the overlay, (true, false) shows the
    // overlay and the spinner, and (false, false) hides both.
    fun setLoadingState(waiting: Boolean, firstTime: Boolean = false) {
        //first time shows only the overlay, waiting shows the overlay with the spinner
        if (firstTime) {
            binding?.loadingOverlay?.visibility = View.VISIBLE
            binding?.loadingSpinner?.visibility = View.GONE
        } else {
            if (waiting) {
                binding?.loadingOverlay?.visibility = View.VISIBLE
                binding?.loadingSpinner?.visibility = View.VISIBLE
            } else {
                binding?.loadingOverlay?.visibility = View.GONE
                binding?.loadingSpinner?.visibility = View.GONE
            }
        }
    }

    // Refreshes both adapters in full, because widgetListener changes their lists directly without
    // finer notifications. A container is hidden whenever its list is empty.
    fun updateEmptyState() {
        activeWidgetsAdapter.notifyDataSetChanged()
        inactiveWidgetsAdapter.notifyDataSetChanged()
        if (activeWidgetsAdapter.items.isEmpty()) {
            binding?.activeWidgetsContainer?.visibility = View.GONE
        } else {
            binding?.activeWidgetsContainer?.visibility = View.VISIBLE
        }
        if (inactiveWidgetsAdapter.items.isEmpty()) {
            binding?.inactiveWidgetsContainer?.visibility = View.GONE
        } else {
            binding?.inactiveWidgetsContainer?.visibility = View.VISIBLE
        }
    }

    // Shared by both adapters, so a click in either list reaches onChildClick and a drag always
    // goes through the one itemTouchHelper.
    private val widgetListener = object : WidgetClickListener {

        override fun onStartDrag(vh: RecyclerView.ViewHolder) {
            itemTouchHelper?.startDrag(vh)
        }

        override fun onChildClick(widgetType: SortRequest.Category, id: Long?) {
            // A null id means a main row was clicked. An active group is removed and the inactive
            // list is rebuilt as the complement, so the group returns there as a fresh not-added
            // group. Otherwise the group is moved from inactive to active.
            if (id == null) {
                activeWidgetsAdapter.items.find { it.main.widgetType == widgetType }
                    ?.let {
                        activeWidgetsAdapter.items.remove(it)

                        val inactiveWidgets = computeInactiveWidgets(activeWidgetsAdapter.items)
                        inactiveWidgetsAdapter.items.clear()
                        inactiveWidgetsAdapter.items.addAll(inactiveWidgets)
                        inactiveWidgetsAdapter.notifyDataSetChanged()
                    }
                ?: run {
                    //We have to check if exchange is present before adding it
                    var canAdd = true
                    // Both exchange categories need hasExchange to be true. If it is null or
                    // false, an error is shown with %1 replaced by the domain string, and neither
                    // list changes.
                    if (widgetType == SortRequest.Category.EXCHANGE || widgetType == SortRequest.Category.EXCHANGE_FOR_ENTIRE_DAY) {
                        val state = App.getAccountInfo().hasExchange
                        if (state == null || !state) {
                            val errorTitle = getString(R.string.error_home_exchange_title)
                            val errorMessage = getString(R.string.error_home_exchange_message)
                            val domain = getString(R.string.settings_domain)

                            showErrorDialog(errorTitle, errorMessage.replace("%1", domain))
                            canAdd = false
                        }
                    }
                    if (canAdd) {
                        inactiveWidgetsAdapter.items.find { it.main.widgetType == widgetType }
                            ?.let {
                                inactiveWidgetsAdapter.items.remove(it)
                                //Add it to active
                                val activeWidget = it.copy(main = it.main.copy(added = true, draggable = true))
                                activeWidgetsAdapter.items.add(activeWidget)
                            }
                    }
                }
            } else if (widgetType == SortRequest.Category.ONLYQUEUES) {
                // A queue row of the queue widget toggles that queue id in the selection.
                activeWidgetsAdapter.items.find { it.main.widgetType == SortRequest.Category.QUEUES }
                    ?.let { widget ->
                        //toggle state of the queue
                        if (selectedQueueIds.contains(id)) {
                            selectedQueueIds.remove(id)
                        } else {
                            selectedQueueIds.add(id)
                        }
                        // Rebuilds every child's added flag from the selection. For example, with
                        // [5] selected, a click on 7 gives [5, 7], and the children with widgetId
                        // 5 and 7 are marked added.
                        val children = widget.children?.let {
                            //update queue state
                            it.toList().map { queueChild ->
                                queueChild.copy(added = queueChild.widgetId in selectedQueueIds)
                            }
                        }
                        val activeWidget = widget.copy(children = children)

                        //update the root queue item
                        val index = activeWidgetsAdapter.items.indexOf(widget)
                        // A negative index leaves the list as it was, so the rebuilt group is
                        // simply dropped.
                        if (index >= 0) {
                            activeWidgetsAdapter.items[index] = activeWidget
                        }
                    }
            } else {
                // Child clicks from any other category are only logged; the lists stay the same.
                Log.e("EditWidgetDialogActivity", "Clicked on child element of: ${widgetType} - This is currently not supported")
            }
            // Runs after every branch, including the ones that changed nothing, so the lists are
            // always redrawn.
            updateEmptyState()
        }
    }

}
