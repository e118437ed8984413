/*
 * Stores voicemail metadata as a JSON array in voicemails.json, with voiceMails as the in-memory
 * cache, and maps each voicemail id to an mp3 path inside a voicemails directory. getVoiceMails
 * reads the file once and then serves the cache. setVoiceMails writes the file and replaces the
 * cache only after the write completes, then reports the result to the callback.
 */
package app.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import dk.valdatro.myfone.utils.App;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import app.model.Voicemail;

public class VoiceMailStorage implements VoiceMailStore {

    public List<Voicemail> voiceMails;

    public final File voiceMailFile(long voiceMailId) {
        File directory = new File(App.instance.getFilesDir() + File.separator + "voicemails");
        if (!directory.exists() || !directory.isDirectory())
            directory.mkdir();
        // For id 42 the path is the files directory followed by voicemails/42.mp3; the directory
        // is created on demand.
        return new File(directory.getPath() + File.separator + voiceMailId + ".mp3");
    }


    @Override
    public List<Voicemail> getVoiceMails() {
        if (voiceMails != null)
            return voiceMails;
        try {
            File voiceMailFile = voiceMailsFile();
            if (voiceMailFile.exists()) {
                JsonReader reader = new JsonReader(new FileReader(voiceMailFile));
                try {
                    voiceMails = new Gson().fromJson(reader, new TypeToken<ArrayList<Voicemail>>() {
                    }.getType());
                } finally {
                    reader.close();
                }
                return voiceMails;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("VoiceMailStorage", "getVoiceMails Exception: " + e.getMessage());
        }
        // Unlike the call history store, a missing file or a read error returns null, so callers
        // must check for it; nothing is cached, so the next call reads the file again.
        return null;
    }

    public final File voiceMailsFile() {
        return new File(App.instance.getFilesDir() + File.separator + "voicemails.json");
    }

    @Override
    public void setVoiceMails(List<Voicemail> newVoiceMails, BooleanCallback callback) {
        try {
            FileWriter writer = new FileWriter(voiceMailsFile());
            try {
                writer.write(new Gson().toJson(newVoiceMails));
            } finally {
                writer.close();
            }
            // Assigned after close, so a failed write keeps the previous cache and reports false.
            voiceMails = newVoiceMails;
            callback.onResult(true);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("VoiceMailStorage", "setVoiceMails Exception: " + e.getMessage());
            callback.onResult(false);
        }
    }
}
