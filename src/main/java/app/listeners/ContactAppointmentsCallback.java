/*
 * Retrofit callback that fills the contact details screen's appointments view with the response
 * for the contact id given at construction. An unsuccessful response, an empty body and a network
 * failure all show the same error dialog and clear the appointments container.
 */
package app.listeners;

import app.response.AppointmentsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;

public class ContactAppointmentsCallback implements Callback<AppointmentsResponse> {
    public final ContactDetailsActivity activity;
    /**
     * Passed through to showAppointments together with the result. It is not used to build any
     * request here.
     */
    public final Long contactId;

    public ContactAppointmentsCallback(ContactDetailsActivity activity, Long contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    @Override
    public void onResponse(Call<AppointmentsResponse> call, Response<AppointmentsResponse> response) {
        AppointmentsResponse workday = response.body();
        // A null response.body() is handled the same as isSuccessful() being false, so
        // showAppointments never receives it.
        if (response.isSuccessful() && workday != null) {
            this.activity.appointmentsView.showAppointments(contactId, workday.getAppointments());
        } else {
            this.activity.showErrorDialog(R.string.error_contacts_appointments_title, R.string.error_contacts_appointments_message);
            // Removing the views leaves no old or partial appointments behind the error dialog.
            this.activity.binding.appointmentsContainer.removeAllViews();
        }
    }

    @Override
    public void onFailure(Call<AppointmentsResponse> call, Throwable t) {
        this.activity.showErrorDialog(R.string.error_contacts_appointments_title, R.string.error_contacts_appointments_message);
        this.activity.binding.appointmentsContainer.removeAllViews();
    }

}
