package app.listeners;

import app.api.AppointmentsResponse;
import ef.b_2;
import ef.d_2;
import ef.x_2;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;

/**
 * Loads appointments for one contact. Any failure shows an error and empties the appointments
 * container.
 */
public class ContactAppointmentsCallback implements d_2<AppointmentsResponse> {
    public final ContactDetailsActivity activity;
    public final Long contactId;

    public ContactAppointmentsCallback(ContactDetailsActivity activity, Long contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    @Override
    public void b(b_2<AppointmentsResponse> call, x_2<AppointmentsResponse> response) {
        AppointmentsResponse workday = response.b;
        // A null response.b is handled the same as a() being false, so showAppointments never
        // receives it.
        if (response.a() && workday != null) {
            this.activity.appointmentsView.showAppointments(contactId, workday.getAppointments());
        } else {
            this.activity.showErrorDialog(R.string.error_contacts_appointments_title, R.string.error_contacts_appointments_message);
            this.activity.binding.appointmentsContainer.removeAllViews();
        }
    }

    @Override
    public void d(b_2<AppointmentsResponse> call, Throwable t) {
        this.activity.showErrorDialog(R.string.error_contacts_appointments_title, R.string.error_contacts_appointments_message);
        // Clearing the container keeps no stale appointments on screen after a failure.
        this.activity.binding.appointmentsContainer.removeAllViews();
    }

}
