/*
 * Handles two kinds of click on the add-or-transfer contact screen, picked by the mode given at
 * construction. Mode 0 dismisses the screen. Any other mode toggles the screen's selected value
 * against its toggle value, then clears focus and rebuilds the list.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import app.model.ValueHolder;
import dynamite.ipc.ActivityUtils;

public final class CallAddOrTransferClickListener implements View.OnClickListener {

    public final int mode;
    public final CallAddOrTransferContactActivity activity;

    public CallAddOrTransferClickListener(CallAddOrTransferContactActivity callAddOrTransferContactActivity, int i) {
        this.mode = i;
        this.activity = callAddOrTransferContactActivity;
    }

    @Override
    public final void onClick(View view) {
        CallAddOrTransferContactActivity activity;
        switch (mode) {
            case 0:
                activity = this.activity;
                activity.dismiss(false);
                return;
            default:
                activity = this.activity;
                ValueHolder value = activity.selectedValue;
                // For example, if selectedValue is already the same object as toggleValue, the
                // click sets it to null. Otherwise it becomes toggleValue, including when it was
                // null. The check compares references, not equals.
                ValueHolder valueHolder = activity.toggleValue;
                // selecting the already selected value clears the selection
                if (value == valueHolder) {
                    activity.selectedValue = null;
                } else {
                    activity.selectedValue = valueHolder;
                }
                ActivityUtils.clearFocus(activity);
                activity.updateList();
                return;
        }
    }
}
