package app.model;

/**
 * A picked receiver: the number to use and, when it was picked from the list, the contact it
 * belongs to (null for a typed number).
 */
public class SelectedContact {
    public final Object contact;
    public final String number;

    public SelectedContact(Object contact, String number) {
        this.contact = contact;
        this.number = number;
    }

    public boolean hasContact() {
        return contact != null;
    }
}
