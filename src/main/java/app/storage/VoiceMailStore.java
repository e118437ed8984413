package app.storage;

import app.model.Voicemail;

import java.util.List;

/**
 * Where the voicemail list is kept between runs.
 */
public interface VoiceMailStore {

    /**
     * Null while nothing has been saved yet.
     */
    List<Voicemail> getVoiceMails();

    /**
     * Replaces the whole list; the callback hears whether the save succeeded.
     */
    void setVoiceMails(List<Voicemail> newVoiceMails, BooleanCallback callback);
}
