/*
 * Builds a full-screen editor in which the user ticks which queues appear under a single queues
 * widget, optionally drawn over a background image passed in as bytes. onCreate sets up two
 * RecyclerViews, each backed by a WidgetsAdapter that shares one click listener; only the active
 * list gets drag-to-reorder through an ItemTouchHelper. If sort requests are not loaded yet, it
 * registers queuesObserver on App.accountInfo and shows the loading overlay. When the data
 * arrives, or at once if it was already there, rebuildWidgetList seeds selectedQueueIds and fills
 * the active list. Child clicks toggle ids in selectedQueueIds and swap in updated copies of the
 * widget group.
 */
package dk.valdatro.myfone.activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ErrorDialog
import ui.binding.EditWidgetDialogBinding
import app.core.SkipLastItemDecoration
import app.sync.DisplayUtils
import dk.valdatro.myfone.R
import dk.valdatro.myfone.utils.App
import factory.WidgetFactory
import app.ui.support.AppHelpers
import java.util.Collections
import java.util.Observable
import java.util.Observer
import androidx.core.content.ContextCompat
import app.ui.support.AppExecutors
import app.listeners.ClickRouter
import app.listeners.ViewClickListener
import app.model.SortRequest
import app.widget.EditWidgetModelGroup

/**
 * Screen for selecting the queues shown as children of the queues widget.
 */
class EditQueuesHomeActivity : ErrorDialog() {
    /**
     * Set in onCreate and read only through safe calls, so any view update made before inflation
     * is silently skipped.
     */
    private var binding: EditWidgetDialogBinding? = null

    lateinit var activeWidgetsAdapter: WidgetsAdapter
    private lateinit var inactiveWidgetsAdapter: WidgetsAdapter
    /**
     * Created in onCreate after the active adapter; onStartDrag calls it with a safe call, so
     * drags requested before then do nothing.
     */
    private var touchHelper: ItemTouchHelper? = null

    /**
     * Ids of the queues currently ticked. rebuildWidgetList seeds it from the QUEUES sort request,
     * onChildClick toggles entries, and child rows are marked added by membership here.
     */
    val selectedQueueIds = mutableListOf<Long>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = EditWidgetDialogBinding.inflate(layoutInflater).also {
            setContentView(it!!.root)
        }

        (AppHelpers.getSerializableExtra(this, "BACKGROUND_EXTRA", null) as ByteArray?)?.let {
            // A missing extra leaves the default background, and bytes that cannot be decoded give
            // a null bitmap.
            val bmap = BitmapFactory.decodeByteArray(it, 0, it.size)
            binding?.backgroundImage?.setImageBitmap(bmap)
        }

        binding?.titleText?.setText(R.string.home_widget_select_queues)

        val contactStore = App.accountInfo
        val queues = contactStore.getSortRequests()
        // Null means the account data has not loaded yet, so the list is built later by the
        // observer callback while the overlay and spinner are shown.
        if (queues == null)
        {
            contactStore.addObserver(queuesObserver)
            setLoadingState(isLoading = true, long = false)
        }

        binding?.closeButton?.setOnClickListener(ViewClickListener(this, 2))
        binding?.saveButton?.setOnClickListener(ClickRouter(this, 2))

