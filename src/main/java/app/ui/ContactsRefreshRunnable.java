package app.ui;

/**
 * Contacts screen loads. Kind 0 is the first load, run on the background thread the screen
 * starts: it filters the current page with a forced list rebuild. Any other kind runs on the main
 * thread after the stores changed: it refreshes the page, reloading the list.
 */
public final class ContactsRefreshRunnable implements Runnable {

    public final ContactsFragment fragment;
    public final int kind;

    public ContactsRefreshRunnable(ContactsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                new ContactLoadTask(fragment, true).run();
                break;
            default:
                fragment.refreshContacts(true, false);
                break;
        }
    }
}
