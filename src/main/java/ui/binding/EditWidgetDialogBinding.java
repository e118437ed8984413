package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;

/**
 * Views of the widget editor and the home queue picker (edit_widget_dialog): the blurred
 * background, the close / title / save bar, the active and inactive lists and the loading overlay.
 */
public final class EditWidgetDialogBinding {
    public final View root;
    public final ImageView backgroundImage;
    public final TextView closeButton;
    public final TextView titleText;
    public final TextView saveButton;
    public final View activeWidgetsContainer;
    public final RecyclerView activeWidgetsList;
    public final View inactiveWidgetsContainer;
    public final RecyclerView inactiveWidgetsList;
    public final View loadingOverlay;
    public final View loadingPlaceholder;
    public final View loadingSpinner;

    private EditWidgetDialogBinding(View root) {
        this.root = root;
        backgroundImage = (ImageView) QueueItemBinding.requireView(root, R.id.background_image);
        closeButton = (TextView) QueueItemBinding.requireView(root, R.id.close_button);
        titleText = (TextView) QueueItemBinding.requireView(root, R.id.title_text);
        saveButton = (TextView) QueueItemBinding.requireView(root, R.id.save_button);
        activeWidgetsContainer = QueueItemBinding.requireView(root, R.id.active_widgets_container);
        activeWidgetsList = (RecyclerView) QueueItemBinding.requireView(root, R.id.active_widgets_list);
        inactiveWidgetsContainer = QueueItemBinding.requireView(root, R.id.inactive_widgets_container);
        inactiveWidgetsList = (RecyclerView) QueueItemBinding.requireView(root, R.id.inactive_widgets_list);
        loadingOverlay = QueueItemBinding.requireView(root, R.id.loading_overlay);
        loadingPlaceholder = QueueItemBinding.requireView(root, R.id.loading_placeholder);
        loadingSpinner = QueueItemBinding.requireView(root, R.id.loading_spinner);
    }

    public static EditWidgetDialogBinding inflate(LayoutInflater inflater) {
        return new EditWidgetDialogBinding(inflater.inflate(R.layout.edit_widget_dialog, null, false));
    }
}
