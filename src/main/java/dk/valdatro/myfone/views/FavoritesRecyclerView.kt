/*
 * Shows a horizontal, non-nested-scrolling list of favourite contacts inside a FrameLayout, with
 * one avatar-and-name row per contact. initViews inflates the list, configures it and installs a
 * ContactAdapter that owns the displayed contacts and the selected ids. Callers push new data only
 * through setFavorites, which diffs the adapter's current state against the new state with
 * ContactDiffCallback, copies the new state in, and then dispatches the updates. Row taps go to
 * the ContactClickListener that was passed with the most recent setFavorites call.
 */
package dk.valdatro.myfone.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import itembinding.FavoritesRecyclerViewBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dk.valdatro.myfone.R
import itembinding.FavoritesHorizontalItemBinding
import app.model.Contact
import app.util.ViewLookup
import java.util.Objects

/**
 * Displays buttons to all the favourites inside a horizontal recycler view.
 */
class FavoritesRecyclerView : FrameLayout {
  /**
   * The inflated root is the RecyclerView itself, so the same view is passed to the binding twice.
   */
  var binding: FavoritesRecyclerViewBinding? = null
  /**
   * setFavorites does nothing while this is null; initViews sets it in both constructors.
   */
  var adapter: ContactAdapter? = null

  constructor(context: Context) : super(context) {
    initViews(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initViews(context)
  }

  fun initViews(context: Context) {
    // The layout is inflated without attaching and then added by hand, and its root must be a
    // RecyclerView or the cast below throws.
    val view = LayoutInflater.from(context).inflate(R.layout.favorites_recycler_view, this, false)
    addView(view)
    Objects.requireNonNull(view, "rootView")
    val recyclerView = view as RecyclerView
    binding = FavoritesRecyclerViewBinding(recyclerView, recyclerView)
    binding?.recyclerView?.setNestedScrollingEnabled(false)
    binding?.recyclerView?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
    // Without an item animator, the diff updates from setFavorites appear at once instead of
    // animating.
    binding?.recyclerView?.itemAnimator = null
    adapter = ContactAdapter()
    binding?.recyclerView?.adapter = adapter
  }

  /**
   * The two collections are mutated in place by setFavorites, so the adapter's counts and bindings
   * always reflect the state after the last call.
   */
  class ContactAdapter() : RecyclerView.Adapter<ContactViewHolder>() {
    var listener: ContactClickListener? = null
    val favorites: ArrayList<Contact> = ArrayList()
    /**
     * Identifiers are matched by equals, and insertion order is kept only for iteration.
     */
    val selectedContactIds: MutableSet<Any> = LinkedHashSet()

    override final fun getItemCount(): Int {
      return favorites.size
    }

    /**
     * Throws NullPointerException naming the resource if the item layout lacks any of the three
     * required views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.favorites_horizontal_item, parent, false)
      val lastName = ViewLookup.findChildViewById(view, R.id.last_name) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.last_name)}")
      val name = ViewLookup.findChildViewById(view, R.id.name) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.name)}")
      val profileImage = ViewLookup.findChildViewById(view, R.id.profile_image) as ProfileImageAndStatusView?
        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.profile_image)}")
      return ContactViewHolder(FavoritesHorizontalItemBinding(view as LinearLayout, lastName, name, profileImage))
    }

    override final fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
      val contact: Contact = favorites[position]
      val isSelected: Boolean = selectedContactIds.contains(contact.identifier)
      // The listener is captured at bind time, so a new listener reaches a row only when that row
      // is rebound.
      val clickListener = listener
      (holder.binding.root as LinearLayout).setOnClickListener { clickListener?.onContactSelected(contact) }
      (holder.binding.profileImage as ProfileImageAndStatusView).setContact(contact)
      (holder.binding.profileImage as ProfileImageAndStatusView).setSelectedStatus(isSelected)
      // Splitting at the first space turns "Anna Maria Berg" into "Anna" and " Maria Berg"
      // (leading space kept); " Bob" gives "" and " Bob"; a name without a space gives the whole
      // name and null.
      var firstName = contact.name
      var lastName: String? = null
      if (!TextUtils.isEmpty(firstName)) {
        if (firstName.contains(" ")) {
          // Splits e.g. "Name LastName" into "Name" and " LastName"
          val nameSplit: List<String> = firstName.split(" ")
          if (nameSplit.isNotEmpty()) {
            firstName = nameSplit[0]
            // The rest is cut from the original name by length, so later words keep their original
            // spacing.
            if (contact.name.length > firstName.length) {
              lastName = contact.name.substring(firstName.length)
            }
          }
        }
      }
      (holder.binding.lastName as TextView).text = firstName
      (holder.binding.name as TextView).text = lastName
    }
  }

  class ContactViewHolder(val binding: FavoritesHorizontalItemBinding) : RecyclerView.ViewHolder(binding.root as LinearLayout) {
    companion object {
      const val VIEW_TYPE = 0
    }
  }

  /**
   * Compares two snapshots, each made of a contact list and a set of selected ids, so a change in
   * selection also counts as a change in the item.
   */
  class ContactDiffCallback(
    val oldList: List<Contact>,
    val oldSelectedContactIds: Set<Any?>,
    val newList: List<Contact>,
    val newSelectedContactIds: Set<Any>
  ) : DiffUtil.Callback() {
    override final fun getOldListSize(): Int {
      return oldList.size
    }

    override final fun getNewListSize(): Int {
      return newList.size
    }

    /**
     * Items match only when both identifiers are non-null and equal and the contact is selected in
     * both snapshots or in neither; a selection change therefore shows up as a removal plus an
     * insertion.
     */
    override final fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val oldItem: Contact = oldList[oldItemPosition]
      val newItem: Contact = newList[newItemPosition]
      val contactIdentifierOld = oldItem.identifier
      val contactIdentifierNew = newItem.identifier
      if (contactIdentifierOld != null && contactIdentifierNew != null && contactIdentifierOld == contactIdentifierNew) {
        if (oldSelectedContactIds.contains(contactIdentifierOld)
          && newSelectedContactIds.contains(contactIdentifierNew)
        ) {
          return true
        } else if (!oldSelectedContactIds.contains(contactIdentifierOld)
          && !newSelectedContactIds.contains(contactIdentifierNew)
        ) {
          return true
        }
      }
      return false
    }

    override final fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      // Every matched item is reported as changed, so all rows that are kept get rebound and pick
      // up the current listener.
      return false
    }
  }

