/*
 * Handles Done, Next or Enter in the queue search field. It looks among the account's queues for
 * the first one whose name or local number equals the query, with both lowercased in the default
 * locale. A match becomes the receiver only when none is chosen yet; otherwise an error dialog
 * appears. Whenever the action is handled the keyboard is hidden, and false is returned so the
 * default editor action still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import dk.valdatro.myfone.utils.App;

import app.model.Queue;
import app.model.ValueHolder;
import dynamite.ipc.ActivityUtils;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Locale;

/**
 * On the search field's editor action, selects the queue whose name or number equals the
 * typed query (ignoring case).
 */
public final class TransferContactSearchListener implements TextView.OnEditorActionListener {
  private final TransferContactToQueueActivity activity;

  public TransferContactSearchListener(TransferContactToQueueActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(
      TextView textView,
      int actionId,
      KeyEvent event) {
    var activity = this.activity;
    if (actionId == EditorInfo.IME_ACTION_DONE ||
        actionId == EditorInfo.IME_ACTION_NEXT ||
        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      Queue[] queues = App.getAccountInfo().queues;
      // Null queues become an empty list, so nothing is selected, but the keyboard is still
      // hidden.
      List<Queue> list = queues != null ? ArraysKt.toList(queues) : CollectionsKt.emptyList();
      var queryInput = activity.query;
      var toLowerCase = queryInput.toLowerCase(Locale.getDefault());
      Queue queue = null;
      // Each queue's name is tested before its number, and the first queue in array order that
      // matches wins; for example, "Sales" matches a queue named "sales".
      for (Queue props : list) {
        String name = props.getName();
        String nameLowerCase = name != null ? name.toLowerCase(Locale.getDefault()) : null;
        if (nameLowerCase != null && nameLowerCase.equals(toLowerCase)) {
          queue = props;
          break;
        }
        String number = props.getLocalNumber();
        String numberLowerCase = number != null ? number.toLowerCase(Locale.getDefault()) : null;
        if (numberLowerCase != null && numberLowerCase.equals(toLowerCase)) {
          queue = props;
          break;
        }
      }
      if (queue != null) {
        // Only one receiver may be chosen; a second match shows the max-count error.
        if (activity.selectedReceiver == null) {
          long queueId = queue.getId();
          activity.selectedReceiver = new ValueHolder(Long.valueOf(queueId), queue.getLocalNumber());
          activity.animateReceiverPanel(true);
          activity.refreshReceivers();
          TransferContactToQueueActivity.QueueAdapter adapter = activity.adapter;
          if (adapter != null) {
            Long l = queueId;
            adapter.selectedQueueIds.add(l);
            adapter.notifyDataSetChanged();
          }
          // The field is cleared and refocused only when a query was typed.
          if (activity.query.length() > 0) {
            EditText editText = activity.searchField;
            if (editText != null) {
              editText.setText(null);
            }
            EditText editText2 = activity.searchField;
            if (editText2 != null) {
              editText2.requestFocus();
            }
          }
        } else {
          activity.showErrorDialog(R.string.error_transfer_queue_max_count_reached_title,
              R.string.error_transfer_queue_max_count_reached_message);
        }
      }
      ActivityUtils.hideKeyboard(activity);
      return false;
    }
    return false;
  }
}
