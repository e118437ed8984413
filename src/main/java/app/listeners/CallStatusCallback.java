/*
 * Fills in the call screen's name label from a call-status reply. The other party's number is the
 * called number for outgoing calls and the caller number otherwise. That number is matched against
 * the contact store, a display-name lookup and the account's queues, and later matches overwrite
 * earlier ones before the result is set on nameText. Failures other than EOFException are logged.
 */
package app.listeners;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallActivity;
import dk.valdatro.myfone.utils.App;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.response.CallStatus;
import app.contacts.ContactStore;
import app.model.Contact;
import app.model.Queue;
import app.sync.ContactHelper;
import logging.Logger2;

import java.io.EOFException;

public class CallStatusCallback implements Callback<CallStatus> {

    public final CallActivity activity;

    public CallStatusCallback(CallActivity calledactivity) {
        activity = calledactivity;
    }

    @Override
    public void onResponse(Call<CallStatus> call, Response<CallStatus> response) {
        CallStatus data = response.body();
        // An unsuccessful reply or an empty body leaves the label as it was.
        if (!response.isSuccessful() || data == null) {
            return;
        }
        String localNumber;
        if (data.isOutgoing()) {
            localNumber = data.getCalledNumber();
        } else {
            localNumber = data.getCallerNumber();
        }
        Contact contact = App.getContactStore().findByPhoneSuffix(localNumber);
        String contactname = ContactHelper.lookupDisplayName(localNumber);
        String displayName;
        // An empty number shows the hidden-number text. Otherwise the looked-up name, or the raw
        // number if there is none, is replaced by a stored contact's name whenever the suffix
        // search finds one.
        if (localNumber.length() == 0) {
            displayName = activity.getString(R.string.recents_hidden_number);
        } else {
            displayName = contactname != null ? contactname : localNumber;
            if (contact != null) {
                displayName = contact.getName();
            }
        }
        ContactStore store = App.getAccountInfo();
        Queue[] queueList = store.queues;
        Queue found = null;
        if (queueList != null) {
            Queue currentQueue = null;
            for (Queue q : queueList) {
                // A queue matches only on exact string equality with the number, and the search
                // stops at the first hit. A null queue array skips the search entirely.
                if (q.getLocalNumber().equals(localNumber)) {
                    currentQueue = q;
                    break;
                }
            }
            found = currentQueue;
        }
        // a queue name takes precedence over the contact name
        if (found != null) {
            displayName = found.getName();
        }
        activity.binding.nameText.setText(displayName);
    }

    @Override
    public void onFailure(Call<CallStatus> call, Throwable t) {
        if (!(t instanceof EOFException)) {
            Logger2.log("CallActivity", "Can't get call status: " + t.getMessage());
        }
    }
}