  /**
   * The parent's layout params are overwritten on every attach; if there are none yet, only an
   * error is logged and the size is left as it is.
   */
  override final fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Forces this view to wrap its content's height and match its parent's width
    val params = layoutParams
    if (params != null) {
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT
      params.width = ViewGroup.LayoutParams.MATCH_PARENT
      layoutParams = params
    } else {
      Log.e(
        FavoritesRecyclerView::class.java.simpleName,
        "Can't set match parent width for outer view, this is gonna end badly"
      )
    }
  }

  /**
   * The diff must be computed before the adapter's collections are cleared, because the callback
   * reads them as the old snapshot.
   */
  fun setFavorites(favorites: List<Contact>, selectedContactIds: Set<Any>, listener: ContactClickListener?) {
    with(this.adapter) {
      if (this != null) {
        this.listener = listener
        val diff: DiffUtil.DiffResult = DiffUtil.calculateDiff(
          ContactDiffCallback(
            this.favorites, this.selectedContactIds,
            favorites, selectedContactIds
          )
        )
        this.selectedContactIds.clear()
        this.selectedContactIds.addAll(selectedContactIds)
        this.favorites.clear()
        this.favorites.addAll(favorites)
        // Dispatching after the copy means the adapter's item count already matches the new list
        // when the notifications arrive.
        diff.dispatchUpdatesTo(this)
      }
    }
  }

  interface ContactClickListener {
    fun onContactSelected(contact: Contact)
  }
}
