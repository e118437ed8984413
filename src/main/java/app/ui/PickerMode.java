/*
 * Tells a PickerListener which picker an event comes from; DatePickerFragment sends DATE when its
 * dialog is cancelled.
 */
package app.ui;

public enum PickerMode {
    TIME, DATE
}
