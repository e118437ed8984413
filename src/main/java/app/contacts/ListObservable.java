package app.contacts;

import java.util.List;
import java.util.Observable;

import app.model.CallRecord;
import app.storage.CallHistoryStorage;
import app.storage.CallHistoryStore;

public class ListObservable extends Observable {
    public final CallHistoryStore store;
    public ListObservable(CallHistoryStore store) {
        this.store = store;
    }
    public List<CallRecord> getItems() {
        // store must be a CallHistoryStorage, or this cast throws.
        return ((CallHistoryStorage) store).getCallHistory();
    }
    public void setItems(final List<CallRecord> value) {
        // An equal list is not stored again and sends no notification. A new list is stored, and
        // observers get it once the store calls back.
        if (value.equals(getItems()))
            notifyListIfChanged(this, value, false);
        else
            ((CallHistoryStorage) store).setCallHistory(value, contacts -> notifyListIfChanged(this, value, true));
    }
    /** The call records: the same as getItems. */
    public List<CallRecord> getCallRecords() {
        return getItems();
    }
    /** The same as setItems. */
    public void setCallRecords(final List<CallRecord> value) {
        setItems(value);
    }
    public void notifyMessage(final String message) {
        // Without setChanged, notifyObservers sends nothing.
        setChanged();
        notifyObservers(message);
    }
    public static void notifyIfChanged(ListObservable t, boolean changed) {
        if (changed) {
            t.setChanged();
            t.notifyObservers();
        }
    }
    public static void notifyListIfChanged(ListObservable t, List list, boolean changed) {
        list.size();
        if (changed) {
            t.setChanged();
            t.notifyObservers(list);
        }
    }
}
