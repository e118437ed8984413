/*
 * Another kind-switched Runnable: the int passed last picks one of eight bodies, and target and
 * argument are cast to the types that body needs. Kind 0 logs a fragment violation and rethrows
 * it, 1 delivers an event to the handler held as a map entry's key, and 2 fills a contact details
 * screen with appointment rows, the contact's name and an add button. Kinds 3 and 4 start
 * conference and label syncs tied to a SwipeRefreshLayout, 5 swaps a notes adapter's list through
 * DiffUtil, 6 reloads profiles, and any other kind syncs contacts for the queues screen.
 * FragmentTaskRunnable kind 2 sets this class's kind 4 as its PendingWork idle action.
 */
package app.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.NotesAdapter;
import app.adapters.NotesDiffCallback;
import app.response.AppointmentsResponse;
import app.response.ItemsResponse;
import app.contacts.ContactStore;
import app.core.PendingWork;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import app.listeners.ContactDetailsClickListener;
import app.model.Contact;
import app.network.RestClient;
import app.sync.ContactsSyncCallback;
import app.sync.SyncHelper;
import app.tasks.DelayedOpenTask;
import app.ui.AdminResultCallback;
import app.ui.ContactsFragment;
import app.ui.NotesFragment;
import app.ui.SingleActionCallback;
import app.ui.ProfilesFragment;
import app.ui.QueuesFragment;
import app.ui.RefreshCallback;
import app.ui.ConferenceFragment;
import app.workers.AppointmentsRunnable;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.utils.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.util.ViewLookup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); values other than 0 to 6 reach the default queues branch.
     */
    public final int kind;

    /**
     * First constructor argument, cast per kind, e.g. the tag string for kind 0 or the map entry
     * for kind 1.
     */
    public final Object target;

    /**
     * Second constructor argument, cast per kind, e.g. the violation for kind 0 or the new notes
     * list for kind 5.
     */
    public final Object argument;

    /**
     * Arguments arrive as target, argument, kind, the same order as FragmentTaskRunnable uses.
     */
    public ViewActionRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Declared outside the switch but only assigned and read in kind 3.
        ConferenceFragment syncFragment;
        switch (this.kind) {
            case 0:
                String str = (String) this.target;
                FragmentException fragmentException = (FragmentException) this.argument;
                Intrinsics.checkNotNullParameter(fragmentException, "$violation");
                // Logs under the FragmentStrictMode tag with the violation as the throwable, then
                // throws it; since run() declares nothing, the violation is unchecked and
                // propagates to whatever thread runs this.
                Log.e("FragmentStrictMode", Intrinsics.stringPlus("Policy violation with PENALTY_DEATH in ", str), fragmentException);
                throw fragmentException;
            case 1:
                Map.Entry entry = (Map.Entry) this.target;
                Event event = (Event) this.argument;
                ((EventHandler) entry.getKey()).handle(event);
                return;
            case 2:
                ContactDetailsActivity contactDetailsActivity = (ContactDetailsActivity) this.target;
                Contact contact = (Contact) this.argument;
                int i = ContactDetailsActivity.KEY;
                Objects.requireNonNull(contactDetailsActivity);
                // Gathers one inflated row per appointment; it stays empty when there is no
                // employee ID or no appointments.
                ArrayList arrayList = new ArrayList();
                Long employeeId = contact.getEmployeeId();
                // Without an employee ID no appointments are looked up, and the tail below clears
                // the list and hides its header.
                if (employeeId != null) {
                    long j = employeeId;
                    // Appointments are looked up by employee ID in the activity's contact cache; a
                    // null or empty list skips the loop and goes to the shared tail further down.
                    List<AppointmentsResponse.Appointment> list = contactDetailsActivity.contactCache.groups.get(j);
                    if (list != null && !list.isEmpty()) {
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            AppointmentsResponse.Appointment appointment = list.get(i2);
                            // Inflated against appointmentList for its layout params but not
                            // attached to it (false); finished rows are only collected in
                            // arrayList.
                            View inflate = contactDetailsActivity.getLayoutInflater().inflate(R.layout.contact_details_appointment_row, contactDetailsActivity.binding.appointmentList, false);
                            // Required children are looked up in turn, and the first missing one
                            // sets i3 to its ID before the NullPointerException below; i3 starts
                            // at R.id.color because a missing color view is the only branch that
                            // does not reassign it.
                            View findRequiredView = ViewLookup.findChildViewById(inflate, R.id.bottom_divider);
                            int i3 = R.id.color;
                            if (findRequiredView != null) {
                                View findRequiredView2 = ViewLookup.findChildViewById(inflate, R.id.color);
                                if (findRequiredView2 != null) {
                                    TextView textView = (TextView) ViewLookup.findChildViewById(inflate, R.id.end_time);
                                    if (textView != null) {
                                        TextView textView2 = (TextView) ViewLookup.findChildViewById(inflate, R.id.location);
                                        if (textView2 != null) {
                                            TextView textView3 = (TextView) ViewLookup.findChildViewById(inflate, R.id.start_time);
                                            if (textView3 != null) {
                                                TextView textView4 = (TextView) ViewLookup.findChildViewById(inflate, R.id.title);
                                                if (textView4 != null) {
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                                    // A non-empty color string goes to Color.parseColor,
                                                    // which throws IllegalArgumentException on a value
                                                    // it cannot parse; a null or empty color falls back
                                                    // to transparent.
                                                    if (appointment.getColor() != null && appointment.getColor().length() > 0) {
                                                        findRequiredView2.setBackgroundColor(Color.parseColor(appointment.getColor()));
                                                    } else {
                                                        findRequiredView2.setBackgroundColor(ContextCompat.getColor(contactDetailsActivity, R.color.transparent));
                                                    }
                                                    // Start and end are seconds, multiplied by 1000 for
                                                    // Calendar; e.g. 1700000000 becomes 1700000000000 ms
                                                    // and is formatted as local HH:mm.
                                                    Calendar instance = Calendar.getInstance();
                                                    instance.setTimeInMillis(appointment.getStart() * 1000L);
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                                    textView3.setText(simpleDateFormat.format(instance.getTime()));
                                                    instance.setTimeInMillis(appointment.getEnd() * 1000L);
                                                    textView.setText(simpleDateFormat.format(instance.getTime()));
                                                    textView4.setText(appointment.getTitle());
                                                    textView2.setText(appointment.getLocation());
                                                    // Current time in seconds; a row gets the pale blue
                                                    // background when start <= now < end, so an
                                                    // appointment ending exactly now is not highlighted.
                                                    long time = new Date().getTime() / 1000L;
                                                    if (appointment.getStart() <= time && time < appointment.getEnd()) {
                                                        constraintLayout.setBackgroundResource(R.drawable.appointment_pale_blue_background);
                                                    }
                                                    // Only the last row hides its bottom divider, so the
                                                    // list ends without a trailing line.
                                                    if (i2 == list.size() - 1) {
                                                        findRequiredView.setVisibility(8);
                                                    }
                                                    arrayList.add(constraintLayout);
                                                    // Moves on to the next appointment; the throw below
                                                    // is reached only when a required view is missing.
                                                    continue;
                                                } else {
                                                    i3 = R.id.title;
                                                }
                                            } else {
                                                i3 = R.id.start_time;
                                            }
                                        } else {
                                            i3 = R.id.location;
                                        }
                                    } else {
                                        i3 = R.id.end_time;
                                    }
                                }
                            } else {
                                i3 = R.id.bottom_divider;
                            }
                            // getResourceName turns the missing ID back into its resource name for
                            // the message.
                            throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(i3));
                        }
                        // After the loop: if the employee is found in the employee store, the add
                        // button is shown with a click listener and the name view shows the cached
                        // name; otherwise the button is hidden.
                        if (contact.getEmployeeId() != null) {
                            ItemsResponse.CachedName findContact = App.getEmployeeStore().findContact(contact.getEmployeeId());
                            if (findContact != null) {
                                contactDetailsActivity.binding.addButton.setVisibility(0);
                                contactDetailsActivity.binding.addButton.setOnClickListener(new ContactDetailsClickListener(contactDetailsActivity, 1));
                                contactDetailsActivity.binding.nameView.setText(findContact.getName());
                            } else {
                                contactDetailsActivity.binding.addButton.setVisibility(8);
                            }
                        }
                        if (employeeId != null) {
                            // The rows go to AppointmentsRunnable kind 4, posted to
                            // appointmentList so they are handled on its message queue after the
                            // current work.
                            contactDetailsActivity.binding.appointmentList.post(new AppointmentsRunnable(contactDetailsActivity, arrayList, 4));
                            return;
                        }
                        contactDetailsActivity.binding.appointmentList.removeAllViews();
                        contactDetailsActivity.binding.appointmentsHeader.setVisibility(8);
                        return;
                    }
                }
                // Reached when there is no employee ID, or the appointment list is null or empty;
                // arrayList is then empty.
                if (contact.getEmployeeId() != null) {
                    ItemsResponse.CachedName findContact2 = App.getEmployeeStore().findContact(contact.getEmployeeId());
                    if (findContact2 != null) {
                        contactDetailsActivity.binding.addButton.setVisibility(0);
                        contactDetailsActivity.binding.addButton.setOnClickListener(new ContactDetailsClickListener(contactDetailsActivity, 1));
                        contactDetailsActivity.binding.nameView.setText(findContact2.getName());
                    } else {
                        contactDetailsActivity.binding.addButton.setVisibility(8);
                    }
                }
                // With an employee ID the empty row list is still posted; without one the list is
                // cleared and its header hidden (GONE).
                if (employeeId != null) {
                    contactDetailsActivity.binding.appointmentList.post(new AppointmentsRunnable(contactDetailsActivity, arrayList, 4));
                    return;
                }
                contactDetailsActivity.binding.appointmentList.removeAllViews();
                contactDetailsActivity.binding.appointmentsHeader.setVisibility(8);
                return;
            case 3:
                syncFragment = (ConferenceFragment) this.target;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.argument;
                Objects.requireNonNull(syncFragment);
                // The count is raised once under the PendingWork's own lock, matching the single
                // SingleActionCallback created below; onIdle is a DelayedOpenTask built with the
                // fragment and the refresh layout.
                PendingWork pendingWork = new PendingWork();
                synchronized (pendingWork) {
                    pendingWork.count++;
                }
                pendingWork.onIdle = new DelayedOpenTask(syncFragment, swipeRefreshLayout, 4);
                pendingWork.runIfIdle();
                ContactStore accountInfo = App.getAccountInfo();
                SingleActionCallback getCallback = new SingleActionCallback(pendingWork, 0);
                ArrayList<Long> atomicIntegerArray = SyncHelper.pendingIds;
                // Conferences are fetched asynchronously, and the callback receives the account
                // info together with the PendingWork-linked callback.
                RestClient.getApi().getConferences().enqueue(new ContactsSyncCallback(accountInfo, getCallback));
                return;
            case 4:
                ContactsFragment contactsFragment = (ContactsFragment) this.target;
                SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) this.argument;
                int i5 = ContactsFragment.MODE_DEFAULT;
                Objects.requireNonNull(contactsFragment);
                // Runs as the idle action of FragmentTaskRunnable kind 2; RefreshCallback is given
                // both the fragment and the refresh layout.
                SyncHelper.syncLabels(App.getContactStore(), new RefreshCallback(contactsFragment, swipeRefreshLayout2));
                return;
            case 5:
                NotesFragment notesFragment = (NotesFragment) this.target;
                List list2 = (List) this.argument;
                int i6 = NotesFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(notesFragment, "this$0");
                NotesAdapter notesAdapter = notesFragment.adapter;
                Objects.requireNonNull(notesAdapter);
                Intrinsics.checkNotNullParameter(list2, "newList");
                // calculateDiff runs synchronously here, before notes is replaced, and the updates
                // are dispatched only after clear and addAll, so the adapter already holds the new
                // list when it is notified.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NotesDiffCallback(notesAdapter, list2));
                notesAdapter.notes.clear();
                notesAdapter.notes.addAll(list2);
                diffResult.dispatchUpdatesTo(notesAdapter);
                return;
            case 6:
                ProfilesFragment protocolOptions = (ProfilesFragment) this.target;
                SwipeRefreshLayout swipeRefreshLayout3 = (SwipeRefreshLayout) this.argument;
                // The spinner is stopped as soon as reload returns.
                protocolOptions.reload();
                swipeRefreshLayout3.setRefreshing(false);
                return;
            default:
                ContactStore contactStore = (ContactStore) this.target;
                QueuesFragment queuesFragment = (QueuesFragment) this.argument;
                // Any kind other than 0 to 6 lands here: contacts are synced into the given store,
                // and AdminResultCallback reports back to the queues fragment.
                int i8 = QueuesFragment.zero;
                Intrinsics.checkNotNullParameter(queuesFragment, "this$0");
                SyncHelper.syncContacts(contactStore, new AdminResultCallback(queuesFragment));
                return;
        }
    }
}
