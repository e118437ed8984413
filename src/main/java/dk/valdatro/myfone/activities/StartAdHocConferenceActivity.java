/*
 * Keeps the picked participants in selectedContacts and rebuilds two views from that list: the
 * recipient chips, and the contact list with picked contacts left out. Each change to the
 * selection goes through updateView, which redraws the chips, rebuilds the filtered list, posts it
 * to the main thread and sets whether the start button is enabled. Starting sets the starting
 * flag, sends the chip labels as the numbers to call, and closes the screen with the conference on
 * success; otherwise it clears the flag so the user can try again.
 */
package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactFilter;
import app.adapters.ContactsAdapter;
import app.listeners.AdHocEditorActionListener;
import app.listeners.AdHocScrollListener;
import app.listeners.AdHocSearchTextWatcher;
import app.listeners.ContactListUpdater;
import app.listeners.DispatchingClickListener;
import app.listeners.FavoritesItemListener;
import app.listeners.IndexedClickListener;
import app.listeners.StartAdHocKeyListener;
import app.listeners.StartAdHocTouchListener;
import app.listeners.ViewClickListener;
import app.model.Contact;
import app.model.PhoneNumber;
import app.model.SelectedContact;
import app.model.ValueHolder;
import app.network.RestClient;
import app.request.CreateConferenceRequest;
import app.response.ConferenceResponse;
import app.ui.support.AppExecutors;

import base.BaseActivity;

import callbacks.NotesRefreshListener;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.SearchView;

import dynamite.ipc.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds an ad-hoc conference: the user picks participants (contacts from the list or favourites,
 * or typed numbers), each shown as a recipient chip, then starts it; the backend creates the
 * conference with their numbers and the result (RESULT_OK, CONFERENCE) goes back to the starting
 * screen (request 1982 or 5842).
 */
