/*
 * Lists contacts for adding an agent to a queue and opens a subscribe dialog for the contact the
 * user taps. onCreate registers the result launcher that showSubscribeDialog uses later.
 * onCreateView builds the binding, the adapter and the listeners. The queue comes from the
 * fragment arguments and the contact from the adapter's click callback. Every edit to the search
 * field stores the text in searchText and starts a new background thread running ActionRunnable
 * for this fragment, and one such thread also starts as soon as the view is created.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ContactsAdapter
import app.messaging.ActionRunnable
import app.model.Contact
import app.model.Queue
import bindings.AddAgentBinding
import callbacks.NotesRefreshListener
import androidx.activity.result.contract.ActivityResultContracts
import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity
import dk.valdatro.myfone.views.FavoritesRecyclerView
import dk.valdatro.myfone.views.SearchView
import dynamite.ipc.ActivityUtils
import results.SubscribeResultCallback
import app.util.ViewLookup as Views
import app.text.SearchTextWatcher

class AddAgentFragment : Fragment() {

    @JvmField
    var binding: AddAgentBinding? = null
    @JvmField
    var adapter: ContactsAdapter? = null
    @JvmField
    var searchText: String? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    fun showSubscribeDialog(contact: Contact) {
        // Returns without doing anything when the arguments are missing or hold no Queue under
        // QUEUE_EXTRA, so a tap then has no effect.
        val queue = arguments?.getSerializable("QUEUE_EXTRA") as? Queue ?: return
        val intent = QueueSubscribeDialogActivity.createIntent(
            context,
            queue.getId(),
            contact.employeeId,
            null
        )
        resultLauncher?.launch(intent, null)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration has to happen here, before the fragment is started, because the Activity
        // Result API rejects later registration; the returned launcher is kept for
        // showSubscribeDialog.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SubscribeResultCallback(this, 3))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.setTitle(R.string.queue_admin_contact_list_title)
        val view = inflater.inflate(R.layout.queues_add_agent_fragment, container, false)

        // Each required child is looked up by ID, and a missing one fails at once with a
        // NullPointerException naming the resource; the root must also be a LinearLayout for the
        // cast in the binding below.
        val overlayText = Views.findChildViewById(view, R.id.overlay_text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.overlay_text))
        val recyclerView = Views.findChildViewById(view, R.id.recycler_view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        val searchView = Views.findChildViewById(view, R.id.search_view) as SearchView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_view))

        binding = AddAgentBinding(
            view as LinearLayout,
            overlayText,
            recyclerView,
            searchView
        )

        adapter = ContactsAdapter(
            NotesRefreshListener(this, 13),
            object : FavoritesRecyclerView.ContactClickListener {
                override fun onContactSelected(contact: Contact) {
                    showSubscribeDialog(contact)
                }
            },
            activity
        )

        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no item animator, list updates are drawn without change animations.
        recyclerView.itemAnimator = null

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reacts only when a drag begins, not when the list settles or goes idle; focus
                // moves off the search field and the keyboard is hidden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    recyclerView.requestFocus()
                    ActivityUtils.hideKeyboard(activity)
                }
            }
        })

        recyclerView.setAdapter(adapter)

        searchView.searchField.addTextChangedListener(object : SearchTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // The query is saved before the thread starts, and Thread.start makes this write
                // visible to the new thread.
                searchText = searchView.text
                Thread(
                    ActionRunnable(
                        this@AddAgentFragment,
                        6
                    )
                ).start()
            }
        })

        // Runs once when the view is created, before any text is typed, with searchText as it
        // stands at that point.
        Thread(ActionRunnable(this, 6)).start()

        return view
    }
}
