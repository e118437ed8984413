/*
 * Shows a date picker dialog that starts at the given calendar date and does not allow dates
 * before the current time. It reports the result to a PickerListener. A chosen date is forwarded
 * as year, month and day. Cancelling reports PickerMode.DATE. When no listener was given, the host
 * context becomes the listener in onAttach.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    public PickerListener listener;
    /**
     * Only its year, month and day are read, and only when the dialog is created.
     */
    public final Calendar calendar;

    /**
     * Used by the framework to recreate a shown dialog, after a rotation or a process restore:
     * the dialog restores its own date, and the host activity is the listener again.
     */
    public DatePickerFragment() {
        this(null, Calendar.getInstance());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes precedence. Otherwise the host must implement
        // PickerListener, or the cast throws ClassCastException.
        if (listener == null) {
            listener = (PickerListener) context;
        }
    }

    public DatePickerFragment(PickerListener listener, Calendar calendar) {

        this.listener = listener;
        this.calendar = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = calendar;

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), the same convention DatePickerDialog uses,
        // so the value is passed straight through.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this,
                year, month, day);

        // Setting the minimum to the current time disables every earlier day in the picker.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month stays zero-based, so a date picked in March arrives as month 2.
        listener.onDateSet(year, month, day);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onPickerEvent(PickerMode.DATE);
    }

}
