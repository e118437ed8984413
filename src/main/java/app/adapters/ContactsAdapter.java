/*
 * Backs the contacts RecyclerView with a flat list of ListItem rows, rebuilt from the contacts,
 * favorites and departments fields. rebuildItems builds rows according to displayMode and diffs
 * them against the old rows. The rows are a favorites header and strip, then either
 * letter-sectioned contacts under a headline or department headers, each followed by its
 * letter-sectioned contacts when expanded. getItemViewType picks a row's view type from which
 * ListItem field is set. onBindViewHolder fills each holder type and wires clicks through
 * ContactActionListener, ScreenClickDispatcher and ArgClickListener. checkedIds marks picked
 * contacts, and uncheckId refreshes the rows that show one.
 */
package app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.EmployeeProfileTextView;
import dk.valdatro.myfone.views.FavoritesRecyclerView;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;

import app.listeners.ArgClickListener;
import app.listeners.ScreenClickDispatcher;

import app.model.Contact;
import app.model.ContactGroup;
import app.model.ContactRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Adapter listing contacts, either alphabetically with section letters or grouped by department,
 * with the favorites shown on top.
 */
public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	/**
	 * View type codes returned by getItemViewType and switched on in onCreateViewHolder; only
	 * their distinctness matters.
	 */
	private static final int HEADER_ITEM = 1;
	private static final int CONTACT_ITEM = 3;
	private static final int SECTION_ITEM = 2;
	private static final int FAVORITES_ITEM = 4;
	private static final int EXPANDABLE_HEADER_ITEM = 5;

	public final FavoritesRecyclerView.ContactClickListener favoritesListener;
	public final ContactsHost host;
	public Activity activity;

	public List<ListItem> items = new ArrayList<>();
	/**
	 * Identifiers compared with Contact.getIdentifier(). Contact rows show a checkmark for
	 * members, and the set is also handed to the favorites strip.
	 */
	public Set<Object> checkedIds = new HashSet<>();

	// All contacts, listed when not grouped by department
	public List<Contact> contacts = new ArrayList<>();
	/**
	 * Null or empty means rebuildItems adds no favorites header or strip.
	 */
	public List<Contact> favorites = null;
	/**
	 * Read only in DEPARTMENTS mode; null yields no department rows.
	 */
	public List<app.model.ContactGroup> departments = null;
	/**
	 * Any value other than DEPARTMENTS makes rebuildItems build the alphabetical list from
	 * contacts.
	 */
	public ContactFilter displayMode = ContactFilter.ALL;

	// Expansion state per department id
	public final Map<Long, Boolean> expandedStates = new HashMap<>();

	public ContactsAdapter(ContactsHost contactsHost,
			FavoritesRecyclerView.ContactClickListener favoritesListener, Activity activity) {
		this.host = contactsHost;
		this.favoritesListener = favoritesListener;
		this.activity = activity;
	}

	//region Override: RecyclerView.adapter
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		ListItem item = items.get(position);

		// Fields are tested in this fixed order, so a row with both sectionTitle and contact
		// counts as a section. A row with a title but isDepartment false, or with nothing set,
		// becomes a plain header.
		if (item.sectionTitle != null) {
			return SECTION_ITEM;
		}
		else if (item.contact != null) {
			return CONTACT_ITEM;
		}
		else if (item.favoriteContacts != null) {
			return FAVORITES_ITEM;
		}
		else if (item.title != null && item.isDepartment) {
			return EXPANDABLE_HEADER_ITEM;
		}
		else {
			return HEADER_ITEM;
		}
	}

	@Override
	/**
	 * Binds the item at the given position according to the type of its view holder.
	 */
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof SectionHeaderViewHolder) {
			SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
			String title = items.get(position).sectionTitle;

			((TextView) sectionHeaderViewHolder.itemView).setText(title);
		}
		else if (holder instanceof ContactViewHolder) {
			ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
			ContactRow contactRow = items.get(position).contact;

			if (contactRow != null) {
				Contact contact = contactRow.contact;
				contactViewHolder.profileImage.setContact(contact);
				contactViewHolder.nameView.setText(contact.getName());
				// The profile view is hidden when there is no employee id, but that id, possibly
				// null, is still passed to it.
				contactViewHolder.profileView.setVisibility(contact.getEmployeeId() != null ? View.VISIBLE : View.GONE);
				contactViewHolder.profileView.setEmployeeId(contact.getEmployeeId());

				// With no host the row gets no click listener, since ContactActionListener casts
				// host.
				if (host != null) {
					contactViewHolder.itemView.setOnClickListener(new ContactActionListener(this, contact, position));
				}

				// Both branches set the visibility because holders are recycled and may still show
				// a previous row's checkmark.
				if (checkedIds.contains(contact.getIdentifier())) {
					contactViewHolder.checkmark.setVisibility(View.VISIBLE);
				}
				else {
					contactViewHolder.checkmark.setVisibility(View.GONE);
				}

				// The bell shows only for employees the employee store finds; contacts without an
				// employee id never get it.
				boolean isOnDuty = (contact.getEmployeeId() != null && App.getEmployeeStore().findContact(contact.getEmployeeId()) != null);
				contactViewHolder.bellView.setVisibility(isOnDuty ? View.VISIBLE : View.GONE);
				contactViewHolder.divider.setVisibility(contactRow.showDivider ? View.VISIBLE : View.GONE);
			}
		}
		else if (holder instanceof FavoritesViewHolder) {
			FavoritesViewHolder favoritesViewHolder = (FavoritesViewHolder) holder;
			List<Contact> contacts = items.get(position).favoriteContacts;
			if (contacts != null) {
				favoritesViewHolder.favorites.setFavorites(contacts, checkedIds, favoritesListener);
			}
		}
		else if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
			String title = items.get(position).title;

			((TextView) headerViewHolder.itemView).setText(title);
		}
		else if (holder instanceof ExpandableHeaderViewHolder) {
			ExpandableHeaderViewHolder vh = (ExpandableHeaderViewHolder) holder;
			ListItem listItem = items.get(position);

			vh.headerText.setText(listItem.title);
			vh.chevron.setRotation(listItem.expanded ? 90f : 0f);

			// rebuildItems builds expandable headers only in DEPARTMENTS mode. The menu click goes
			// to ScreenClickDispatcher with this row and type 6.
			if (displayMode == ContactFilter.DEPARTMENTS) {
				vh.dotMenu.setVisibility(View.VISIBLE);
				vh.dotMenu.setOnClickListener(new ScreenClickDispatcher(this, listItem, 6));
			}

			// rebuildItems reads expanded from expandedStates, so a toggle only shows once that
			// map changes and rebuildItems runs again.
			vh.itemView.setOnClickListener(new ArgClickListener(this, listItem, 3));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Unknown view types fall through to a contact row.
		switch (viewType) {
			case HEADER_ITEM:
				return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_header, parent, false));
			case SECTION_ITEM:
				return new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_section_header, parent, false));
			case FAVORITES_ITEM:
				// The favorites strip is built in code rather than inflated, and it becomes the
				// holder's itemView directly.
				return new FavoritesViewHolder(new FavoritesRecyclerView(parent.getContext()));
			case EXPANDABLE_HEADER_ITEM:
				return new ExpandableHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_header_expandable, parent, false));
			case CONTACT_ITEM:
			default:
				return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_contact, parent, false));
		}
	}
	//endregion

	/**
	 * Puts a contact that was picked (and so left out of the list) back into the data; the rows
	 * show it with the next rebuildItems.
	 */
	public void addItem(Object contact) {
		// Values that are not a Contact are ignored, and the equals-based contains check keeps
		// duplicates out.
		if (contact instanceof Contact && !contacts.contains(contact)) {
			contacts.add((Contact) contact);
		}
	}

	/**
	 * Rebinds every row showing the id, even when the id was not in checkedIds.
	 */
	public void uncheckId(Object id) {
		checkedIds.remove(id);
		notifyItemsWithId(id);
	}

	/**
	 * Unchecks the contact, as uncheckId does.
	 */
	public void deselect(Object id) {
		uncheckId(id);
	}

	/**
	 * Linear scan over items. A contact that is both in the favorites strip and in the list
	 * triggers two notifications, one per row. The equals call runs on each row's identifier, so
	 * getIdentifier() must not return null.
	 */
	public final void notifyItemsWithId(Object id) {
		for (int i = 0; i < items.size(); i++) {
			ListItem item = items.get(i);

			if (item.contact != null && item.contact.contact.getIdentifier().equals(id)) {
				notifyItemRangeChanged(i, 1, null);
			}

			if (item.favoriteContacts != null) {
				for (Contact f : item.favoriteContacts) {
					if (f.getIdentifier().equals(id)) {
						notifyItemRangeChanged(i, 1, null);
						// One match is enough, because the whole strip is a single row.
						break;
					}
				}
			}
		}
	}

	/**
	 * expandAll opens every department for this build only and leaves expandedStates untouched, so
	 * a later call with false goes back to the stored states. calculateDiff reads the current
	 * items through the callback, so it must run before items is cleared and refilled.
	 */
	public final void rebuildItems(boolean expandAll) {
		List<ListItem> newItems = new ArrayList<>();

		if (displayMode == ContactFilter.DEPARTMENTS) {
			if (favorites != null && favorites.size() > 0) {
				newItems.add(ListItem.header(App.instance.getString(R.string.contacts_favorites_title)));
				ListItem favoritesItem = new ListItem();
				favoritesItem.favoriteContacts = favorites;
				newItems.add(favoritesItem);
			}

			if (departments != null) {
				for (ContactGroup group : departments) {
					// A department missing from expandedStates counts as collapsed;
					// Boolean.TRUE.equals avoids unboxing a null.
					boolean expanded = Boolean.TRUE.equals(expandedStates.get(group.id));

					if (expandAll) {
						expanded = true;
					}

					ListItem header = new ListItem();
					header.title = group.name;
					header.isDepartment = true;
					header.expanded = expanded;
					// departmentId lets FilterPredicate type 0 match this header back to its
					// ContactGroup.
					header.departmentId = group.id;

					newItems.add(header);

					if (expanded) {
						List<Contact> repsList = group.contacts;
						List<ListItem> sectionContacts = new ArrayList<>();
						ListItem lastSection = null;

						for (int i = 0; i < repsList.size(); i++) {
							Contact contact = repsList.get(i);

							// Contacts with a null or empty name get no row at all.
							if (!TextUtils.isEmpty(contact.getName())) {
								// A new section starts whenever the uppercased first letter
								// differs from the previous one. For names Anna, Bo, Alf this
								// gives sections A, B, A.
								String headerLetter = String.valueOf(contact.getName().charAt(0)).toUpperCase();

								if (lastSection == null || !headerLetter.equals(lastSection.sectionTitle)) {
									lastSection = new ListItem();
									lastSection.sectionTitle = headerLetter;
									sectionContacts.add(lastSection);
								}

								// The divider is hidden only for the last contact of the source
								// list by index. If that contact has an empty name, it is skipped
								// and the previous row keeps its divider.
								boolean showDivider = i != repsList.size() - 1;
								ListItem contactItem = new ListItem();
								contactItem.contact = new ContactRow(contact, showDivider);
								sectionContacts.add(contactItem);
							}
						}

						newItems.addAll(sectionContacts);
					}
				}
			}
		}
		else {
			if (favorites != null && favorites.size() > 0) {
				newItems.add(ListItem.header(App.instance.getString(R.string.contacts_favorites_title)));
				ListItem favoritesItem = new ListItem();
				favoritesItem.favoriteContacts = favorites;
				newItems.add(favoritesItem);
			}

			List<ListItem> sectionContacts = new ArrayList<>();
			ListItem lastSection = null;

			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = contacts.get(i);

				if (!TextUtils.isEmpty(contact.getName())) {
					// Add the header letter as a separate ListItem if necessary
					String headerLetter = String.valueOf(contact.getName().charAt(0)).toUpperCase();

					if (lastSection == null || !headerLetter.equals(lastSection.sectionTitle)) {
						lastSection = new ListItem();
						lastSection.sectionTitle = headerLetter;
						sectionContacts.add(lastSection);
					}

					boolean showDivider = i != contacts.size() - 1;
					ListItem contactItem = new ListItem();
					contactItem.contact = new ContactRow(contact, showDivider);
					sectionContacts.add(contactItem);
				}
			}

			// The headline goes before the first section letter, and only when at least one named
			// contact exists.
			if (sectionContacts.size() > 0) {
				sectionContacts.add(0, ListItem.header(App.instance.getString(R.string.contacts_headline_label)));
			}

			newItems.addAll(sectionContacts);
		}

		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ContactDiffCallback(items, newItems));
		items.clear();
		items.addAll(newItems);
		diffResult.dispatchUpdatesTo(this);
	}

	/**
	 * Empty marker type for the host; ContactActionListener casts it to NotesRefreshListener.
	 */
	public interface ContactsHost {
	}

	/**
	 * Only contact rows can match as the same item, by identifier; headers, sections and the
	 * favorites strip always count as removed and re-inserted. areContentsTheSame returns true, so
	 * a matched contact row gets no change notification from the diff.
	 */
	public static class ContactDiffCallback extends DiffUtil.Callback
	{

		public final List<ListItem> newItems;
		public final List<ListItem> oldItems;

		public ContactDiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
			this.oldItems = oldItems;
			this.newItems = newItems;
		}

		@Override
		public int getOldListSize() {
			return oldItems.size();
		}

		@Override
		public int getNewListSize() {
			return newItems.size();
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			ListItem oldItem = oldItems.get(oldItemPosition);
			ListItem newItem = newItems.get(newItemPosition);

			if (oldItem.contact == null || newItem.contact == null) {
				return false;
			}
			else {
				return Objects.equals(oldItem.contact.contact.getIdentifier(), newItem.contact.contact.getIdentifier());
			}
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			return true;
		}
	}

	/**
	 * One list row, whose set field decides its view type. expanded defaults to true, and
	 * departmentId stays null for rows that are not departments.
	 */
	public static class ListItem {

		public String sectionTitle;
		public ContactRow contact;
		public List<Contact> favoriteContacts;
		public String title;

		public boolean isDepartment = false;
		public boolean expanded = true;
		public Long departmentId = null;

		public static ListItem header(String title) {
			ListItem item = new ListItem();
			item.title = title;
			return item;
		}
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder
	{

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder
	{

		public SectionHeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Looks up the child views once at creation, so binding does not search the layout each time.
	 */
	public static class ContactViewHolder extends RecyclerView.ViewHolder
	{

		public final ProfileImageAndStatusView profileImage;
		public final TextView nameView;
		public final EmployeeProfileTextView profileView;
		public final View checkmark;
		public final View bellView;
		public final View divider;

		public ContactViewHolder(View itemView) {
			super(itemView);
			profileImage = itemView.findViewById(R.id.profile_image);
			nameView = itemView.findViewById(R.id.name);
			profileView = itemView.findViewById(R.id.profile);
			checkmark = itemView.findViewById(R.id.checkmark);
			bellView = itemView.findViewById(R.id.image_view_bell);
			divider = itemView.findViewById(R.id.divider);
		}
	}

	public static class FavoritesViewHolder extends RecyclerView.ViewHolder
	{

		public final FavoritesRecyclerView favorites;

		public FavoritesViewHolder(FavoritesRecyclerView favorites) {
			super(favorites);

			this.favorites = favorites;
		}
	}

	public static class ExpandableHeaderViewHolder extends RecyclerView.ViewHolder
	{
		public final ImageView chevron;
		public final TextView headerText;
		public final ImageView dotMenu;

		public ExpandableHeaderViewHolder(View itemView) {
			super(itemView);
			chevron = itemView.findViewById(R.id.chevron);
			headerText = itemView.findViewById(R.id.header_text);
			dotMenu = itemView.findViewById(R.id.dot_menu);
		}
	}
}
