/*
 * A single Observer class whose type field, set at construction, chooses which screen it refreshes
 * when notified, and target must be of the matching class or the cast throws. Types 0, 1 and 3
 * post their work onto the main handler. Type 2 reloads the home widgets directly on the notifying
 * thread. Any other type handles voicemail updates based on the notification argument.
 */
package app.listeners;

import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;
import app.ui.support.AppExecutors;
import app.ui.ContactsFragment;
import app.ui.ContactsRefreshRunnable;
import app.ui.HomeFragment;
import app.ui.NotesFragment;
import app.ui.VoiceMailUiTask;
import app.ui.VoicemailFragment;
import app.model.Voicemail;
import app.fragments.FragmentTaskRunnable;
import app.contacts.ContactStore;

import java.util.Observable;
import java.util.Observer;

public final class ScreenUpdateObserver implements Observer {
    public final int type;
    public final Object target;

    public ScreenUpdateObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        switch (type) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                ContactStore accountInfo = App.getAccountInfo();
                AppExecutors.getMainHandler().post(new FragmentTaskRunnable(mainActivity, accountInfo, 1));
                return;
            }
            case 1: {
                ContactsFragment contactsFragment = (ContactsFragment) target;
                // postDelayed with 100L runs the contacts refresh on the main thread at least 100
                // ms after the notification.
                AppExecutors.getMainHandler().postDelayed(new ContactsRefreshRunnable(contactsFragment, 1), 100L);
                return;
            }
            case 2: {
                HomeFragment homeFragment = (HomeFragment) target;
                homeFragment.reloadWidgets();
                return;
            }
            case 3: {
                NotesFragment notesFragment = (NotesFragment) target;
                // Both calls run in one posted block, so notes reload and the profile image
                // updates together on the main thread.
                AppExecutors.getMainHandler().post(() -> {
                    notesFragment.loadNotes();
                    notesFragment.updateProfileImage();
                });
                return;
            }
            default: {
                // A Long is a voicemail id, null asks for a refresh, a Long[] lists removed voicemails.
                VoicemailFragment voicemailFragment = (VoicemailFragment) target;
                // For example, obj 42L while voicemail 42 is selected and its container is VISIBLE
                // (0) fetches the file and plays it. Any Long returns here once a voicemail is
                // selected, even if the ids differ.
                if (obj instanceof Long) {
                    Voicemail selectedVoicemail = voicemailFragment.selectedVoicemail;
                    if (selectedVoicemail != null) {
                        if (selectedVoicemail.getId() == ((Long) obj).longValue() && voicemailFragment.selectedHolder.openContainer.getVisibility() == 0) {
                            App.getQueueStore().getVoicemailFile(voicemailFragment.selectedVoicemail.getId());
                            voicemailFragment.playVoicemail();
                        }
                        return;
                    }
                }
                // With no voicemail selected, a Long reaches this point, matches neither branch
                // and is ignored. A null argument schedules a list reload after 100 ms unless
                // skipRefresh is set.
                if (obj == null && !voicemailFragment.skipRefresh) {
                    voicemailFragment.recyclerView.postDelayed(new VoiceMailUiTask(voicemailFragment, 0), 100L);
                } else if (obj instanceof Long[]) {
                    Long[] ids = (Long[]) obj;
                    voicemailFragment.adapter.removeVoicemails(ids);
                }
                return;
            }
        }
    }
}
