package app.model;

/**
 * A contact list row: the contact and whether a divider is drawn under it.
 */
public class ContactRow {
    public final Contact contact;
    public final boolean showDivider;

    public ContactRow(Contact contact, boolean showDivider) {
        this.contact = contact;
        this.showDivider = showDivider;
    }
}
