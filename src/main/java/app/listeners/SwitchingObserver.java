/*
 * Reacts to an Observable change by refreshing the screen it was built for, chosen by mode. The
 * choices are a contacts reload on the add-or-transfer screen, a delayed contacts refresh, a
 * widget reload on home, or a notes reload followed by updating the selected note.
 */
package app.listeners;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import app.ui.ContactsFragment;
import app.ui.ContactsRefreshRunnable;
import app.ui.HomeFragment;
import app.ui.NotesFragment;
import app.ui.support.AppExecutors;

import java.util.Observable;
import java.util.Observer;

public final class SwitchingObserver implements Observer {

    public final int mode;
    public final Object target;

    public SwitchingObserver(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        // An Observable calls observers on the thread that notifies them. Only mode 1 moves its
        // work to the main thread; the others call the target directly.
        switch (this.mode) {
            case 0:
                CallAddOrTransferContactActivity callAddOrTransferContactActivity = (CallAddOrTransferContactActivity) this.target;
                callAddOrTransferContactActivity.loadContacts(false);
                return;
            case 1:
                ContactsFragment contactsFragment = (ContactsFragment) this.target;
                // The refresh is posted to the main handler to run 100 ms later, instead of
                // running at once.
                AppExecutors.getMainHandler().postDelayed(new ContactsRefreshRunnable(contactsFragment, 1), 100);
                return;
            case 2:
                ((HomeFragment) this.target).reloadWidgets();
                return;
            default:
                NotesFragment notesFragment = (NotesFragment) this.target;
                notesFragment.loadNotes();
                notesFragment.updateSelectedNote();
                return;
        }
    }
}
