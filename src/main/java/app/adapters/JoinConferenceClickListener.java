/*
 * Handles a tap on a conference row's join button. A room that needs no password is joined at once
 * with an empty password. A protected room opens a dialog with one password field. Its Join button
 * passes the field, room and row spinner to ConferenceDialogClickListener kind 0, and its Cancel
 * button uses the shared cancel listener.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;


import dk.valdatro.myfone.R;

import java.util.Objects;

import dialogs.DialogBuilder;
import app.model.ConferenceRoom;
import app.sync.DisplayUtils;

public final class JoinConferenceClickListener implements View.OnClickListener {
    public final ConferenceRoom conference;
    public final ConferenceAdapter.ConferenceViewHolder holder;
    public final ConferenceAdapter adapter;

    public JoinConferenceClickListener(ConferenceAdapter conferenceAdapter, ConferenceRoom conferenceRoom, ConferenceAdapter.ConferenceViewHolder conferenceViewHolder) {
        this.adapter = conferenceAdapter;
        this.conference = conferenceRoom;
        this.holder = conferenceViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ConferenceAdapter conferenceAdapter = this.adapter;
        ConferenceRoom conferenceRoom = this.conference;
        ConferenceAdapter.ConferenceViewHolder conferenceViewHolder = this.holder;
        Objects.requireNonNull(conferenceAdapter);
        // The row's own spinner is passed along so joinConference shows and hides it for this row.
        View view2 = conferenceViewHolder.spinner;
        if (!conferenceRoom.isRequiresPassword()) {
            conferenceAdapter.joinConference(conferenceRoom, view2, "");
            return;
        }
        // getContext is null when the fragment is detached, and the tap on a protected room is
        // then ignored.
        Context context = conferenceAdapter.callbacks.getContext();
        if (context != null) {
            // Ask for the conference password before joining
            DialogBuilder dialogBuilder = new DialogBuilder(context, R.style.AlertDialogCustom);
            dialogBuilder.params.mTitle = context.getString(R.string.conference_join_conference_password_title);
            // 18dp of horizontal padding insets the field from the dialog edges. The container and
            // the field fill the width and wrap their height.
            int a2 = DisplayUtils.dpToPx(18.0f);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout.setPadding(a2, 0, a2, 0);
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            editText.setHint(R.string.conference_join_conference_password_placeholder);
            editText.setInputType(129);
            linearLayout.addView(editText);
            DialogBuilder.Params alertParams = dialogBuilder.params;
            alertParams.mView = linearLayout;
            alertParams.mPositiveButtonText = context.getString(R.string.conference_join_conference_password_join_button);
            // The listener captures the field itself, not its text, so the password is read only
            // when Join is pressed.
            dialogBuilder.params.mPositiveButtonListener = new ConferenceDialogClickListener(conferenceAdapter, editText, conferenceRoom, view2, 0);
            dialogBuilder.params.mNegativeButtonText = context.getString(R.string.conference_join_conference_password_cancel_button);
            DialogBuilder.Params alertParams2 = dialogBuilder.params;
            alertParams2.mNegativeButtonListener = DialogCloseListener.CANCEL;
            dialogBuilder.create().show();
        }
    }
}
