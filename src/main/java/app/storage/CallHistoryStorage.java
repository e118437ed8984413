/*
 * Keeps the call history as a JSON array in call_history.json under the app files directory, with
 * calls acting as an in-memory cache. getCallHistory reads the file once and serves the cache
 * afterwards. setCallHistory writes the file first and updates the cache only after the write
 * finishes, then reports the outcome through the callback.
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

import app.model.CallRecord;

public class CallHistoryStorage implements CallHistoryStore {

    public List<CallRecord> calls;

    public List<CallRecord> getCallHistory() {
        // Once a list is loaded, every later call returns it directly, so later changes to the
        // file are not seen; only setCallHistory replaces it.
        if (calls != null)
            return calls;
        try {
            File dataFile = getCallHistoryFile();
            if (dataFile.exists()) {
                JsonReader reader = new JsonReader(new FileReader(dataFile));
                try {
                    calls = new Gson().fromJson(reader, new TypeToken<ArrayList<CallRecord>>() {
                    }.getType());
                } finally {
                    reader.close();
                }
                return calls;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("CallStorage", "getCallHistory Exception: " + e.getMessage());
        }
        // A missing file or a read error yields a fresh empty list that is not cached, so the next
        // call tries the file again.
        return new ArrayList<CallRecord>();
    }

    public final File getCallHistoryFile() {
        return new File(App.instance.getFilesDir() + File.separator + "call_history.json");
    }

    public synchronized void setCallHistory(final List<CallRecord> newCallHistory, BooleanCallback callback) {
        File dataFile = getCallHistoryFile();
        try {
            FileWriter writer = new FileWriter(dataFile);
            try {
                writer.write(new Gson().toJson(newCallHistory));
            } finally {
                writer.close();
            }
            calls = newCallHistory;
            callback.onResult(true);
        } catch (Exception e) {
            Logger2.log("CallStorage", "setCallHistory Exception: " + e.getMessage());
            callback.onResult(false);
        }
    }
}
