/*
 * Shows the call history held in the shared call cache as a list with an All/Missed tab switch, a
 * search field, swipe-to-refresh and row deletion. The fragment observes the cache and asks the
 * server for fresh history whenever its view is created or shown again. Every cache change, search
 * edit, refresh or tab switch goes through reloadHistory, which queries the cache off the main
 * thread and posts the rows to the adapter. Deletion is sent to the server first; only after
 * success does DeleteCallback strip the calls from local storage, rewrite its file and notify the
 * cache.
 */
package app.ui

import app.adapters.CallHistoryAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.binding.RecentsBinding
import app.contacts.ListObservable
import com.google.gson.Gson
import app.core.PhoneUtils
import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.MainActivity
import dk.valdatro.myfone.activities.RecentsContactActivity
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.SearchView
import java.io.FileWriter
import java.util.Collections
import java.util.Observable
import java.util.Observer
import listeners.CallItemListener
import logging.Logger2 as Logger
import app.model.CallRecord
import app.network.RestClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.history.CallHistorySorter
import app.storage.CallHistoryStorage
import app.text.SearchTextWatcher
import app.sync.AccountSyncCallback
import app.sync.DisplayUtils
import app.util.ViewLookup as ViewFinder

/**
 * Observes the call cache and handles item actions from the adapter. The editMode and
 * deleteRevealed flags shape both the list contents and the toolbar layout.
 */
class RecentsFragment : Fragment(), Observer, CallItemListener {
    @JvmField
    var binding: RecentsBinding? = null
    @JvmField
    var adapter: CallHistoryAdapter? = null
    private var allTab: TextView? = null
    private var missedTab: TextView? = null
    /**
     * True while the Missed tab is selected. It is passed as the second argument of
     * getCallHistory, so it changes which calls are loaded, and it also swaps the tab styling in
     * updateToolbar.
     */
    private var editMode = false
    private var layoutManager: LinearLayoutManager? = null
    /**
     * When true, rows are slid to expose their delete buttons, the toolbar shows delete-all and
     * done, and openDetails ignores taps.
     */
    @JvmField
    var deleteRevealed = false
    /**
     * Latest search text, read by reloadHistory on its worker thread; it stays null until the
     * search field first changes.
     */
    @JvmField
    var searchQuery: String? = null

    /**
     * Looks up each required child view in a fixed order, setting missingId before every lookup so
     * the thrown message names the first view that was absent. Only when all eight views exist
     * does it build the binding, subscribe to the cache and start loading.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_recents, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.divider2
        val divider2 = ViewFinder.findChildViewById<View>(view, R.id.divider2)
        if (divider2 != null) {
            missingId = R.id.divider3
            val divider3 = ViewFinder.findChildViewById<View>(view, R.id.divider3)
            if (divider3 != null) {
                missingId = R.id.overlay_text
                val overlayText = ViewFinder.findChildViewById(view, R.id.overlay_text) as TextView?
                if (overlayText != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = ViewFinder.findChildViewById(view, R.id.recycler_view) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.search_view
                        val searchView = ViewFinder.findChildViewById(view, R.id.search_view) as SearchView?
                        if (searchView != null) {
                            missingId = R.id.search_view_wrapper
                            val searchViewWrapper = ViewFinder.findChildViewById(view, R.id.search_view_wrapper) as FrameLayout?
                            if (searchViewWrapper != null) {
                                missingId = R.id.swipe_refresh
                                val swipeRefresh = ViewFinder.findChildViewById(view, R.id.swipe_refresh) as SwipeRefreshLayout?
                                if (swipeRefresh != null) {
                                    missingId = R.id.view6
                                    val view6 = ViewFinder.findChildViewById<View>(view, R.id.view6)
                                    if (view6 != null) {
                                        binding = RecentsBinding(view as ConstraintLayout, divider2, divider3, overlayText,
                                            recyclerView, searchView, searchViewWrapper, swipeRefresh, view6)
                                        // Subscribing before the sync is enqueued lets cache
                                        // changes caused by that sync reach update.
                                        App.getCallCache().addObserver(this)
                                        val callCache = App.getCallCache()
                                        RestClient.getApi().getCallHistory().enqueue(AccountSyncCallback(callCache, CallHistorySorter.HISTORY_DONE))
                                        binding?.swipeRefresh?.setOnRefreshListener { reloadHistory() }
                                        binding?.searchView?.searchField?.addTextChangedListener(object : SearchTextWatcher() {
                                            override fun afterTextChanged(editable: Editable) {
                                                searchQuery = binding?.searchView?.text
                                                reloadHistory()
                                            }
                                        })
                                        // The adapter must exist before the first reloadHistory,
                                        // because results are delivered through adapter?.setItems
                                        // and would be dropped while it is null.
                                        adapter = CallHistoryAdapter(this)
                                        val manager = LinearLayoutManager(context)
                                        layoutManager = manager
                                        binding?.recyclerView?.layoutManager = manager
                                        binding?.recyclerView?.itemAnimator = DefaultItemAnimator()
                                        binding?.recyclerView?.adapter = adapter
                                        reloadHistory()
                                        return binding?.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * A fragment that is hidden and shown again does not re-run onCreateView, so on becoming
     * visible it rebuilds the toolbar, registers with the cache and starts a new server sync.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateToolbar()
            App.getCallCache().addObserver(this)
            val callCache = App.getCallCache()
            RestClient.getApi().getCallHistory().enqueue(AccountSyncCallback(callCache, CallHistorySorter.HISTORY_DONE))
        }
    }

    /**
     * Unsubscribes so later cache changes no longer trigger reloads for a view that is gone.
     */
    override fun onDestroyView() {
        App.getCallCache().deleteObserver(this)
        super.onDestroyView()
    }

