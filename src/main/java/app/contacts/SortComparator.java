/*
 * Orders objects by kind: BY_NAME (0) compares Contact names, and every other kind, BY_BALANCE
 * included, casts to SortRequest and compares sort values with Double.compare.
 */
package app.contacts;

import java.util.Comparator;

import app.model.Contact;
import app.model.SortRequest;

public final class SortComparator implements Comparator {
    public static final SortComparator BY_NAME = new SortComparator(0);
    public static final SortComparator BY_BALANCE = new SortComparator(1);
    public final int kind;
    public SortComparator(int k) {
        this.kind = k;
    }
    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0: {
                Contact currentContact = (Contact) a;
                Contact nextContact = (Contact) b;
                int order = ContactsStore.DEFAULT_ORDER;
                // Null names count as empty, so they sort first; String.compareTo is
                // case-sensitive, so Zoe comes before adam.
                String currentName = currentContact.getName() != null ? currentContact.getName():"";
                String nextName = nextContact.getName() != null ? nextContact.getName():"";
                return currentName.compareTo(nextName);
            }
            default: {
                SortRequest s1 = (SortRequest) a;
                SortRequest s2 = (SortRequest) b;
                int order = ContactsStore.DEFAULT_ORDER;
                return Double.compare(s1.getSort(), s2.getSort());
            }
        }
    }
}
