/*
 * Appends a plus sign to the typed number on a long press. Kind 0 edits the numpad activity's
 * number view; any other kind edits the dialer fragment's phone-number field. Returning true
 * consumes the long press, so no click follows it.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dk.valdatro.myfone.activities.CallNumpadActivity;

import app.ui.DialerFragment;

/**
 * Long-click listener that appends "+" to the number on {@link CallNumpadActivity} and
 * the dialer fragment.
 */
public final class PlusLongClickListener implements View.OnLongClickListener {
  private final Object host;
  private final int kind;

  public PlusLongClickListener(Object host, int kind) {
    this.host = host;
    this.kind = kind;
  }

  @Override
  public boolean onLongClick(View view) {
    switch (kind) {
      case 0 -> {
        TextView view2 = ((CallNumpadActivity) host).numberView;
        view2.setText(view2.getText().toString() + "+");
        return true;
      }
      default -> {
        DialerFragment fragment = (DialerFragment) host;
        EditText editText = fragment.binding.phoneNumber;
        editText.setText(editText.getText().toString() + "+");
        // Copies the new field text so numberText matches the field.
        fragment.numberText = fragment.binding.phoneNumber.getText().toString();
        return true;
      }
    }
  }
}