        binding?.activeWidgetsList?.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@EditQueuesHomeActivity, RecyclerView.VERTICAL, false)
            val decoration = SkipLastItemDecoration(this@EditQueuesHomeActivity, RecyclerView.VERTICAL)
            ContextCompat.getDrawable(this@EditQueuesHomeActivity, R.drawable.edit_widget_divider)?.apply {
                decoration.setDrawable(this)
            }
            addItemDecoration(decoration)
        }

        // The adapter must exist before the DragCallback below, which moves items within it.
        activeWidgetsAdapter = WidgetsAdapter().apply { listener = widgetListener }
        binding?.activeWidgetsList?.adapter = activeWidgetsAdapter

        // DragCallback reports moves back through ItemMoveListener.onItemMove on
        // activeWidgetsAdapter. The inactive list gets no touch helper, so its rows cannot be
        // dragged.
        val helper = EditWidgetDialogActivity.DragCallback(
            activeWidgetsAdapter,
            DisplayUtils.dpToPx(14f).toFloat(),
            R.color.whiteDisabledGrey
        )
        touchHelper = ItemTouchHelper(helper)
        touchHelper!!.attachToRecyclerView(binding?.activeWidgetsList)

        binding?.inactiveWidgetsList?.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@EditQueuesHomeActivity, RecyclerView.VERTICAL, false)
            val decoration = SkipLastItemDecoration(this@EditQueuesHomeActivity, RecyclerView.VERTICAL)
            ContextCompat.getDrawable(this@EditQueuesHomeActivity, R.drawable.edit_widget_divider)?.apply {
                decoration.setDrawable(this)
            }
            addItemDecoration(decoration)
        }
        inactiveWidgetsAdapter = WidgetsAdapter().apply { listener = widgetListener }
        binding?.inactiveWidgetsList?.adapter = inactiveWidgetsAdapter

        // Runs only when the data was already loaded, and only after both lateinit adapters exist,
        // because rebuildWidgetList and updateEmptyState read both of them.
        queues?.let {
            rebuildWidgetList()
        }
    }

    /**
     * Shared by both adapters. A null widgetId means a top-level widget row was clicked; a
     * non-null id means one of its children was clicked.
     */
    private val widgetListener = object : EditWidgetDialogActivity.WidgetClickListener {
        override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
            touchHelper?.startDrag(viewHolder)
        }

        override fun onChildClick(widgetType: SortRequest.Category, widgetId: Long?) {
            if (widgetId == null) {
                // Toggle: a widget type already in the active list is removed; otherwise the
                // matching inactive item moves to the active list with added and draggable set.
                with (activeWidgetsAdapter.items) {
                    val activeItem = firstOrNull { it.main?.widgetType == widgetType }
                    if (activeItem != null) {
                        // If clicked on an active widget - remove it
                        remove(activeItem)
                    } else {
                        var enabled = true
                        // Exchange widgets are allowed only when hasExchange is exactly true, so
                        // null also counts as disabled. The error message replaces %1 with the
                        // domain settings label.
                        if (widgetType == SortRequest.Category.EXCHANGE || widgetType == SortRequest.Category.EXCHANGE_FOR_ENTIRE_DAY) {
                            val domainEnabled = App.accountInfo.hasExchange == true
                            if (!domainEnabled) {
                                this@EditQueuesHomeActivity.showErrorDialog(
                                    getString(R.string.error_home_exchange_title),
                                     this@EditQueuesHomeActivity.getString(R.string.error_home_exchange_message).replace("%1", this@EditQueuesHomeActivity.getString(
                                        R.string.settings_domain)))
                                enabled = false
                            }
                        }

                        if (enabled) {
                            val inactiveItem = inactiveWidgetsAdapter.items.firstOrNull { it.main?.widgetType == widgetType }
                            if (inactiveItem != null) {
                                inactiveWidgetsAdapter.items.remove(inactiveItem)
                                val toActive = inactiveItem.copy(main = inactiveItem.main?.copy(added = true,
                                    draggable = true
                                )
                                )
                                activeWidgetsAdapter.items.add(toActive)
                            }
                        }
                    }
                }
            } else {
                // Only the queues-only group supports per-child toggling. Example: with
                // selectedQueueIds [4, 7], clicking child 7 leaves [4], and the rebuilt copy marks
                // child 4 added and child 7 not.
                if (widgetType == SortRequest.Category.ONLYQUEUES) {
                    with (activeWidgetsAdapter.items) {
                        val activeItem = firstOrNull { it.main?.widgetType == widgetType }
                        if (activeItem != null) {
                            if (selectedQueueIds.contains(widgetId))
                                selectedQueueIds.remove(widgetId)
                            else
                                selectedQueueIds.add(widgetId)

                            // The group is replaced by a copy rather than mutated, so its list
                            // slot must be set. The indexOf guard skips the write if the item is
                            // no longer present.
                            val updated = activeItem.copy(children = activeItem.children?.toMutableList()?.map {
                                it.copy(added = selectedQueueIds.contains(it.widgetId))
                            })
                            indexOf(activeItem).takeIf { it >= 0 }?.let { pos ->
                                set(pos, updated)
                            }
                        }
                    }
                } else {
                    Log.e("EditQueuesHomeActivity", "Clicked on child element of: $widgetType - This is currently not supported")
                }
            }
            // Runs after every branch, redrawing the active list and refreshing container
            // visibility.
            this@EditQueuesHomeActivity.updateEmptyState()
        }
    }

    /**
     * One-shot listener: it ignores any payload that is not a non-empty list starting with a
     * SortRequest. Otherwise it hides the loading overlay, rebuilds the list and unregisters
     * itself.
     */
    private val queuesObserver = object : Observer {
        override fun update(observable: Observable?, data: Any?) {
            val inputList = data as? List<*> ?: return
            if (inputList.isEmpty() || inputList[0] !is SortRequest)
                return

            setLoadingState(false)
            rebuildWidgetList()

            // Remove ourselves from the observer set
            App.accountInfo.deleteObserver(this)
        }
    }

    override fun onDestroy() {
        // Unregisters in case the screen closes before the data arrives. java.util.Observable
        // ignores removal of an observer it does not hold.
        App.accountInfo?.deleteObserver(queuesObserver)
        super.onDestroy()
    }

    private fun rebuildWidgetList() {
        // Copies the QUEUES sort request's object ids into the selection. Nothing is added if
        // there are no sort requests or no QUEUES entry.
        selectedQueueIds.addAll(App.accountInfo.getSortRequests()?.firstOrNull { it.category == SortRequest.Category.QUEUES }?.objectIds?.toList() ?: emptyList())
        val activeWidgets = mutableListOf<EditWidgetModelGroup>()
        if (App.accountInfo.getSortRequests() != null) {
            // The group is built with the current selection so its children start ticked. A null
            // result leaves the active list empty.
            val queuesWidget = WidgetFactory.createWidgetGroup(
                SortRequest(SortRequest.Category.ONLYQUEUES, null, 1.0),
                true,
                selectedQueueIds
            )
            if (queuesWidget != null) {
                activeWidgets.add(queuesWidget)
            }
        }


        // The contents are replaced in place because items is a val that the adapter reads from
        // directly.
        activeWidgetsAdapter.items.clear()
        activeWidgetsAdapter.items.addAll(activeWidgets)
        activeWidgetsAdapter.notifyDataSetChanged()
        updateEmptyState()
        AppExecutors.setVisible(binding?.loadingPlaceholder, false)
    }

    /**
     * long takes precedence: the overlay is shown with the spinner hidden, whatever isLoading is.
     * Otherwise isLoading shows both or hides both.
     */
    fun setLoadingState(isLoading: Boolean, long: Boolean = false) {
        val scroll = binding?.loadingSpinner
        if (long) {
            binding?.loadingOverlay?.setVisibility(View.VISIBLE)
            scroll?.setVisibility(View.GONE)
        } else if (isLoading) {
            binding?.loadingOverlay?.setVisibility(View.VISIBLE)
            scroll?.setVisibility(View.VISIBLE)
        } else {
            binding?.loadingOverlay?.setVisibility(View.GONE)
            scroll?.setVisibility(View.GONE)
        }
    }

    private fun updateEmptyState() {
        // Redraws the whole active list, which covers the add and remove calls in onChildClick
        // that send no notification of their own.
        activeWidgetsAdapter.notifyDataSetChanged()

        if (activeWidgetsAdapter.items.isEmpty()) {
            binding?.activeWidgetsContainer?.setVisibility(View.GONE)
        } else {
            binding?.activeWidgetsContainer?.visibility = View.VISIBLE
        }

        if (inactiveWidgetsAdapter.items.isEmpty()) {
            binding?.inactiveWidgetsContainer?.setVisibility(View.GONE)
        } else {
            binding?.inactiveWidgetsContainer?.setVisibility(View.GONE)
        }
    }

    /**
     * Backs both lists. items is the mutable data source that callers edit directly and then
     * notify about.
     */
    class WidgetsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), EditWidgetDialogActivity.ItemMoveListener {
        var listener: EditWidgetDialogActivity.WidgetClickListener? = null
        val items: MutableList<EditWidgetModelGroup> = mutableListOf()

        /**
         * Moves one item by adjacent swaps so the others shift by one. Example: moving from 1 to 3
         * swaps (1,2) then (2,3), so the item ends at 3 and the old items 2 and 3 move to 1 and 2.
         * The move is always reported as handled.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            if (fromPosition < toPosition) {
                for (index in fromPosition until toPosition) {
                    Collections.swap(items, index, index + 1)
                }
            } else {
                for (index in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, index, index - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Throws NullPointerException if the group has no main entry.
            item.main!!
            (holder as EditWidgetDialogActivity.WidgetViewHolder).bind(item, listener)
        }

        /**
         * Every row uses the same holder type whatever the viewType, which the cast in
         * onBindViewHolder relies on.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EditWidgetDialogActivity.WidgetViewHolder.create(parent)
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }
}
