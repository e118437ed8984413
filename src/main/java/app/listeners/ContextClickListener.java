/*
 * Runs per-item click actions for contact details, call history, the home widget and queue lists,
 * choosing the action from the constructor's index. The owner and argument are cast to the types
 * each case expects, so a mismatched pairing fails at click time. Some cases act locally, such as
 * starting an email or a call. Others change adapter data and then call the server, as when a
 * voicemail card is removed from the widget before its delete request is sent.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.adapters.CallHistoryAdapter;
import app.adapters.HomeWidgetAdapter;
import app.adapters.QueueListAdapter;
import app.core.PhoneUtils;
import app.model.CallRecord;
import app.model.Contact;
import app.model.Queue;
import app.model.Voicemail;
import app.network.RestClient;
import app.ui.DeleteVoicemailCallback;
import app.ui.HomeFragment;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;

import java.util.ArrayList;

public final class ContextClickListener implements View.OnClickListener {
    public final int index;
    public final Object arg;
    public final Object owner;

    public ContextClickListener(Object owner, Object arg, int index) {
        this.index = index;
        this.owner = owner;
        this.arg = arg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                ContactDetailsActivity activity = (ContactDetailsActivity) this.owner;
                String email = (String) this.arg;
                try {
                    // SENDTO with a mailto: URI limits the choice to email apps, and the address
                    // goes both into the URI and into the EXTRA_EMAIL array. If no app handles it,
                    // the thrown exception is only logged.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:" + email));
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("Util", "sendEmail failed", e);
                }
                return;
            }
            case 1: {
                ContactDetailsActivity activity = (ContactDetailsActivity) this.owner;
                Contact.ContactEntry entry = (Contact.ContactEntry) this.arg;
                PhoneUtils.call(activity, entry.value);
                return;
            }
            case 2: {
                CallHistoryAdapter adapter = (CallHistoryAdapter) this.owner;
                CallRecord record = (CallRecord) this.arg;
                adapter.listener.deleteItem(record);
                return;
            }
            case 3: {
                HomeWidgetAdapter adapter = (HomeWidgetAdapter) this.owner;
                HomeWidgetAdapter.WidgetItem item = (HomeWidgetAdapter.WidgetItem) this.arg;
                // Each widget item equal to the clicked one is removed, and its removal is
                // announced at that index.
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).equals(item)) {
                        adapter.items.remove(i);
                        adapter.notifyItemRemoved(i);
                    }
                }
                // Shows the empty label once no voicemail is left in the widget
                boolean hasVoicemails = false;
                for (HomeWidgetAdapter.WidgetItem widgetItem : adapter.items) {
                    if (widgetItem.voicemail != null) {
                        hasVoicemails = true;
                        break;
                    }
                }
                // If no voicemail item is left, an empty-label item is appended and the whole list
                // is redrawn. For example, removing the only voicemail leaves just that label.
                if (!hasVoicemails) {
                    adapter.items.add(HomeWidgetAdapter.createEmptyItem(R.string.home_widget_voicemail_empty_label));
                    adapter.notifyDataSetChanged();
                }
                HomeFragment fragment = adapter.fragment;
                Voicemail voicemail = item.voicemail;
                // Playback stops and the fragment's playing state is cleared before the server
                // delete. The delete result goes to a DeleteVoicemailCallback built with the
                // fragment and the voicemail.
                fragment.player.stop();
                fragment.voicemail = null;
                fragment.playingHolder = null;
                RestClient.getApi().deleteVoicemails(new Long[]{voicemail.getId()})
                        .enqueue(new DeleteVoicemailCallback(fragment, voicemail));
                return;
            }
            default: {
                QueueListAdapter adapter = (QueueListAdapter) this.owner;
                Queue queue = (Queue) this.arg;
                // The subscribe dialog gets the queue id, a null employee and a new list copied
                // from the queue's phones.
                Intent intent = QueueSubscribeDialogActivity.createIntent(adapter.getOwner().getContext(), queue.getId(), null,
                        new ArrayList<>(queue.getPhones()));
                ActivityResultLauncher<Intent> launcher = adapter.getOwner().getResultLauncher();
                // With no result launcher the dialog is not opened. The fade transition is still
                // applied whenever an activity exists.
                if (launcher != null) {
                    launcher.launch(intent, null);
                }
                Activity activity = adapter.getOwner().getActivity();
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                return;
            }
        }
    }
}
