/*
 * Renders one shortcut cell of the widget editing screen from an EditWidgetModel. Both
 * constructors inflate the layout and build the binding through initViews, which throws if any
 * expected view is missing. setEditWidgetModel then sets the add or remove marker, an optional
 * icon background, and either a plain icon or a weekday-and-day-of-month date badge. It also sets
 * the label weight and the drag-handle visibility, and dragHandleView exposes the handle only
 * while it is shown.
 */
package dk.valdatro.myfone.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.support.AppHelpers
import app.widget.EditWidgetModel

import dk.valdatro.myfone.R
import ui.binding.EditWidgetSingleBinding

import java.util.Calendar
import java.util.Locale

import androidx.core.content.ContextCompat

import app.util.ViewLookup as o2_2

import androidx.core.widget.ImageViewCompat

/**
 * View for each cell in the edit screen, including support for modes add/remove/drag,
 * and different representations of the information icon (icon might be date)
 */

class EditWidgetSingleView : FrameLayout {

    /**
     * Set by initViews, which throws when a view is missing, so after construction this is
     * non-null until something reassigns this public var.
     */
    var binding: EditWidgetSingleBinding? = null

    constructor(context: Context?) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    fun initViews(context: Context?) {
        // attachToRoot is false, so the inflated tree itself is returned and then added as this
        // frame's child by addView.
        val view = LayoutInflater.from(context).inflate(R.layout.edit_widget_single_view, this, false)
        addView(view)
        // Look up every view the binding needs, failing on the first one missing
        var missingId = R.id.add_remove_icon
        val addRemoveIcon = o2_2.p<ImageView>(view, R.id.add_remove_icon)
        if (addRemoveIcon != null) {
            missingId = R.id.date_date
            val dateDate = o2_2.p<TextView>(view, R.id.date_date)
            if (dateDate != null) {
                missingId = R.id.date_day
                val dateDay = o2_2.p<TextView>(view, R.id.date_day)
                if (dateDay != null) {
                    missingId = R.id.date_icon
                    val dateIcon = o2_2.p<LinearLayout>(view, R.id.date_icon)
                    if (dateIcon != null) {
                        missingId = R.id.drag_handle
                        val dragHandle = o2_2.p<ImageView>(view, R.id.drag_handle)
                        if (dragHandle != null) {
                            missingId = R.id.icon
                            val icon = o2_2.p<ImageView>(view, R.id.icon)
                            if (icon != null) {
                                missingId = R.id.icon_wrapper
                                val iconWrapper = o2_2.p<FrameLayout>(view, R.id.icon_wrapper)
                                if (iconWrapper != null) {
                                    missingId = R.id.label
                                    val label = o2_2.p<TextView>(view, R.id.label)
                                    if (label != null) {
                                        // The layout's root must be a ConstraintLayout, otherwise
                                        // this cast throws ClassCastException.
                                        binding = EditWidgetSingleBinding(view as ConstraintLayout, addRemoveIcon, dateDate,
                                                dateDay, dateIcon, dragHandle, icon, iconWrapper, label)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Get the view for the drag handle or null if not visible (some cells don't have drag handle)
     */
    val dragHandleView: View?
        get() {
            val imageViewDragHandle = binding?.dragHandle ?: return null
            // setEditWidgetModel hides the handle with GONE for non-draggable models, so once a
            // model is shown this yields null exactly for those cells.
            return if (imageViewDragHandle.visibility != View.VISIBLE) {
                null
            } else {
                imageViewDragHandle
            }
        }

    /**
     * Show the model's data in this view
     */
    fun setEditWidgetModel(editWidgetModel: EditWidgetModel) {
        // Tell if this shortcut is already in use or it can be (re-)added
        val addRemoveResId = if (editWidgetModel.added) R.drawable.ic_f_remove_home_short_cut else R.drawable.ic_f_add_home_short_cut
        binding?.addRemoveIcon?.setImageResource(addRemoveResId)

        // Set background around icon if given
        val iconBackgroundRes = editWidgetModel.iconBackgroundRes
        if (iconBackgroundRes != null) {
            binding?.iconWrapper?.setBackgroundResource(iconBackgroundRes)
        } else {
            // Clearing the background matters when the view is shown again with another model, so
            // that an earlier background does not remain.
            binding?.iconWrapper?.background = null
        }

        // Determine if this shortcut should have an icon or a date icon
        val iconCalendar = editWidgetModel.iconCalendar
        if (iconCalendar != null) {
            // Use date icon
            val weekdayThreeLowercaseLetters = AppHelpers.getDayName(iconCalendar.time).substring(0, 3).lowercase(Locale.getDefault())
            binding?.dateDay?.text = weekdayThreeLowercaseLetters
            // The day of month is shown without padding, e.g. 5 rather than 05.
            binding?.dateDate?.text = editWidgetModel.iconCalendar.get(Calendar.DAY_OF_MONTH).toString()
            binding?.icon?.visibility = View.GONE
            binding?.dateIcon?.visibility = View.VISIBLE
        } else {
            // Use plain icon
            val iconTintColorRes = editWidgetModel.iconTintColorRes
            if (iconTintColorRes != null) {
                binding?.icon?.let { ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(it.context, iconTintColorRes))) }
            } else {
                // Passing null removes a tint left over from an earlier model.
                binding?.icon?.let { ImageViewCompat.setImageTintList(it, null) }
            }
            val iconDrawableRes = editWidgetModel.iconDrawableRes
            if (iconDrawableRes != null) {
                binding?.icon?.setImageResource(iconDrawableRes)
            } else {
                binding?.icon?.setImageDrawable(null)
            }
            binding?.icon?.visibility = View.VISIBLE
            binding?.dateIcon?.visibility = View.GONE
        }

        if (editWidgetModel.boldText) {
            binding?.label?.let { it.setTypeface(it.typeface, Typeface.BOLD) }
        } else {
            // setTypeface with NORMAL keeps the given typeface's own style, so a bold typeface
            // from an earlier call must first be turned into a normal one with Typeface.create.
            binding?.label?.let { it.setTypeface(Typeface.create(it.typeface, Typeface.NORMAL), Typeface.NORMAL) }
        }
        binding?.label?.setText(editWidgetModel.name)
        binding?.dragHandle?.visibility = if (editWidgetModel.draggable) View.VISIBLE else View.GONE
    }
}
