package app.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Time picker that opens at the given calendar's time, in the device's 12/24-hour format, and
 * reports either the chosen time or a cancellation to the listener.
 */
public final class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    public PickerListener listener;
    public final Calendar calendar;

    /**
     * Used by the framework to recreate a shown dialog, after a rotation or a process restore:
     * the dialog restores its own time, and the host activity is the listener again.
     */
    public TimePickerFragment() {
        this(null, Calendar.getInstance());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (listener == null) {
            listener = (PickerListener) context;
        }
    }

    public TimePickerFragment(PickerListener listener, Calendar calendar) {
        this.listener = listener;
        this.calendar = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return new TimePickerDialog(requireActivity(), this, hour, minute,
                DateFormat.is24HourFormat(requireActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        listener.onTimeSet(hour, minute);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onPickerEvent(PickerMode.TIME);
    }
}
