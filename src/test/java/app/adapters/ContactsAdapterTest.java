/*
 * Drives ContactsAdapter directly. A test sets its contacts, or its departments and display mode,
 * calls rebuildItems(false), and flattens the resulting items into readable strings through
 * rows(). The helper labels each item by the first field it finds set, checking sectionTitle, then
 * contact, then isDepartment, so an item with none of these is reported as the header. A
 * department is expanded by putting its id into expandedStates and rebuilding.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Contact;
import app.model.ContactGroup;
import app.model.PhoneNumber;

/**
 * How the contacts list groups its rows: letter sections under a headline, and departments that
 * list their members only while expanded.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAdapterTest {

    /**
     * Only the id and the name vary between contacts; the fifth argument is id + 100, so contact 1
     * gets 101. Every other argument is null or an empty phone array.
     */
    private static Contact contact(long id, String name) {
        return new Contact(2, id, name, null, id + 100, null, new PhoneNumber[0], null, null, null, null);
    }

    private static List<String> rows(ContactsAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (ContactsAdapter.ListItem item : adapter.items) {
            if (item.sectionTitle != null) {
                rows.add("section " + item.sectionTitle);
            } else if (item.contact != null) {
                rows.add(item.contact.contact.getName());
            } else if (item.isDepartment) {
                rows.add("department " + item.title);
            } else {
                rows.add("header");
            }
        }
        return rows;
    }

    @Test
    public void contactsAreGroupedByFirstLetterUnderTheHeadline() {
        ContactsAdapter adapter = new ContactsAdapter(null, null, null);
        adapter.contacts = Arrays.asList(contact(1, "Anna"), contact(2, "arne"), contact(3, "Bo"));

        adapter.rebuildItems(false);

        // Sections use the upper-case first letter, so "Anna" and "arne" share section A. The
        // leading header row shifts every later index by one, which is why the contact rows sit at
        // 2, 3 and 5.
        assertEquals(Arrays.asList("header", "section A", "Anna", "arne", "section B", "Bo"), rows(adapter));
        // Only the last contact of the list drops its divider.
        assertTrue(adapter.items.get(2).contact.showDivider);
        // Index 5 holds "Bo", the last row of the list; index 2 holds "Anna", which another
        // contact follows.
        assertFalse(adapter.items.get(5).contact.showDivider);
    }

    @Test
    public void aDepartmentListsItsMembersOnlyWhileExpanded() {
        ContactsAdapter adapter = new ContactsAdapter(null, null, null);
        adapter.displayMode = ContactFilter.DEPARTMENTS;
        adapter.departments = Collections.singletonList(
                new ContactGroup(7L, "Sales", Arrays.asList(contact(1, "Anna"), contact(2, "Bo"))));

        adapter.rebuildItems(false);
        assertEquals(Collections.singletonList("department Sales"), rows(adapter));
        assertFalse(adapter.items.get(0).expanded);

        // Keyed by department id 7, the same id the department row is expected to carry below.
        adapter.expandedStates.put(7L, true);
        adapter.rebuildItems(false);
        // Expanded members get their own letter sections under the department row. Those rows
        // carry no departmentId, as the check at index 1 shows.
        assertEquals(Arrays.asList("department Sales", "section A", "Anna", "section B", "Bo"), rows(adapter));
        assertEquals(Long.valueOf(7L), adapter.items.get(0).departmentId);
        assertNull(adapter.items.get(1).departmentId);
    }
}
