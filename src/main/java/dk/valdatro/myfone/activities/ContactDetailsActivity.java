package dk.valdatro.myfone.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contacts.ContactCache;
import app.core.PhoneUtils;
import app.fragments.ViewActionRunnable;
import app.listeners.ContactAddressClickListener;
import app.listeners.ContactDetailsClickListener;
import app.listeners.ContactNumberCopyListener;
import app.listeners.ContextClickListener;
import app.listeners.ViewClickListener;
import app.messaging.ActionRunnable;
import app.model.Contact;
import app.model.PhoneNumber;
import app.response.AppointmentsResponse;

import base.BaseActivity;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;
import dk.valdatro.myfone.views.RoundButtonLoadView;

import java.util.List;

import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A contact's card (extra CONTACT): name and picture, each number with call and SMS (a long press
 * copies it), e-mail addresses, the colleague's appointments of the day and the favourite toggle;
 * a contact from the phone's address book can be opened in the phone's contacts app.
 */
public class ContactDetailsActivity extends BaseActivity {

    public static final int KEY = 0;

    /**
     * The views the listeners and tasks reach.
     */
    public static final class Binding {
        public final View rootLayout;
        public final View contentLayout;
        public final TextView nameView;
        public final ProfileImageAndStatusView profileImage;
        public final LinearLayout numbersContainer;
        public final LinearLayout emailsContainer;
        public final TextView favoriteButton;
        public final View addButton;
        public final View appointmentsHeader;
        public final LinearLayout appointmentList;
        public final LinearLayout appointmentsContainer;

        Binding(ContactDetailsActivity activity) {
            rootLayout = activity.findViewById(R.id.root_layout);
            contentLayout = activity.findViewById(R.id.content_layout);
            nameView = activity.findViewById(R.id.name);
            profileImage = activity.findViewById(R.id.profile_image);
            numbersContainer = activity.findViewById(R.id.phone_number_container);
            emailsContainer = activity.findViewById(R.id.emails_container);
            favoriteButton = activity.findViewById(R.id.favorite_button);
            addButton = activity.findViewById(R.id.add_button);
            appointmentsHeader = activity.findViewById(R.id.appointments_header);
            appointmentList = activity.findViewById(R.id.appointment_list);
            appointmentsContainer = activity.findViewById(R.id.appointments_container);
        }
    }

    /**
     * Call options of this card: the number shown to the called party (null = the line's own).
     */
    public static final class CallSettings {
        public String callerId;
    }

    /**
     * Shows a colleague's appointments: they are kept in the employee store, then drawn as rows.
     */
    public final class AppointmentsView {
        public void showAppointments(Long employeeId, List<AppointmentsResponse.Appointment> appointments) {
            if (employeeId != null && appointments != null) {
                contactCache.setGroups(employeeId, appointments);
            }
            new ViewActionRunnable(ContactDetailsActivity.this, contact, 2).run();
        }
    }

    public Binding binding;
    public Contact contact;
    public ContactCache contactCache;
    public final CallSettings callSettings = new CallSettings();
    public final AppointmentsView appointmentsView = new AppointmentsView();
    public boolean favorite;

    public static Intent createIntent(Context context) {
        return new Intent(context, ContactDetailsActivity.class);
    }

