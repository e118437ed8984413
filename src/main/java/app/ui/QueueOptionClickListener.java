/*
 * Handles a choice in the queue options list by looking up the tapped position in listOptions to
 * get an AddAgentOption. ADD_AGENT pushes an AddAgentFragment carrying the queue into the
 * QueuesFragment's child container and onto the back stack. ADD_EXTERNAL_AGENT builds a dialog
 * around a text input, whose OK button hands the input binding and the queue to
 * RenameDialogClickListener with the admin fragment. Any other option, or a position with no
 * entry, does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dk.valdatro.myfone.R;

import java.util.LinkedHashMap;

import app.util.ViewLookup;
import app.model.Queue;
import ui.binding.ExternalAgentDialogBinding;

public final class QueueOptionClickListener implements DialogInterface.OnClickListener {

    /**
     * The map is looked up with the position boxed as an Integer, so keys must be Integer for a
     * match; it is a raw map, so values are cast when read.
     */
    public final LinkedHashMap listOptions;
    public final QueuesFragment owner;
    public final Queue queue;
    public final QueueAdminFragment adminFragment;

    public QueueOptionClickListener(LinkedHashMap listOptions, QueuesFragment owner, Queue queue, QueueAdminFragment adminFragment) {
        this.listOptions = listOptions;
        this.owner = owner;
        this.queue = queue;
        this.adminFragment = adminFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        // A position missing from the map gives null and the click is ignored; a value of another
        // type would throw ClassCastException.
        QueuesFragment.AddAgentOption option = (QueuesFragment.AddAgentOption)
                listOptions.get(position);
        if (option == null) {
        } else {
            switch (option) {
                case ADD_AGENT:
                    AddAgentFragment addAgentFragment = new AddAgentFragment();
                    // Existing arguments are reused, and a new Bundle is attached first when there
                    // are none, so QUEUE_EXTRA always ends up in the fragment's arguments.
                    Bundle extras = addAgentFragment.getArguments();
                    Bundle bundle;
                    if (extras == null) {
                        bundle = new Bundle();
                        addAgentFragment.setArguments(bundle);
                    } else {
                        bundle = extras;
                    }
                    // putSerializable requires Queue to be Serializable.
                    bundle.putSerializable("QUEUE_EXTRA", queue);
                    FragmentManager fragmentManager = owner.getChildFragmentManager();
                    // addToBackStack lets Back remove the added fragment again.
                    fragmentManager.beginTransaction()
                            .add(R.id.child_fragment_container, addAgentFragment)
                            .addToBackStack(null)
                            .commit();
                    return;
                case ADD_EXTERNAL_AGENT:
                    // Inflated with no parent and not attached; the dialog becomes its host
                    // through setView.
                    View view = LayoutInflater.from(adminFragment.requireContext())
                            .inflate(R.layout.queue_add_external_agent_dialog_content_view, null, false);
                    // Only the input is required; if it is missing, the throw names its resource.
                    EditText input = (EditText) ViewLookup.findChildViewById(view, R.id.input);
                    if (input == null) {
                        String resourceName = view.getResources().getResourceName(R.id.input);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    // The inflated root must be a FrameLayout, or this cast throws.
                    FrameLayout layout = (FrameLayout) view;
                    ExternalAgentDialogBinding binding = new ExternalAgentDialogBinding(layout, input);

                    // A theme override of 0 leaves the context's default dialog theme in place.
                    MaterialAlertDialogBuilder dialogTx = new MaterialAlertDialogBuilder(adminFragment.requireContext(), 0);
                    dialogTx.setTitle(R.string.queue_admin_dialog_add_external_agent_header);
                    dialogTx.setView(layout);
                    dialogTx.setPositiveButton(R.string.queue_admin_dialog_add_external_agent_ok_button, new RenameDialogClickListener(adminFragment, binding, queue));
                    dialogTx.setNegativeButton(R.string.queue_admin_dialog_add_external_agent_cancel_button, DismissClickListener.INSTANCE);
                    Dialog alertDialog = dialogTx.create();
                    // The listener is set before show() and receives the binding, so it can reach
                    // the input once the dialog's views exist.
                    alertDialog.setOnShowListener(new AlertShowListener(binding));
                    alertDialog.show();
                    return;
            }
        }
    }
}
