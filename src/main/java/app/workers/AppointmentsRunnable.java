package app.workers;

import android.view.View;

import java.util.List;

import dk.valdatro.myfone.activities.ContactDetailsActivity;

/**
 * Puts the prepared appointment rows into the contact details screen, replacing the rows shown
 * before. The header is shown only when there is at least one appointment.
 */
public final class AppointmentsRunnable implements Runnable {
    public final ContactDetailsActivity activity;
    public final List<View> rows;
    public final int kind;

    public AppointmentsRunnable(ContactDetailsActivity activity, List<View> rows, int kind) {
        this.activity = activity;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.binding.appointmentList.removeAllViews();
        for (View row : rows) {
            activity.binding.appointmentList.addView(row);
        }
        activity.binding.appointmentsHeader.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