    /**
     * Each call starts a new thread that reads the cache with the current query and tab flag, then
     * posts to the UI thread to set the items, stop the refresh spinner and refresh the toolbar.
     * If the fragment has no activity by then, the results are dropped.
     */
    fun reloadHistory() {
        Thread {
            val calls = App.getCallCache().getCallHistory(searchQuery, editMode)
            activity?.runOnUiThread {
                adapter?.setItems(calls)
                binding?.swipeRefresh?.isRefreshing = false
                updateToolbar()
            }
        }.start()
    }

    /**
     * Does nothing when the requested mode already matches, so tapping the active tab does not
     * trigger a reload.
     */
    fun setEditMode(isEdit: Boolean) {
        if (isEdit) {
            if (!editMode) {
                editMode = true
                adapter?.setEditMode(true)
                updateToolbar()
                reloadHistory()
            }
        } else {
            if (editMode) {
                editMode = false
                // Checked before the reload replaces the items. The scroll is posted 100 ms later
                // so it runs after this method has started the reload.
                val scroll = layoutManager != null &&
                        layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0
                // Keep the list at the top when it was already scrolled there
                if (scroll) binding?.recyclerView?.postDelayed({ layoutManager?.scrollToPositionWithOffset(0, 0) }, 100)
                adapter?.setEditMode(editMode)
                updateToolbar()
                reloadHistory()
            }
        }
    }

    /**
     * Rebuilds the toolbar from the current flags. In delete mode, the left button deletes every
     * id the adapter currently holds and the right button leaves delete mode. Otherwise, the tabs
     * are inflated again with fresh click listeners, and the edit button appears only when the
     * adapter has items.
     */
    fun updateToolbar() {
        val activity = activity as? MainActivity
        activity?.setTitle(null)
        if (deleteRevealed) {
            activity?.setLeftToolbar(R.layout.toolbar_left_view_recents_delete_all, { deleteCalls(adapter?.items?.map { it.id } ?: emptyList()) })
            activity?.setToolbarCenterView(0)
            activity?.setRightToolbar(R.layout.toolbar_right_view_recents_done, { setDeleteRevealed(false) })
        } else {
            activity?.setDrawer(activity.drawerLayout)
            val view = activity?.setToolbarCenterView(R.layout.toolbar_center_view_recents)
            allTab = view?.findViewById(R.id.all)
            missedTab = view?.findViewById(R.id.missed)
            allTab?.setOnClickListener { setEditMode(false) }
            missedTab?.setOnClickListener { setEditMode(true) }
            if (!adapter?.items.isNullOrEmpty()) activity?.setRightToolbar(R.layout.toolbar_right_view_recents_edit, { setDeleteRevealed(true) }
            ) else activity?.setRightToolbar(0, null)
        }
        // Runs in both branches. In delete mode, allTab and missedTab still refer to the tabs from
        // the last normal build. Example: with editMode false, All gets the left background and
        // dodger blue text, while Missed is transparent with white text.
        allTab?.setBackgroundResource(if (editMode) R.color.transparent else R.drawable.center_view_contacts_left_background)
        missedTab?.setBackgroundResource(if (editMode) R.drawable.center_view_contacts_right_background else R.color.transparent)
        allTab?.setTextColor(ContextCompat.getColor(requireContext(), if (editMode) R.color.pure_white else R.color.dodger_blue))
        missedTab?.setTextColor(ContextCompat.getColor(requireContext(), if (editMode) R.color.dodger_blue else R.color.pure_white))
    }

