/*
 * Observer whose type field picks the reaction: type 0 re-filters the queue list on
 * TransferContactToQueueActivity, and any other type updates the voicemail widget on HomeFragment.
 * In the HomeFragment case a Long[] argument is ignored. If a voicemail and a playing holder are
 * both set, a Long matching that voicemail's id starts playback from the stored file when the
 * player is idle. If either one is missing, the widgets reload.
 */
package app.listeners;

import app.messaging.ActionRunnable;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import dk.valdatro.myfone.utils.App;
import app.ui.support.AppExecutors;
import app.ui.HomeFragment;
import app.model.Voicemail;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public final class TransferQueueObserver implements Observer {
    public final int type;
    public final Object target;

    public TransferQueueObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        switch (type) {
            case 0: {
                TransferContactToQueueActivity transferContactToQueueActivity = (TransferContactToQueueActivity) target;
                transferContactToQueueActivity.filterQueues();
                return;
            }
            default: {
                HomeFragment homeFragment = (HomeFragment) target;
                if (!(obj instanceof Long[])) {
                    Voicemail voicemail = homeFragment.voicemail;
                    Long id;
                    if (voicemail == null) {
                        id = null;
                    } else {
                        id = voicemail.getId();
                    }
                    if (id != null && homeFragment.playingHolder != null) {
                        // Example: voicemail 7 is shown, the player is idle and obj is 7L, so an
                        // existing file plays at once and a missing file posts ActionRunnable code
                        // 4 instead. obj 8L, or a player that is already playing, does nothing.
                        if (!homeFragment.player.isPlaying() && obj instanceof Long && ((Long) obj).longValue() == id.longValue()) {
                            File file = App.getQueueStore().getVoicemailFile(id);
                            if (!file.exists()) {
                                AppExecutors.getMainHandler().post(new ActionRunnable(homeFragment, 4));
                            } else {
                                homeFragment.startPlayback(file);
                            }
                        }
                    } else {
                        homeFragment.reloadWidgets();
                    }
                }
                return;
            }
        }
    }
}
