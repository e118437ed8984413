/*
 * Holds the views of the voicemail settings layout, resolved once by bind from the inflated root.
 * The toolbar, the switch and the loading view are each looked up by id and cast to their field
 * types. An absent view throws a NullPointerException that names its resource, so callers can read
 * the fields without null checks.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.MyFoneSwitch;
import ui.binding.ToolbarBinding;

/**
 * Views of the voicemail settings screen (settings_voicemail_activity): its switch, and the loading
 * view shown in the switch's place while a change is saved.
 */
public final class ActivitySettingsVoiceMailBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final MyFoneSwitch voicemailSwitch;
    public final ImageView loadingView;

    private ActivitySettingsVoiceMailBinding(View root, ToolbarBinding toolbar, MyFoneSwitch voicemailSwitch, ImageView loadingView) {
        this.root = root;
        this.toolbar = toolbar;
        this.voicemailSwitch = voicemailSwitch;
        this.loadingView = loadingView;
    }

    public static ActivitySettingsVoiceMailBinding bind(View root) {
        return new ActivitySettingsVoiceMailBinding(root,
                ToolbarBinding.bind(requireView(root, R.id.toolbar)),
                (MyFoneSwitch) requireView(root, R.id.voicemail_switch),
                (ImageView) requireView(root, R.id.loading_view));
    }

    /**
     * The resource name is looked up only on the failure path, to make the message readable
     * instead of showing a bare int id.
     */
    private static View requireView(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