    /**
     * Notifications whose data is a String are ignored; any other payload, including null, reloads
     * the list.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data !is String) reloadHistory()
    }

    /**
     * Keeps the requested ids and the fragment so that, once the server answers, it can either
     * remove the same calls from local storage or show an error through the activity.
     */
    class DeleteCallback(
        val ids: List<Long>,
        val fragment: RecentsFragment
    ) : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            if (response.isSuccessful) {
                val callCache = App.getCallCache()
                val storage = callCache.store as CallHistoryStorage
                storage.calls = null
                val history = storage.getCallHistory()
                // Remove one deleted entry per pass until none is left
                var removed = true
                while (removed) {
                    removed = false
                    if (history != null) {
                        for (item in history) {
                            for (id in ids) {
                                if (item.id == id) {
                                    // The scan breaks right after remove, because continuing a
                                    // for-loop over a list just modified would invalidate its
                                    // iterator; the outer while then rescans from the start.
                                    // Example: ids [3, 7] on history [1, 3, 5, 7] takes three
                                    // passes: remove 3, remove 7, then a pass with no match ends
                                    // the loop. A null history ends it after one pass.
                                    history.remove(item)
                                    removed = true
                                    break
                                }
                            }
                            if (removed) break
                        }
                    }
                }
                // The file write and the reassignment of storage.calls happen while holding the
                // storage's lock. storage.calls is set back only when the write succeeds.
                synchronized(storage) {
                    val file = storage.getCallHistoryFile()
                    try {
                        val writer = FileWriter(file)
                        // Gson writes the literal null if history is null.
                        writer.use { it.write(Gson().toJson(history)) }
                        storage.calls = history
                        ListObservable.notifyIfChanged(callCache, true)
                    } catch (e: Exception) {
                        Logger.error("CallStorage", "setCallHistory Exception: " + e.message)
                        ListObservable.notifyIfChanged(callCache, false)
                    }
                }
            } else {
                // A non-success status and a transport failure show the same generic error, and
                // local history is left unchanged in both cases.
                val callFragment = PhoneUtils.asCallFragment(fragment.activity)
                callFragment?.showError(R.string.error_general_title, R.string.error_general_message)
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
            val callFragment = PhoneUtils.asCallFragment(fragment.activity)
            callFragment?.showError(R.string.error_general_title, R.string.error_general_message)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Called by the adapter for a single row; sends a one-id delete request.
     */
    override fun deleteItem(callHistoryItem: CallRecord) {
        deleteCalls(Collections.singletonList(callHistoryItem.id))
    }

    /**
     * Local history changes only in DeleteCallback after the server answers, so the list stays the
     * same until then.
     */
    fun deleteCalls(ids: List<Long>) {
        RestClient
            .getApi()
            .deleteCallHistory(ids.toTypedArray())
            .enqueue(DeleteCallback(ids, this))
    }

    /**
     * Stores the flag on both the fragment and the adapter, then animates each bound holder over
     * the short animation time. Revealing slides the row content right by 39 dp and moves the
     * delete button from -39 dp to 0; hiding reverses both. The toolbar is refreshed only when the
     * adapter exposes a holders list.
     */
    fun setDeleteRevealed(isReveal: Boolean) {
        deleteRevealed = isReveal
        if (adapter != null) {
            adapter!!.deleteRevealed = isReveal
            if (adapter!!.holders != null) {
                for (holder in adapter!!.holders!!) {
                    ObjectAnimator.ofFloat(holder.topContainer, "translationX", if (isReveal) DisplayUtils.dpToPx(39f).toFloat() else 0f).run { duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong(); start() }
                    ObjectAnimator.ofFloat(holder.roundDelete, "translationX", if (!isReveal) -DisplayUtils.dpToPx(39f).toFloat() else 0f).run { duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong(); start() }
                }
                updateToolbar()
            }
        }
    }

    /**
     * Taps are ignored while delete buttons are revealed. Otherwise the record is passed as the
     * ITEM extra, and the details screen slides in from the right.
     */
    override fun openDetails(callHistoryItem: CallRecord) {
        if (!deleteRevealed) {
            val intent = Intent(activity, RecentsContactActivity::class.java)
            intent.putExtra("ITEM", callHistoryItem)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left)
        }
    }
}