    /** The intent that opens this screen, under the name the list listeners use. */
    public static Intent newIntent(android.app.Activity activity) {
        return createIntent(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        binding = new Binding(this);
        setupToolbar();

        contact = (Contact) getIntent().getSerializableExtra("CONTACT");
        if (contact == null) {
            Logger2.warn("ContactDetailsActivity", "No contact to show");
            finish();
            return;
        }
        contactCache = App.getEmployeeStore();

        binding.nameView.setText(contact.getName());
        binding.profileImage.setContact(contact);
        showNumbers();
        showEmails();

        // Favourites and appointments exist for colleagues only.
        Long employeeId = contact.getEmployeeId();
        boolean colleague = employeeId != null;
        binding.favoriteButton.setVisibility(colleague ? View.VISIBLE : View.GONE);
        if (colleague) {
            List<Long> favoriteIds = App.getContactStore().favoriteIds;
            updateFavoriteButton(favoriteIds != null && favoriteIds.contains(contact.getContactId()));
            // Today's appointments: the stored ones at once, then the backend's.
            appointmentsView.showAppointments(employeeId, null);
            new ActionRunnable(this, 1).run();
        }
        binding.addButton.setVisibility(View.GONE);
        binding.appointmentsHeader.setVisibility(View.GONE);
    }

    private void showNumbers() {
        binding.numbersContainer.removeAllViews();
        for (Contact.ContactEntry entry : contact.getCallerEntries()) {
            View row = getLayoutInflater().inflate(R.layout.contact_details_phone_number_row, binding.numbersContainer, false);
            ((TextView) row.findViewById(R.id.number_label)).setText(entry.label);
            ((TextView) row.findViewById(R.id.number_value)).setText(entry.value);
            row.findViewById(R.id.call_button).setOnClickListener(v -> handleNumberClick(entry.value, contact, false, v));
            row.findViewById(R.id.text_button).setOnClickListener(new ContactAddressClickListener(this, entry, 0));
            row.setOnLongClickListener(new ContactNumberCopyListener(this, entry));
            binding.numbersContainer.addView(row);
        }
    }

    private void showEmails() {
        binding.emailsContainer.removeAllViews();
        String[] emails = contact.getEmails();
        if (emails == null) {
            return;
        }
        for (String email : emails) {
            TextView row = new TextView(this);
            row.setText(email);
            row.setTextColor(getColor(R.color.dodger_blue));
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new ContextClickListener(this, email, 0));
            binding.emailsContainer.addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A number's buttons: SMS (sms true) or call, the button showing the call being placed.
     */
    public final void handleNumberClick(String number, Contact contact, boolean sms, View button) {
        if (sms) {
            PhoneUtils.sendSms(this, number);
        } else if (button instanceof RoundButtonLoadView) {
            startCall(number, (RoundButtonLoadView) button);
        } else {
            callNumber(number, callSettings.callerId);
        }
    }

    public final void selectNumber(String number, Contact contact, boolean sms, View anchor) {
        handleNumberClick(number, contact, sms, anchor);
    }

    /**
     * Places the call on the phone. The caller id is the one the phone's line presents; the app has
     * no way to change it per call, so it is only logged.
     */
    public final void callNumber(String number, String callerId) {
        if (callerId != null) {
            Logger2.log("ContactDetailsActivity", "Calling " + number + " as " + callerId);
        }
        PhoneUtils.call(this, number);
    }

    /**
     * Places the call with the button spinning until the phone has taken it over.
     */
    public final void startCall(String number, RoundButtonLoadView button) {
        button.setLoading(true);
        callNumber(number, callSettings.callerId);
        button.postDelayed(() -> button.setLoading(false), 1000);
    }

    /**
     * The card's action (toolbar): a colleague is a favourite or not; any other contact opens in the
     * phone's contacts app (editContact).
     */
    public final void handleActionClick() {
        if (contact.getEmployeeId() != null) {
            if (favorite) {
                new ContactDetailsClickListener(this, 0).onClick(binding.favoriteButton);
            } else {
                new ViewClickListener(this, 1).onClick(binding.favoriteButton);
            }
        } else {
            editContact();
        }
    }

    /**
     * Opens the contact in the phone's contacts app; a contact that is not in the phone book (a
     * colleague) opens there as a new contact with the card's name, first number and e-mail.
     */
    public final void editContact() {
        String phonebookId = contact.getPhonebookId();
        Intent intent;
        if (phonebookId != null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, phonebookId));
        } else {
            PhoneNumber[] numbers = contact.getPhoneNumbers();
            intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI)
                    .putExtra(ContactsContract.Intents.Insert.NAME, contact.getName())
                    .putExtra(ContactsContract.Intents.Insert.PHONE, numbers.length > 0 ? numbers[0].getNumber() : null)
                    .putExtra(ContactsContract.Intents.Insert.EMAIL, contact.getEmail());
        }
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            Logger2.warn("ContactDetailsActivity", "No contacts app: " + e.getMessage());
        }
    }

    public final void setFavorite(boolean favorite) {
        updateFavoriteButton(favorite);
    }

    public final void updateFavoriteButton(boolean favorite) {
        this.favorite = favorite;
        binding.favoriteButton.setText(favorite ? R.string.contact_details_remove_favorite : R.string.contact_details_add_favorite);
        binding.favoriteButton.setOnClickListener(favorite ? new ContactDetailsClickListener(this, 0) : new ViewClickListener(this, 1));
    }

    /**
     * Answer to adding or removing the contact as a favourite; a failure takes the change back.
     */
    public static class FavoriteChangeCallback implements Callback<Void> {
        public final ContactDetailsActivity activity;
        private final boolean added;

        FavoriteChangeCallback(ContactDetailsActivity activity, boolean added) {
            this.activity = activity;
            this.added = added;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (!response.isSuccessful()) {
                undo();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            undo();
        }

        private void undo() {
            if (added) {
                App.getContactStore().removeFavorite(activity.contact.getContactId());
            } else {
                App.getContactStore().addFavorite(activity.contact.getContactId());
            }
            activity.updateFavoriteButton(!added);
            activity.showErrorDialog(R.string.error_general_title, R.string.error_general_message);
        }
    }

    public static final class AddFavoriteCallback extends FavoriteChangeCallback {
        public AddFavoriteCallback(ContactDetailsActivity activity) {
            super(activity, true);
        }
    }

    public static final class RemoveFavoriteCallback extends FavoriteChangeCallback {
        public RemoveFavoriteCallback(ContactDetailsActivity activity) {
            super(activity, false);
        }
    }
}
