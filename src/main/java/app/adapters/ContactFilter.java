package app.adapters;

import dk.valdatro.myfone.R;

/**
 * The pages of the contacts screen, in tab order (the search hint follows the same order). extras
 * is the contact type a page lists (0 = every type, 1 = the phone's address book, 2 = colleagues,
 * 3 = the shared phonebook); titleRes is the tab label.
 */
public enum ContactFilter {
    ALL(0, R.string.contacts_navigationbar_filter_option_all),
    INTERNAL_CONTACTS(2, R.string.contacts_navigationbar_filter_option_colleagues),
    COMMON_CONTACTS(3, R.string.contacts_navigationbar_filter_option_common),
    ADDRESS_BOOK(1, R.string.contacts_navigationbar_filter_option_addressbook),
    DEPARTMENTS(2, R.string.contacts_navigationbar_filter_option_departments);

    public final int extras;
    public final int titleRes;

    ContactFilter(int extras, int titleRes) {
        this.extras = extras;
        this.titleRes = titleRes;
    }
}
