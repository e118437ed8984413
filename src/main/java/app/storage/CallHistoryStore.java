package app.storage;

import app.model.CallRecord;

import java.util.List;

/**
 * Where the call history is kept between runs.
 */
public interface CallHistoryStore {

    List<CallRecord> getCallHistory();

    /**
     * Replaces the whole history; the callback hears whether the save succeeded.
     */
    void setCallHistory(List<CallRecord> newCallHistory, BooleanCallback callback);
}
