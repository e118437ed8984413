/*
 * Click listener whose integer action code, fixed at construction, selects both the handler and
 * how owner and data are cast. Code 0 toggles the highlighted participant on the ad hoc conference
 * screen, and code 1 forwards the click to another listener together with a queue row's root view.
 * Code 2 opens the queue subscribe dialog for a queue, and any other code opens the active-profile
 * selection dialog for a widget's profile.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.HomeWidgetAdapter;
import app.model.Queue;
import app.model.ValueHolder;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import dk.valdatro.myfone.activities.SelectActiveProfileDialogActivity;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import dynamite.ipc.ActivityUtils;

import java.util.ArrayList;

public final class DispatchingClickListener implements View.OnClickListener {

    public final int action;
    public final Object owner;
    public final Object data;

    public DispatchingClickListener(Object owner, Object data, int action) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                StartAdHocConferenceActivity activity = (StartAdHocConferenceActivity) owner;
                ValueHolder holder = (ValueHolder) data;
                // Tapping the highlighted participant again clears the highlight.
                if (activity.selectedRecipient == holder) {
                    activity.selectedRecipient = null;
                } else {
                    activity.selectedRecipient = holder;
                }
                // The keyboard is shown whether the highlight was set or cleared.
                ActivityUtils.showKeyboard(activity);
                activity.updateView(false);
                break;
            case 1:
                View.OnClickListener listener = (View.OnClickListener) owner;
                TransferContactToQueueActivity.QueueViewHolder holderQueue = (TransferContactToQueueActivity.QueueViewHolder) data;

                if (listener != null) {
                    // The queue row's root view is passed as the clicked view instead of v, so the
                    // target listener always receives the whole row.
                    listener.onClick((ConstraintLayout) holderQueue.binding.mRootView);
                }
                break;
            case 2:
                HomeWidgetAdapter adapter = (HomeWidgetAdapter) owner;
                Queue queue = (Queue) data;
                Intent intent;
                // The queue's phones are copied into a new ArrayList for the intent, and the third
                // argument is passed as null.
                intent = QueueSubscribeDialogActivity.createIntent(adapter.fragment.getContext(), queue.getId(), null, new ArrayList<>(queue.getPhones()));
                adapter.fragment.getActivity().startActivity(intent);
                // The fade transition is applied right after startActivity, so it replaces the
                // default animation for this launch.
                adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                HomeWidgetAdapter adapter1 = (HomeWidgetAdapter) owner;
                HomeWidgetAdapter.WidgetItem item = (HomeWidgetAdapter.WidgetItem) data;
                SelectActiveProfileDialogActivity.launch(adapter1.fragment.getActivity(), item.profile.getId());
                break;
        }
    }
}
