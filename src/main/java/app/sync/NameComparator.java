/*
 * Orders Contact objects by name, ignoring case through lowercasing, with nameless contacts after
 * named ones and two nameless contacts equal; arguments are cast to Contact, so only contacts may
 * be compared.
 */
package app.sync;

import app.model.Contact;

import java.util.Comparator;

public final class NameComparator implements Comparator {

    public static final NameComparator INSTANCE = new NameComparator();

    @Override
    public final int compare(Object first, Object second) {
        Contact cona = (Contact) first;
        Contact conb = (Contact) second;

        if (cona.getName() == null && conb.getName() == null) {
            return 0;
        } else if (cona.getName() == null) {
            return 1;
        } else if (conb.getName() == null) {
            return -1;
        }

        return cona.getName().toLowerCase().compareTo(conb.getName().toLowerCase());
    }
}
