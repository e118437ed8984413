/*
 * Keeps one pick (selectedContact) and the set of contacts hidden from the list
 * (excludedContacts), and redraws from them: loadContacts filters the contact store by that set
 * and the search text, then posts the list to the main thread; the selected strip and the two
 * buttons are drawn from the pick. Picking from the list or the favourites moves the contact out
 * of the list and into the strip, and picking again puts the earlier one back. addToCall sends the
 * picked number to the backend and leaves the answer, the result and the closing to
 * TransferResultCallback; dismiss closes the screen, as a cancel when nothing was done.
 */
package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.adapters.ContactFilter;
import app.adapters.ContactsAdapter;
import app.listeners.CallAddOrTransferClickListener;
import app.listeners.CallContactEditorActionListener;
import app.listeners.ContactListUpdateTask;
import app.listeners.ContactSearchTextWatcher;
import app.listeners.FavoritesItemListener;
import app.listeners.IndexedClickListener;
import app.listeners.TransferResultCallback;
import app.listeners.ViewClickListener;
import app.model.Contact;
import app.model.SelectedContact;
import app.model.ValueHolder;
import app.model.PhoneNumber;
import app.network.RestClient;
import app.request.AddCallRequest;
import app.ui.support.AppExecutors;

import base.BaseActivity;

import callbacks.NotesRefreshListener;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.RoundButtonLoadView;
import dk.valdatro.myfone.views.SearchView;

import dynamite.ipc.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Picks whom to bring into the current call: a contact from the list (all or favourites tab), a
 * favourite, or a typed number. "Add" adds the pick to the call (backend addCall), "transfer"
 * hands the call over to it (backend transferCall). The result (RESULT_TEXT, the number) goes
 * back to the call screen (request 2).
 */
public class CallAddOrTransferContactActivity extends BaseActivity {

    public static final class Binding {
        public final RoundButtonLoadView addButton;
        public final RoundButtonLoadView transferButton;
        public final TabLayout tabLayout;
        public final View selectedView;
        public final android.widget.TextView selectedText;
        public final View clearSelectionButton;
        public final View cancelButton;

        Binding(CallAddOrTransferContactActivity activity) {
            addButton = activity.findViewById(R.id.add_button);
            transferButton = activity.findViewById(R.id.transfer_button);
            tabLayout = activity.findViewById(R.id.tab_layout);
            selectedView = activity.findViewById(R.id.selected_container);
            selectedText = activity.findViewById(R.id.selected_text);
            clearSelectionButton = activity.findViewById(R.id.clear_selection_button);
            cancelButton = activity.findViewById(R.id.cancel_button);
        }
    }

    /**
     * Tells a tab change made by code from one made by the user.
     */
    public static final class TabController {
        public boolean programmaticSelection;
    }

    public Binding binding;
    public final TabController tabController = new TabController();
    public ContactsAdapter contactsAdapter;
    public RecyclerView recyclerView;
    public SearchView searchView;
    public EditText searchInput;
    /**
     * Starts empty rather than null, so loadContacts can lowercase it before any text is typed.
     */
    public String searchQuery = "";

    /**
     * The pick the buttons act on: from the list, or from the search field (typed number or first
     * match).
     */
    public SelectedContact selectedContact;
    /** The number entry picked with selectedContact; cleared together with it. */
    public Contact.ContactEntry selectedEntry;
    /** The pick marked by a first backspace (a second one removes it). */
    public ValueHolder selectedRecipient;
    public ValueHolder selectedValue;
    public ValueHolder toggleValue;
    public final Map<Object, Contact> selectedContacts = new HashMap<>();
    public final Set<Object> excludedContacts = new HashSet<>();
    /**
     * Matches tab 0, the "all" tab, which is added first.
     */
    public ContactFilter filter = ContactFilter.ALL;

