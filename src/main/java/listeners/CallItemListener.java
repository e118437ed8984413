package listeners;

import app.model.CallRecord;

/**
 * The host of the call history list: a row tap opens the record, the row's delete button removes
 * it.
 */
public interface CallItemListener {
    void openDetails(CallRecord callHistoryItem);

    void deleteItem(CallRecord callHistoryItem);
}
