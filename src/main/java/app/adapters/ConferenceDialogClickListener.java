/*
 * Handles the positive button of two dialogs, chosen by kind, and casts four untyped arguments in
 * each branch. Kind 0 reads the typed password and hands it to ConferenceAdapter.joinConference
 * with the room and the row spinner. The other kind reads a pause value from the dialog's number
 * picker and shows the fragment's spinner when its binding exists. It then sends the update either
 * for an external agent, when there is no contact id, or for a contact's queue phone, and
 * dismisses the dialog.
 */
package app.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.Objects;

import app.databinding.AlertBinding;
import app.model.ConferenceRoom;
import app.model.Queue;
import app.network.RestClient;
import app.request.QueueAgentPhoneRequest;
import app.ui.GeneralErrorHandler;
import app.ui.GeneralErrorResponder;
import app.ui.QueueAdminFragment;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.ProgressPanel;

public final class ConferenceDialogClickListener implements DialogInterface.OnClickListener {
    // 0: join a password protected conference, otherwise: set an agent's pause in a queue
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ConferenceDialogClickListener(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ConferenceAdapter adapter = (ConferenceAdapter) this.first;
                EditText editText = (EditText) this.second;
                ConferenceRoom conference = (ConferenceRoom) this.third;
                Objects.requireNonNull(adapter);
                // The text is read at click time, so it is whatever the field holds when Join is
                // pressed.
                adapter.joinConference(conference, (View) this.fourth, editText.getText().toString());
                return;
            default:
                AlertBinding alertBinding = (AlertBinding) this.first;
                QueueAdminFragment.Item item = (QueueAdminFragment.Item) this.second;
                QueueAdminFragment fragment = (QueueAdminFragment) this.third;
                Queue queue = (Queue) this.fourth;
                // These checks throw if any captured argument is null, before any request is
                // built.
                Intrinsics.checkNotNullParameter(alertBinding, "$alertBinding");
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(queue, "$queue");
                // The picker's current value becomes the request body for both endpoints.
                QueueAgentPhoneRequest paused = new QueueAgentPhoneRequest(((NumberPicker) alertBinding.numberPicker).getValue());
                Long pauseId = item.agent.getContactId();
                // A null contact id means the agent is external, so the request uses the agent's
                // external phone number instead of the contact and phone ids.
                if (pauseId == null) {
                    ProgressPanel progressPanel = fragment.binding;
                    // binding is null once the fragment's view is gone. The spinner is then
                    // skipped, but the request is still sent.
                    FrameLayout frameLayout = progressPanel != null ? progressPanel.spinner : null;
                    if (frameLayout != null) {
                        frameLayout.setVisibility(0);
                    }
                    RestClient.getApi().updateExternalAgent(queue.getId(), item.agent.getExternalAgentPhonenumber(), paused).enqueue(new GeneralErrorHandler(fragment));
                } else if (pauseId != null) {
                    ProgressPanel progressPanel2 = fragment.binding;
                    FrameLayout frameLayout2 = progressPanel2 != null ? progressPanel2.spinner : null;
                    if (frameLayout2 != null) {
                        frameLayout2.setVisibility(0);
                    }
                    // A contact agent is addressed by queue id, contact id and this item's phone
                    // id.
                    RestClient.getApi().updateQueueAgentPhone(queue.getId(), pauseId, item.phone.getId(), paused).enqueue(new GeneralErrorResponder(fragment));
                }
                // The dialog is dismissed right after the request is queued, without waiting for
                // the response.
                dialogInterface.dismiss();
                return;
        }
    }
}
