/*
 * Shows the details of one call-history record passed in the intent under "ITEM": the caller's
 * name, the call date, one or more phone-number rows with call and text buttons, and a list of
 * that party's calls from the same day. The name comes from a contact found by phone suffix, then
 * from ContactHelper's lookup, then from the raw number, and a hidden number gets a fixed label
 * instead. A found contact supplies the number rows and the numbers used to match calls; without
 * one, the single remote number does both. The call list is read from the shared cache returned by
 * App.getCallCache.
 */
package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contacts.ListObservable;
import app.listeners.ArgClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter;
import app.listeners.IndexedClickListener;
import app.listeners.ScreenClickDispatcher;
import app.model.CallRecord;
import app.model.Contact;
import app.sync.ContactHelper;
import app.ui.support.AppHelpers;
import app.ui.support.DisplayNameFormatter;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.PhoneNumber;

import base.BaseActivity;

public class RecentsContactActivity extends BaseActivity {

    public final static int INITIAL_INDEX = 0;

    public ListObservable callHistory;
    public String number;
    public LinearLayout callsContainer;
    /**
     * Assigned only when the suffix lookup in onCreate finds a contact, and read later by the
     * call-matching loop to compare calls against every number the contact has.
     */
    public Contact contact;

    /**
     * The record being shown, or null when the intent has no "ITEM" extra; in that case onCreate
     * only sets the toolbar title.
     */
    public CallRecord callItem;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a left-to-right slide when the screen is left with the back button.
        overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history_item_details);

        this.callHistory = App.getCallCache ();

        TextView nameLabel = findViewById(R.id.name);
        callsContainer = findViewById(R.id.calls_container);

        callItem = (CallRecord)getIntent().getSerializableExtra("ITEM");

        if (callItem != null) {
            number = callItem.getRemoteNumber();
            // This local shadows the field of the same name; the field is copied from it only in
            // the contact branch further down.
            Contact contact = App.getContactStore().findByPhoneSuffix(number);
            String name;
            if (callItem.hasNoAPhoneNumber())
                name = getString(R.string.recents_hidden_number);
            else {
                // The lookup result is used only when no contact was found, and the raw number is
                // used only when both give nothing.
                name = ContactHelper.lookupDisplayName (number);
                if (contact != null)
                    name =  contact.getName();
                else if (name == null)
                    name = number;
            }

            nameLabel.setText(name);

            View callButton = findViewById(R.id.call_icon);
            // A record without a phone number cannot be called back, so its call button is
            // disabled; the row buttons below follow the same rule.
            callButton.setEnabled(!callItem.hasNoAPhoneNumber());
            callButton.setOnClickListener(new IndexedClickListener(this, 3));

            TextView dateLabel = findViewById(R.id.call_date);

            long timeInSeconds = callItem.getCallStartedTimestamp();
            // The record's timestamp is in seconds, and Date expects milliseconds, so
            // 1,700,000,000 s becomes 1,700,000,000,000 ms.
            String date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(new Date(timeInSeconds * 1000));
            dateLabel.setText(date);

            LinearLayout phoneNumberContainer = findViewById(R.id.phone_number_container);
            if (contact != null) {
                this.contact = contact;
                String fullName = contact.getName();
                // The first name is the text before the first space, so "Anna Maria Berg" gives
                // "Anna"; a name without a space is used whole.
                String firstName = fullName;
                if (!TextUtils.isEmpty(fullName)) {
                    if (fullName.contains(" ")) {
                        String[] nameArr = fullName.split(" ");
                        if (nameArr.length > 0)
                            firstName = nameArr[0];
                    }
                }

                // This replaces the plain name set on the label above with the full name, with its
                // first-name part passed to the formatter for highlighting.
                CharSequence displayName = DisplayNameFormatter.highlight(fullName, firstName);
                nameLabel.setText(displayName);

                ProfileImageAndStatusView profileImage = findViewById(R.id.profile_image);
                profileImage.setContact(contact);

                for (Contact.ContactEntry entry : contact.getCallerEntries()) {
                    View numberView = getLayoutInflater().inflate(R.layout.contact_details_phone_number_row, phoneNumberContainer, false);
                    TextView label = numberView.findViewById(R.id.number_label);
                    label.setText(entry.label);
                    TextView value = numberView.findViewById(R.id.number_value);
                    value.setText(entry.value);

                    // Only entries of type 2 get a visible text button with its own listener;
                    // other entries leave that button as the layout inflated it.
                    if (entry.type == 2) {
                        View smsView = numberView.findViewById(R.id.text_button);
                        smsView.setVisibility(View.VISIBLE);
                        smsView.setOnClickListener((new ScreenClickDispatcher(this, entry, 2)));
                        smsView.setEnabled (!callItem.hasNoAPhoneNumber());
                    }

                    View phoneView = numberView.findViewById(R.id.call_button);
                    phoneView.setOnClickListener(new ArgClickListener(this, entry, 0));
                    phoneView.setEnabled (!callItem.hasNoAPhoneNumber());
                    phoneNumberContainer.addView(numberView);
                }
            } else {
                // With no contact there is one row, showing the generic number label and the raw
                // remote number.
                View numberView = getLayoutInflater().inflate(R.layout.contact_details_phone_number_row, phoneNumberContainer, false);
                TextView label = numberView.findViewById(R.id.number_label);
                label.setText(R.string.recents_details_number_label);
                TextView value = numberView.findViewById(R.id.number_value);
                value.setText(this.number);

                View smsView = numberView.findViewById(R.id.text_button);
                smsView.setVisibility(View.VISIBLE);
                smsView.setOnClickListener(new ClickRouter(RecentsContactActivity.this, 6));
                smsView.setEnabled (!callItem.hasNoAPhoneNumber());

                View phoneView = numberView.findViewById(R.id.call_button);
                phoneView.setOnClickListener(new ClickDispatcher(RecentsContactActivity.this, 6));
                phoneView.setEnabled (!callItem.hasNoAPhoneNumber());
                phoneNumberContainer.addView(numberView);
            }
        }

        setToolbarTitle(getString(R.string.recents_title));

        // The title is set before this return, so the screen gets its title even without a record.
        if (callItem == null)
            return;

        List<CallRecord> calls = callHistory.getItems ();

        LayoutInflater inflater = getLayoutInflater();
        for (CallRecord call : calls) {
            boolean match = false;
            // A hidden number cannot be matched by number, so only the record with the same id,
            // which is the shown record itself, is listed.
            if (callItem.hasNoAPhoneNumber()) {
                long id1 = callItem.getId();
                long id2 = call.getId();
                if (id1 != id2)
                    continue;
                match = true;
            } else {
                boolean matchPhoneNumber = false;
                if (this.contact != null) {
                    PhoneNumber[] numbers = this.contact.getPhoneNumbers();
                    for (PhoneNumber entry : numbers) {
                        String num = entry.getNumber();
                        // A contact number matches when it equals the call's A or B number, or
                        // when it is at least 8 characters long and ends with a non-empty A or B
                        // number. For example, "+4512345678" matches a call from "12345678". The
                        // non-empty checks matter because every string ends with "", which would
                        // otherwise match every call.
                        if (num.equals(call.getAPhoneNumber()) || num.equals(call.getBPhoneNumber()) || ((num.length() >= 8) && (((call.getAPhoneNumber().length() > 0) && num.endsWith(call.getAPhoneNumber())) || ((call.getBPhoneNumber().length() > 0) && num.endsWith(call.getBPhoneNumber()))))) {
                            matchPhoneNumber = true;
                            break;
                        }
                    }
                } else {
                    // This uses the same rule as the contact branch, applied to the raw remote
                    // number: an exact match on A or B, or a suffix match when the number has at
                    // least 8 characters.
                    matchPhoneNumber = call.getAPhoneNumber().equals(number) || call.getBPhoneNumber().equals(number);
                    if (number.length() >= 8) {
                        if (((call.getAPhoneNumber().length() > 0) && number.endsWith(call.getAPhoneNumber())))
                            matchPhoneNumber = true;
                        if (((call.getBPhoneNumber().length() > 0) && number.endsWith(call.getBPhoneNumber())))
                            matchPhoneNumber = true;
                    }
                }

                if (!matchPhoneNumber)
                    continue;

                // Calls must fall on the same calendar day as the shown record, comparing year and
                // day of year in the device's default time zone.
                Calendar callCalendar = Calendar.getInstance();
                callCalendar.setTimeInMillis(call.getCallStartedTimestamp() * 1000);

                Calendar compareCalendar = Calendar.getInstance();
                compareCalendar.setTimeInMillis(this.callItem.getCallStartedTimestamp() * 1000);
                if ((callCalendar.get(Calendar.YEAR) != compareCalendar.get(Calendar.YEAR)) || (callCalendar.get(Calendar.DAY_OF_YEAR) != compareCalendar.get(Calendar.DAY_OF_YEAR)))
                    continue;

                // As a last check, the call must share at least one exact A or B number with the
                // shown record, so a suffix match alone does not list a call.
                if (call.getAPhoneNumber().equals(callItem.getAPhoneNumber()) || call.getAPhoneNumber().equals(callItem.getBPhoneNumber()) || call.getBPhoneNumber().equals(callItem.getAPhoneNumber()) || call.getBPhoneNumber().equals(callItem.getBPhoneNumber()))
                    match = true;
            }

            if (match) {
                View callView = inflater.inflate(R.layout.call_history_details_call_item, callsContainer, false);
                TextView timeLabel = callView.findViewById(R.id.time);
                long callTimeInSeconds = call.getCallStartedTimestamp();
                String text = AppHelpers.formatClockTime().format(new Date(callTimeInSeconds * 1000));
                timeLabel.setText(text);


                TextView callDirectionLabel = callView.findViewById(R.id.call_direction);
                int textId = call.isOutgoing() ? R.string.recents_details_outgoing_call : R.string.recents_details_incoming_call;
                callDirectionLabel.setText(textId);

                TextView durationLabel = callView.findViewById(R.id.duration);
                if (call.isMissed())
                    text = getString(R.string.recents_details_duration_missed);
                else {
                    long duration = call.getDuration();
                    // Durations over 60 seconds show whole minutes by integer division, so 125 s
                    // shows 2. Exactly 60 s or less shows seconds. The "%1" placeholder in the
                    // string resource is replaced literally.
                    if (duration > 60) {
                        int minutes = (int) Math.floor(duration / 60);
                        text = getString(R.string.recents_details_duration_minutes).replace("%1", String.valueOf(minutes));
                    } else
                        text = getString(R.string.recents_details_duration_seconds).replace("%1", String.valueOf(duration));
                }
                durationLabel.setText(text);

                callsContainer.addView(callView);
            }
        }
    }
}
