package app.contacts;

import app.model.Voicemail;
import app.storage.VoiceMailStorage;
import app.storage.VoiceMailStore;
import app.sync.UrlDownloadTask;
import app.ui.support.AppExecutors;

import logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

/**
 * Holds the voicemails and their audio files. Observers are notified with null when the list
 * changed, with a Long id when that voicemail's audio finished or failed to download (on the main
 * thread, like a click that asked for it), and with a Long[] of the ids that were removed.
 */
public class CallStore extends Observable {
    public final VoiceMailStore store;
    /**
     * Ids whose audio is being downloaded, so a file is fetched only once at a time.
     */
    public final HashSet<Long> downloading = new HashSet<>();

    public CallStore(VoiceMailStore store) {
        this.store = store;
    }

    /**
     * Null until a list has been saved once.
     */
    public List<Voicemail> getVoicemails() {
        return store.getVoiceMails();
    }

    public void setVoicemails(List<Voicemail> list) {
        store.setVoiceMails(list, result -> publish(null));
    }

    /**
     * A new voicemail goes first; one whose id is already listed is not added again.
     */
    public synchronized void addVoicemail(Voicemail voicemail) {
        List<Voicemail> current = getVoicemails();
        ArrayList<Voicemail> list = current == null ? new ArrayList<>() : new ArrayList<>(current);
        for (Voicemail v : list) {
            if (v.getId() == voicemail.getId()) {
                return;
            }
        }
        list.add(0, voicemail);
        setVoicemails(list);
    }

    /**
     * Marks the voicemail as played, saves the list and notifies observers with null.
     */
    public synchronized void markAsListened(long id) {
        List<Voicemail> current = getVoicemails();
        if (current == null) {
            return;
        }
        for (Voicemail v : current) {
            if (v.getId() == id) {
                v.setPlayed(true);
            }
        }
        setVoicemails(current);
    }

    public synchronized void removeVoicemails(Long[] ids) {
        List<Voicemail> current = getVoicemails();
        if (current != null) {
            List<Long> removed = Arrays.asList(ids);
            ArrayList<Voicemail> list = new ArrayList<>();
            for (Voicemail v : current) {
                if (!removed.contains(v.getId())) {
                    list.add(v);
                }
            }
            store.setVoiceMails(list, result -> {
            });
        }
        for (Long id : ids) {
            File file = ((VoiceMailStorage) store).voiceMailFile(id);
            if (file.exists()) {
                file.delete();
            }
        }
        publish(ids);
    }

    /**
     * The audio file of a voicemail. When it is not on disk yet, its download starts in the
     * background and observers hear the id once it is done; the returned file does not exist
     * until then.
     */
    public synchronized File getVoicemailFile(long id) {
        File file = ((VoiceMailStorage) store).voiceMailFile(id);
        if (!file.exists() && !downloading.contains(id)) {
            String url = null;
            List<Voicemail> current = getVoicemails();
            if (current != null) {
                for (Voicemail v : current) {
                    if (v.getId() == id) {
                        url = v.getSoundFileUrl();
                    }
                }
            }
            if (url != null) {
                downloading.add(id);
                new Thread(new UrlDownloadTask(url, this, id)).start();
            }
        }
        return file;
    }

    public void onDownloaded(long id, byte[] bytes) {
        File file = ((VoiceMailStorage) store).voiceMailFile(id);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Logger2.log("CallStore", "voicemail write failed: " + e.getMessage());
            file.delete();
        }
        synchronized (this) {
            downloading.remove(id);
        }
        AppExecutors.getMainHandler().post(() -> publish(id));
    }

    public void onDownloadFailed(long id) {
        synchronized (this) {
            downloading.remove(id);
        }
        AppExecutors.getMainHandler().post(() -> publish(id));
    }

    public void publish(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
