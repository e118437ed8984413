/*
 * Shows a pull-to-refresh list of the stored contacts other than the signed-in user, plus a header
 * carrying that user's own entry and profile image, and opens NoteActivity for a tapped item.
 * onCreateView inflates the layout, checks every required child view in a fixed order and throws
 * if one is missing, then builds the binding and wires the list, header click and refresh
 * listener. It then posts the filtered list and the user's own entry to the main handler and
 * registers observers on the employee and contact stores. onDestroyView removes those observers,
 * so each view created has exactly one registration to undo.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.NotesAdapter
import app.contacts.IdMatchPredicate
import app.contacts.IdNotEqualsPredicate
import app.fragments.FragmentTaskRunnable
import app.fragments.ViewActionRunnable
import app.listeners.IndexedClickListener
import app.listeners.ScreenUpdateObserver
import app.listeners.SwitchingObserver
import app.response.ItemsResponse
import callbacks.NotesRefreshListener
import app.sync.PreferencesHelper
import app.ui.support.AppExecutors
import app.util.ViewLookup
import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.MainActivity
import dk.valdatro.myfone.activities.NoteActivity
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.ProfileImageAndStatusView
import ui.binding.FragmentBinding

class NotesFragment : Fragment(), NotesAdapter.OnNoteClickListener {

    companion object{
        /**
         * Passed as the first argument to setRightToolbar both when the view is created and when
         * the fragment is shown again.
         */
        const val INITIAL_VALUE = 0
    }
    @JvmField
    var binding: FragmentBinding? = null
    /**
     * Built with this fragment as its click listener, so taps on list items arrive in onNoteClick.
     */
    @JvmField
    val adapter = NotesAdapter(this)
    /**
     * Both observers are created once per fragment instance, so the same objects added in
     * onCreateView are the ones deleted in onDestroyView.
     */
    private val employeesObserver = SwitchingObserver(this, 3)
    private val contactsObserver = ScreenUpdateObserver(this, 3)
    /**
     * Items whose id is null are ignored and open nothing.
     */
    override fun onNoteClick(item: ItemsResponse.CachedName) {
        item.id?.also{
            openNote(it)
        }
    }

    fun openNote(id:Long){
        // Does nothing while the fragment has no activity, so requireActivity below cannot throw.
        activity?.also{
            val intent = Intent(it, NoteActivity::class.java)
            intent.putExtra("NOTE_ACTIVITY_USER_EXTRA", id)
            startActivity(intent)
            // Must follow startActivity to replace the default transition with a slide from the
            // right.
            requireActivity().overridePendingTransition(R.anim.anim_slide_in_from_right,R.anim.anim_slide_out_to_left)
        }
    }

    /**
     * Builds the list from the employee store, not from the contact store that contactsObserver
     * watches.
     */
    fun loadNotes(){
        val contactCache = App.getEmployeeStore()
        val currentUser = PreferencesHelper.getUserInformation()
        val userId = currentUser.userId
        // Keeps every contact except the current user; for ids 1, 2, 3 with userId 2 the posted
        // list is 1 and 3. If contacts is null nothing is posted.
        contactCache.contacts?.filter(IdNotEqualsPredicate(userId)::test)?. also {
            AppExecutors.getMainHandler().post(ViewActionRunnable(this, it, 5))
        }
    }
    fun updateSelectedNote(){
        val contactCache = App.getEmployeeStore()
        val currentUser = PreferencesHelper.getUserInformation()
        val userId = currentUser.userId
        // First contact whose id equals the user id; null when there is none or when contacts is
        // null.
        val selected = contactCache.contacts?.firstOrNull(IdMatchPredicate(userId)::test)
        // Posted even when selected is null, so the runnable receives the missing case as well.
        AppExecutors.getMainHandler().post(FragmentTaskRunnable(selected, this, 3))

    }
    fun updateProfileImage(){
        (binding?.profileImage as ProfileImageAndStatusView?)?.also { profileImage ->
            val currentUser = PreferencesHelper.getUserInformation()
            // Uses contactId, not the userId used by the two methods above.
            val profileId = currentUser.contactId
            profileImage.bind(profileId, 2, null)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_notes, container,false)
        // Remembers which view was looked up last, for the error message
        var missingId = R.id.note_body
        // Views are looked up in a fixed order and each found view unlocks the next lookup; the
        // first missing one ends the chain and reaches the throw below.
        val noteBody = ViewLookup.findChildViewById(view, R.id.note_body) as TextView?
        if (noteBody != null) {
            missingId = R.id.note_profile_image
            val profileImage = ViewLookup.findChildViewById(view, R.id.note_profile_image) as ProfileImageAndStatusView?
            if (profileImage != null) {
                missingId = R.id.note_text_view_headline
                val headline = ViewLookup.findChildViewById(view, R.id.note_text_view_headline) as TextView?
                if (headline != null) {
                    missingId = R.id.notes_header
                    val notesHeader = ViewLookup.findChildViewById(view, R.id.notes_header) as ConstraintLayout?
                    if (notesHeader != null) {
                        missingId = R.id.recycler_view
                        val recyclerView = ViewLookup.findChildViewById(view, R.id.recycler_view) as RecyclerView?
                        if (recyclerView != null) {
                            // The inflated root must be a SwipeRefreshLayout; it fills both the
                            // root and the swipe-refresh slots of the binding.
                            val root = view as SwipeRefreshLayout
                            binding = FragmentBinding(
                                root,
                                noteBody,
                                profileImage,
                                headline,
                                notesHeader,
                                recyclerView,
                                root
                            )
                            (activity as MainActivity?)?.setRightToolbar(INITIAL_VALUE,null)
                            (binding?.recyclerView as RecyclerView?)?.setAdapter(adapter)
                            (binding?.recyclerView as RecyclerView?)?.setLayoutManager(LinearLayoutManager(context))
                            (binding?.recyclerView as RecyclerView?)?.also { list ->
                                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                                // Without a context the divider keeps its default drawable, and it
                                // is still added to the list.
                                context?.also {
                                    ContextCompat.getDrawable(it, R.drawable.divider_small)?.also { drawable ->
                                        dividerItemDecoration.setDrawable(drawable)
                                    }
                                }
                                list.addItemDecoration(dividerItemDecoration)
                            }
                            (binding?.notesHeader as ConstraintLayout?)?.setOnClickListener(IndexedClickListener(this, 9))
                            // Run only after binding is assigned, because updateProfileImage reads
                            // the binding.
                            loadNotes()
                            updateSelectedNote()
                            updateProfileImage()
                            // Registered on every view creation; onDestroyView removes both, so a
                            // recreated view does not add a second registration.
                            App.getEmployeeStore().addObserver(employeesObserver)
                            App.getContactStore().addObserver(contactsObserver)
                            (binding?.swipeRefresh as SwipeRefreshLayout?)?.setOnRefreshListener(NotesRefreshListener(this, 12))
                            return binding?.root as SwipeRefreshLayout?
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; missingId then names the view that was
        // not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        App.getEmployeeStore().deleteObserver(employeesObserver)
        App.getContactStore().deleteObserver(contactsObserver)
        super.onDestroyView()
    }

    /**
     * Puts the toolbar back into its initial state each time the fragment is shown again after
     * being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            (activity as MainActivity?)?.setRightToolbar(INITIAL_VALUE,null)
        }

    }
}
