/*
 * Holds the views of the call waiting settings layout, found once by bind from an inflated root.
 * bind looks up the toolbar, the switch and the loading view by id and casts each to its field's
 * type. A missing id fails at once with a NullPointerException naming the resource, so later code
 * can use the fields without null checks.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.MyFoneSwitch;
import ui.binding.ToolbarBinding;

/**
 * Views of the call waiting settings screen (settings_call_waiting_activity): its switch, and the loading
 * view shown in the switch's place while a change is saved.
 */
public final class ActivitySettingsCallWaitingBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final MyFoneSwitch callWaitingSwitch;
    public final ImageView loadingView;

    private ActivitySettingsCallWaitingBinding(View root, ToolbarBinding toolbar, MyFoneSwitch callWaitingSwitch, ImageView loadingView) {
        this.root = root;
        this.toolbar = toolbar;
        this.callWaitingSwitch = callWaitingSwitch;
        this.loadingView = loadingView;
    }

    public static ActivitySettingsCallWaitingBinding bind(View root) {
        return new ActivitySettingsCallWaitingBinding(root,
                ToolbarBinding.bind(requireView(root, R.id.toolbar)),
                (MyFoneSwitch) requireView(root, R.id.call_waiting_switch),
                (ImageView) requireView(root, R.id.loading_view));
    }

    /**
     * getResourceName turns the int id into a readable resource name for the message, and it runs
     * only when the lookup has failed.
     */
    private static View requireView(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