public class StartAdHocConferenceActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Looks up each view by id in its constructor, so it must be built after setContentView.
     */
    public static final class Binding {
        public final RecyclerView recyclerView;
        public final TextView emptyView;
        public final LinearLayout recipientsContainer;
        public final View startButton;
        public final View clearButton;
        public final View cancelButton;

        Binding(StartAdHocConferenceActivity activity) {
            recyclerView = activity.findViewById(R.id.recycler_view);
            emptyView = activity.findViewById(R.id.empty_view);
            recipientsContainer = activity.findViewById(R.id.receivers_container);
            startButton = activity.findViewById(R.id.start_button);
            clearButton = activity.findViewById(R.id.clear_button);
            cancelButton = activity.findViewById(R.id.cancel_button);
        }
    }

    public Binding binding;
    public SearchView searchView;
    public EditText searchField;
    public ContactsAdapter contactsAdapter;
    /**
     * Current search text; an empty string shows every contact not already picked.
     */
    public String query = "";

    /**
     * The participants, in the order they were picked; a contact's holder has the contact's
     * identifier as value, a typed number none.
     */
    public final List<SelectedContact> selectedContacts = new ArrayList<>();
    /**
     * The recipient chip marked for removal (a second delete key press removes it).
     */
    public ValueHolder selectedRecipient;
    public final Set<Object> excludedContacts = new HashSet<>();
    /**
     * A pick in progress (cleared with the selection).
     */
    public Object pendingContact;
    /**
     * True while a create-conference request is running; it blocks a second start and keeps the
     * start button disabled.
     */
    public boolean starting;
    /**
     * Replaced with a new list, never changed in place, by refreshContacts, so a list already
     * posted to ContactListUpdater is not modified afterwards.
     */
    private List<Contact> shownContacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad_hoc_conference);
        // Must come after setContentView, because Binding looks its views up at construction.
        binding = new Binding(this);
        setTitle(R.string.conference_ad_hoc_title);

        searchView = findViewById(R.id.search_view);
        searchField = searchView.searchField;
        searchField.addTextChangedListener(new AdHocSearchTextWatcher(this));
        searchField.setOnEditorActionListener(new AdHocEditorActionListener(this));
        searchField.setOnKeyListener(new StartAdHocKeyListener(this));
        binding.recipientsContainer.setOnTouchListener(new StartAdHocTouchListener(this));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same activity is handed to the adapter together with two index-based listeners, one
        // for contact taps and one for favourites.
        contactsAdapter = new ContactsAdapter(new NotesRefreshListener(this, 10), new FavoritesItemListener(this, 1), this);
        binding.recyclerView.setAdapter(contactsAdapter);
        binding.recyclerView.addOnScrollListener(new AdHocScrollListener(this));

        binding.startButton.setOnClickListener(new ViewClickListener(this, 9));
        binding.clearButton.setOnClickListener(new IndexedClickListener(this, 6));
        binding.cancelButton.setOnClickListener(v -> finish());

        // Builds and posts the first list; updateView(false) then draws no chips and disables
        // start, since nothing is picked yet.
        refreshContacts();
        applyFilter(false);
        updateView(false);
    }

    /**
     * Contacts not picked yet; with a search text only those whose name or number contains it.
     */
    public final void refreshContacts() {
        // The query is lowercased once with the default locale; matches lowercases names the same
        // way, e.g. "ann" finds "Anna".
        String text = query.toLowerCase(Locale.getDefault());
        List<Contact> shown = new ArrayList<>();
        List<Contact> all = App.getContactStore().getContacts();
        // If the store has no list, nothing is shown instead of failing.
        if (all != null) {
            for (Contact contact : all) {
                // Picked contacts are skipped even when they match the search.
                if (isRecipient(contact.getIdentifier())) {
                    continue;
                }
                if (text.isEmpty() || matches(contact, text)) {
                    shown.add(contact);
                }
            }
        }
        shownContacts = shown;
    }

    private static boolean matches(Contact contact, String text) {
        if (contact.getName() != null && contact.getName().toLowerCase(Locale.getDefault()).contains(text)) {
            return true;
        }
        // Numbers are compared as typed, without case folding, e.g. the query "45" matches
        // "+4512345678".
        PhoneNumber[] numbers = contact.getPhoneNumbers();
        if (numbers != null) {
            for (PhoneNumber number : numbers) {
                if (number.getNumber() != null && number.getNumber().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the contacts found by refreshContacts on the list (on the main thread).
     */
    public final void applyFilter(boolean scrollToTop) {
        // Runs later on the main thread, with the list current at posting time, the ALL filter,
        // two empty lists and the scroll flag.
        AppExecutors.getMainHandler().post(new ContactListUpdater(this, ContactFilter.ALL, shownContacts,
                new ArrayList<>(), new ArrayList<>(), scrollToTop));
    }

    /**
     * Linear scan over the participants; typed numbers have no value, so they never match a
     * contact identifier.
     */
    private boolean isRecipient(Object identifier) {
        for (ValueHolder holder : selectedContacts) {
            if (holder.hasValue() && holder.value.equals(identifier)) {
                return true;
            }
        }
        return false;
    }

    public final void onContactSelected(Contact contact) {
        PhoneNumber[] numbers = contact.getPhoneNumbers();
        // A contact with no numbers is ignored without any message.
        if (numbers == null || numbers.length == 0) {
            return;
        }
        // Only the contact's first number is used for the call.
        selectReceiver(contact, numbers[0].getNumber());
    }

    public final void onFavoriteSelected(Contact contact) {
        onContactSelected(contact);
    }

    /**
     * Adds the contact, with the number to call it on, to the participants.
     */
    public final void selectReceiver(Contact contact, String number) {
        Object id = contact.getIdentifier();
        // Picking a contact a second time adds nothing, but the marked chip is still cleared and
        // the views are redrawn.
        if (!isRecipient(id)) {
            selectedContacts.add(new SelectedContact(contact, number));
        }
        selectedRecipient = null;
        updateRecipients(true);
        updateView(true);
    }

    /**
     * Redraws the recipient chips; a tap on a chip marks it (DispatchingClickListener 0).
     */
    public final void updateRecipients(boolean scrollToEnd) {
        // All chips are rebuilt from selectedContacts on each call, so the container always
        // matches the list.
        binding.recipientsContainer.removeAllViews();
        for (ValueHolder holder : selectedContacts) {
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.receiver_item, binding.recipientsContainer, false);
            chip.setText(holder.label);
            // The marked chip is found by identity, so only that exact holder is shown as
            // selected.
            chip.setSelected(holder == selectedRecipient);
            // A new listener is made on each tap; it carries the holder so that the tapped chip
            // can be marked.
            chip.setOnClickListener(v -> new DispatchingClickListener(this, holder, 0).onClick(v));
            binding.recipientsContainer.addView(chip);
        }
    }

    public final void updateView(boolean scrollToEnd) {
        updateSelectedView(scrollToEnd);
        // Rebuilding the list removes newly picked contacts from it.
        updateList(false);
        updateButtons(false);
    }

    public final void updateSelectedView(boolean scrollToEnd) {
        updateRecipients(scrollToEnd);
    }

    public final void updateList(boolean scrollToTop) {
        refreshContacts();
        applyFilter(scrollToTop);
    }

    public final void updateButtons(boolean busy) {
        // Start is enabled only with at least one participant, no busy flag and no request
        // running; e.g. two participants while starting is true gives disabled.
        boolean enabled = !selectedContacts.isEmpty() && !busy && !starting;
        binding.startButton.setEnabled(enabled);
        // Disabled is also shown by dimming the button to 40% opacity.
        binding.startButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Creates the conference with the participants' numbers; on success the screen closes with the
     * conference as its result.
     */
    public final void startConference() {
        // Does nothing with no participants or while a request is already running, which guards
        // against double taps.
        if (selectedContacts.isEmpty() || starting) {
            return;
        }
        List<String> numbers = new ArrayList<>();
        for (ValueHolder holder : selectedContacts) {
            // The chip label is what is sent as the number; holders with an empty label are left
            // out.
            if (!TextUtils.isEmpty(holder.label)) {
                numbers.add(holder.label);
            }
        }
        // Set before the request so the button is disabled at once; both callbacks clear it again.
        starting = true;
        updateButtons(true);
        ActivityUtils.hideKeyboard(this);
        // The conference is named with the screen's title string; the second request argument is
        // passed as null.
        RestClient.getApi().createConference(new CreateConferenceRequest(getString(R.string.conference_ad_hoc_title), null, numbers))
                .enqueue(new Callback<ConferenceResponse>() {
                    @Override
                    public void onResponse(Call<ConferenceResponse> call, Response<ConferenceResponse> response) {
                        starting = false;
                        ConferenceResponse conference = response.body();
                        if (response.isSuccessful() && conference != null) {
                            // The caller reads the created conference from the CONFERENCE extra of
                            // the RESULT_OK result.
                            setResult(RESULT_OK, new android.content.Intent().putExtra("CONFERENCE", conference));
                            finish();
                        } else {
                            // starting is already false here, so the button becomes usable again
                            // for a retry.
                            updateButtons(false);
                            showErrorDialog(R.string.error_general_title, R.string.error_general_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ConferenceResponse> call, Throwable t) {
                        starting = false;
                        updateButtons(false);
                        showErrorDialog(R.string.error_general_title, R.string.error_general_message);
                    }
                });
    }
}
