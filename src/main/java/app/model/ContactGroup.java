package app.model;

import java.util.List;
import java.util.Objects;

/**
 * A department: its id, name and the member contacts, ordered by name.
 */
public class ContactGroup {
    public final Long id;
    public final String name;
    public final List<Contact> contacts;

    public ContactGroup(Long id, String name, List<Contact> contacts) {
        this.id = id;
        this.name = name;
        this.contacts = contacts;
    }

    /**
     * Groups are equal when id, name and members match, so a rebuild that changes nothing is seen
     * as unchanged.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ContactGroup.class != o.getClass()) return false;
        ContactGroup that = (ContactGroup) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(contacts, that.contacts);
    }

    @Override public int hashCode() {
        return Objects.hash(id, name, contacts);
    }
}
