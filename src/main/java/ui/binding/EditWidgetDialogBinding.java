/*
 * Inflates the widget editor layout with no parent and resolves every child view once, in the
 * constructor, through RequiredViews. If any id is missing, the constructor throws before a caller
 * can touch a field. Each list's container is held apart from the list itself, so visibility can
 * be set on a whole section while the RecyclerView stays bound.
 */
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

    /**
     * Only inflate reaches this constructor. The lookups run in field order, so the first missing
     * id is the one reported.
     */
    private EditWidgetDialogBinding(View root) {
        this.root = root;
        backgroundImage = (ImageView) RequiredViews.requireView(root, R.id.background_image);
        closeButton = (TextView) RequiredViews.requireView(root, R.id.close_button);
        titleText = (TextView) RequiredViews.requireView(root, R.id.title_text);
        saveButton = (TextView) RequiredViews.requireView(root, R.id.save_button);
        activeWidgetsContainer = RequiredViews.requireView(root, R.id.active_widgets_container);
        activeWidgetsList = (RecyclerView) RequiredViews.requireView(root, R.id.active_widgets_list);
        inactiveWidgetsContainer = RequiredViews.requireView(root, R.id.inactive_widgets_container);
        inactiveWidgetsList = (RecyclerView) RequiredViews.requireView(root, R.id.inactive_widgets_list);
        loadingOverlay = RequiredViews.requireView(root, R.id.loading_overlay);
        loadingPlaceholder = RequiredViews.requireView(root, R.id.loading_placeholder);
        loadingSpinner = RequiredViews.requireView(root, R.id.loading_spinner);
    }

    public static EditWidgetDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root element's layout params are not applied here, so the view
        // that root is later placed into decides its sizing.
        return new EditWidgetDialogBinding(inflater.inflate(R.layout.edit_widget_dialog, null, false));
    }
}
