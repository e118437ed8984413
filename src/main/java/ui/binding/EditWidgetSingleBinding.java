/*
 * Plain holder for the views of one widget row. Whoever builds it looks the views up and passes
 * them to the public constructor, which stores them unchanged with no lookup and no null check.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of one widget row in the widget editor (edit_widget_single_view).
 */
public final class EditWidgetSingleBinding {
    public final ConstraintLayout root;
    public final ImageView addRemoveIcon;
    public final TextView dateDate;
    public final TextView dateDay;
    public final LinearLayout dateIcon;
    public final ImageView dragHandle;
    public final ImageView icon;
    public final FrameLayout iconWrapper;
    public final TextView label;

    /**
     * Four parameters share the ImageView type, so swapping any of them still compiles. Callers
     * must keep this exact order, and a null argument surfaces only when that field is used.
     */
    public EditWidgetSingleBinding(ConstraintLayout root, ImageView addRemoveIcon, TextView dateDate,
                                   TextView dateDay, LinearLayout dateIcon, ImageView dragHandle,
                                   ImageView icon, FrameLayout iconWrapper, TextView label) {
        this.root = root;
        this.addRemoveIcon = addRemoveIcon;
        this.dateDate = dateDate;
        this.dateDay = dateDay;
        this.dateIcon = dateIcon;
        this.dragHandle = dragHandle;
        this.icon = icon;
        this.iconWrapper = iconWrapper;
        this.label = label;
    }
}
