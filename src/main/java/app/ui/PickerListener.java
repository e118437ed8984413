package app.ui;

/**
 * Told what the user picked in the date and time dialogs of a note's expiry: the date (month
 * zero-based, as in Calendar.MONTH), the time, or a dialog closed without a choice.
 */
public interface PickerListener {
    void onDateSet(int year, int month, int day);

    void onTimeSet(int hour, int minute);

    void onPickerEvent(PickerMode mode);
}