    public boolean loading;
    public boolean transferring;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_add_or_transfer_contact);
        binding = new Binding(this);

        searchView = findViewById(R.id.search_view);
        searchInput = searchView.findViewById(R.id.search_field);
        searchInput.addTextChangedListener(new ContactSearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new CallContactEditorActionListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactsAdapter = new ContactsAdapter(new NotesRefreshListener(this, 7), new FavoritesItemListener(this, 0), this);
        recyclerView.setAdapter(contactsAdapter);

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.contacts_navigationbar_filter_option_all));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.contacts_navigationbar_filter_option_colleagues));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab selection clears the flag; tab 0 shows everyone, any other position
                // only internal contacts, and the list reloads from the top.
                tabController.programmaticSelection = false;
                filter = tab.getPosition() == 0 ? ContactFilter.ALL : ContactFilter.INTERNAL_CONTACTS;
                loadContacts(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        binding.addButton.setOnClickListener(v -> addToCall());
        binding.transferButton.setOnClickListener(new ViewClickListener(this, 0));
        binding.clearSelectionButton.setOnClickListener(new IndexedClickListener(this, 0));
        binding.cancelButton.setOnClickListener(new CallAddOrTransferClickListener(this, 0));

        // The first load does not scroll; later reloads from a tab change or the search scroll to
        // the top.
        loadContacts(false);
        updateView();
    }

    /**
     * Fills the list from the contact store, leaving out the contacts already picked and, with a
     * search text, those whose name or number does not contain it.
     */
    public final void loadContacts(boolean scrollToTop) {
        List<Contact> all = App.getContactStore().getContacts();
        List<Contact> shown = new ArrayList<>();
        // The query is lowercased once here, and matches lowercases each name. Numbers are
        // compared as stored, which works for digits and "+": "Ann" becomes "ann" and matches
        // "Anna", and "4512" matches "+4512345678".
        String text = searchQuery.toLowerCase(Locale.getDefault());
        if (all != null) {
            for (Contact contact : all) {
                // The current pick stays out of the list until it is replaced or cleared.
                if (excludedContacts.contains(contact)) {
                    continue;
                }
                if (text.isEmpty() || matches(contact, text)) {
                    shown.add(contact);
                }
            }
        }
        // The list is built on the calling thread, and only the adapter update is posted to the
        // main handler.
        AppExecutors.getMainHandler().post(new ContactListUpdateTask(this, filter, shown, new ArrayList<>(),
                new ArrayList<>(), scrollToTop, 0));
    }

    private static boolean matches(Contact contact, String text) {
        String name = contact.getName();
        if (name != null && name.toLowerCase(Locale.getDefault()).contains(text)) {
            return true;
        }
        PhoneNumber[] numbers = contact.getPhoneNumbers();
        if (numbers != null) {
            for (PhoneNumber number : numbers) {
                // A match anywhere inside the number counts, not just at its start.
                if (number.getNumber() != null && number.getNumber().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void refreshContacts() {
        loadContacts(true);
    }

    public final void applyFilter() {
        // A null editor text counts as an empty search, which shows every contact that is not
        // excluded.
        searchQuery = searchInput.getText() != null ? searchInput.getText().toString() : "";
        loadContacts(true);
    }

    public final void setSearchMode(boolean searching) {
        if (searching) {
            searchInput.requestFocus();
        } else {
            ActivityUtils.hideKeyboard(this);
        }
    }

    public final void onContactSelected(Contact contact) {
        PhoneNumber[] numbers = contact.getPhoneNumbers();
        // A contact without numbers can't be added or transferred to, so the tap is ignored and
        // any earlier pick stays.
        if (numbers == null || numbers.length == 0) {
            return;
        }
        searchInput.setText(null);
        // The earlier pick goes back into the list before the new one is hidden; without this it
        // would stay hidden after being replaced.
        if (selectedContact != null && selectedContact.hasContact()) {
            excludedContacts.remove(selectedContact.contact);
        }
        // The first number becomes the label the buttons send, so a contact with several numbers
        // always gets its first one here.
        selectedContact = new SelectedContact(contact, numbers[0].getNumber());
        excludedContacts.add(contact);
        updateView();
    }

    public final void onFavoriteSelected(Contact contact) {
        onContactSelected(contact);
    }

    /**
     * A second pick from the search field while one is held replaces it.
     */
    public final void handleExistingRecipient() {
        // Clearing the pick puts its contact back in the list; a pick without a contact (a typed
        // number) has nothing to put back.
        if (selectedContact != null && selectedContact.hasContact()) {
            excludedContacts.remove(selectedContact.contact);
        }
        selectedContact = null;
        updateView();
    }

    public final void updateRecipients(boolean fromSearch) {
        updateSelectedView(fromSearch);
    }

    public final void updateView() {
        updateSelectedView(false);
        updateList();
        updateButtons(false);
    }

    public final void updateList() {
        loadContacts(false);
    }

    public final void updateSelectedView(boolean animate) {
        boolean picked = selectedContact != null;
        binding.selectedView.setVisibility(picked ? View.VISIBLE : View.GONE);
        if (picked) {
            // The pick's contact may be absent or not a Contact (a typed number), and then only
            // the number is shown; for "Anna" with "+4512345678" the strip reads "Anna
            // (+4512345678)".
            String name = selectedContact.contact instanceof Contact ? ((Contact) selectedContact.contact).getName() : null;
            binding.selectedText.setText(TextUtils.isEmpty(name) ? selectedContact.label : name + " (" + selectedContact.label + ")");
        }
    }

    public final void updateButtons(boolean busy) {
        // Both buttons need a pick with a non-empty number, and busy disables them even when a
        // pick is held.
        boolean enabled = selectedContact != null && !TextUtils.isEmpty(selectedContact.label) && !busy;
        binding.addButton.setEnabled(enabled);
        binding.transferButton.setEnabled(enabled);
        // Disabled buttons are dimmed to 40% so they read as unavailable.
        binding.addButton.setAlpha(enabled ? 1f : 0.4f);
        binding.transferButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Adds the pick to the call; the answer is handled by TransferResultCallback.
     */
    public final void addToCall() {
        // loading keeps a second tap from sending another addCall while one is out.
        if (selectedContact == null || TextUtils.isEmpty(selectedContact.label) || loading) {
            return;
        }
        loading = true;
        binding.addButton.setLoading(true);
        // The callback gets the number as well, so it can hand it back as the result once the
        // backend answers.
        RestClient.getApi().addCall(new AddCallRequest(selectedContact.label))
                .enqueue(new TransferResultCallback(this, selectedContact.label));
    }

    /**
     * Closes without a pick (cancel) or after one (the result is set by the callbacks).
     */
    public final void dismiss(boolean done) {
        ActivityUtils.hideKeyboard(this);
        // With done true, the result the callbacks set stays; only a cancel overwrites it with
        // RESULT_CANCELED.
        if (!done) {
            setResult(RESULT_CANCELED);
        }
        finish();
        // The slide runs the other way from how the call screen opened, so the screen leaves to
        // the right.
        overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel, with the same keyboard hiding and animation.
        dismiss(false);
    }
}
