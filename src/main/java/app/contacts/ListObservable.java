package app.contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.model.CallRecord;
import app.model.Contact;
import app.storage.CallHistoryStorage;
import app.storage.CallHistoryStore;
import dk.valdatro.myfone.utils.App;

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
    /** A copy of the call records, so that a caller's change reaches setItems as a new list. */
    public List<CallRecord> getCallRecords() {
        return new ArrayList<>(getItems());
    }
    /** The same as setItems. */
    public void setCallRecords(final List<CallRecord> value) {
        setItems(value);
    }
    /**
     * The call records the call history shows for a search: a record matches when the query,
     * ignoring case, is part of its linked contact's name or of its number (an empty or null
     * query matches every record); with missedOnly only missed calls are kept. The order of the
     * stored list is kept.
     */
    public List<CallRecord> getCallHistory(String query, boolean missedOnly) {
        List<CallRecord> records = getItems();
        List<CallRecord> result = new ArrayList<>();
        if (records == null) {
            return result;
        }
        String filter = query == null ? "" : query.toLowerCase();
        for (CallRecord record : records) {
            if (missedOnly && !record.isMissed()) {
                continue;
            }
            String number = record.getRemoteNumber();
            boolean matches = filter.isEmpty();
            if (!matches && number != null && number.length() > 0) {
                Contact contact = App.getContactStore().findByPhoneSuffix(number);
                matches = contact != null && contact.getName() != null
                        && contact.getName().toLowerCase().contains(filter);
            }
            if (!matches && number != null && number.toLowerCase().contains(filter)) {
                matches = true;
            }
            if (matches) {
                result.add(record);
            }
        }
        return result;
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
