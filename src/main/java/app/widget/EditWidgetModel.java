/*
 * Value class with final fields describing one entry of a widget-editing list: its category,
 * optional id, whether it is added, optional icon resources and calendar, name, and draggable and
 * bold-text flags. It has the shape of a Kotlin data class: a full constructor, a mask constructor
 * that puts defaults in place of chosen arguments, a copy$default helper that takes chosen fields
 * from an existing model, and field-by-field equals, hashCode and toString. widgetType is the only
 * field checked for null; every other reference field may be null.
 */
package app.widget;

import java.util.Calendar;
import java.util.Objects;

import app.model.SortRequest;

import kotlin.jvm.internal.Intrinsics;

public final class EditWidgetModel {

    /**
     * equals compares this field by reference with ==, not with equals.
     */
    public final SortRequest.Category widgetType;
    public final Long widgetId;
    public final boolean added;
    public final Integer iconBackgroundRes;
    /**
     * Holds the passed Calendar itself, and Calendar is mutable, so changing it later changes this
     * model's equals, hashCode and toString.
     */
    public final Calendar iconCalendar;
    public final Integer iconDrawableRes;
    public final Integer iconTintColorRes;
    public final String name;
    public final boolean draggable;
    public final boolean boldText;

    public EditWidgetModel(SortRequest.Category widgetType, Long widgetId, boolean added, Integer iconBackgroundDrawableRes, Calendar calendarToAdd, Integer iconDrawableRes, Integer iconTintColorRes, String name, boolean isDraggable, boolean boldText) {
        Intrinsics.checkNotNullParameter(widgetType, "widgetType");
        this.widgetType = widgetType;
        this.widgetId = widgetId;
        this.added = added;
        this.iconBackgroundRes = iconBackgroundDrawableRes;
        this.iconCalendar = calendarToAdd;
        this.iconDrawableRes = iconDrawableRes;
        this.iconTintColorRes = iconTintColorRes;
        this.name = name;
        this.draggable = isDraggable;
        this.boldText = boldText;
    }

    /**
     * Mask bits choose defaults over the passed values: bit 2 nulls widgetId, 8
     * iconBackgroundDrawableRes, 16 iconCalendar, 32 iconDrawableRes, 64 iconTintColorRes, and 512
     * forces boldText to true. Bits 1, 4, 128 and 256 are ignored, so widgetType, added, name and
     * draggable always come from the arguments. For example, mask 18 (2 plus 16) gives null
     * widgetId and null iconCalendar.
     */
    public EditWidgetModel(SortRequest.Category widgetType, Long widgetId, boolean added, Integer iconBackgroundDrawableRes, Calendar iconCalendar, Integer iconDrawableRes, Integer iconTintColorRes, String name, boolean draggable, boolean boldText, int mask) {
        this(widgetType, (mask & 2) != 0 ? null : widgetId, added, (mask & 8) != 0 ? null : iconBackgroundDrawableRes, (mask & 16) != 0 ? null : iconCalendar, (mask & 32) != 0 ? null : iconDrawableRes, (mask & 64) != 0 ? null : iconTintColorRes, name, draggable, (mask & 512) != 0 ? true : boldText);
    }

    /**
     * Bit values double in parameter order, from 1 for widgetType up to 512 for boldText. For
     * example, mask 1023 yields a field-for-field copy of the source, and mask 1022 copies
     * everything but widgetType, which comes from the argument.
     */
    public static EditWidgetModel copy$default(EditWidgetModel editWidgetModel, SortRequest.Category widgetType, Long widgetId, boolean added, Integer iconBackgroundDrawableRes, Calendar iconCalendar, Integer iconDrawableRes, Integer iconTintColorRes, String name, boolean draggable, boolean boldText, int mask) {
        // Masked values are taken from the source model; unmasked ones come from the arguments
        SortRequest.Category newWidgetType = (mask & 1) != 0 ? editWidgetModel.widgetType : widgetType;
        Long newWidgetId = (mask & 2) != 0 ? editWidgetModel.widgetId : widgetId;
        boolean newAdded = (mask & 4) != 0 ? editWidgetModel.added : added;
        Integer newIconBackgroundRes = (mask & 8) != 0 ? editWidgetModel.iconBackgroundRes : iconBackgroundDrawableRes;
        Calendar newIconCalendar = (mask & 16) != 0 ? editWidgetModel.iconCalendar : iconCalendar;
        Integer newIconDrawableRes = (mask & 32) != 0 ? editWidgetModel.iconDrawableRes : iconDrawableRes;
        Integer newIconTintColorRes = (mask & 64) != 0 ? editWidgetModel.iconTintColorRes : iconTintColorRes;
        String newName = (mask & 128) != 0 ? editWidgetModel.name : name;
        boolean newDraggable = (mask & 256) != 0 ? editWidgetModel.draggable : draggable;
        boolean newBoldText = (mask & 512) != 0 ? editWidgetModel.boldText : boldText;
        // A null source always ends in NullPointerException: at the first masked field read above,
        // or here when the mask is zero.
        Objects.requireNonNull(editWidgetModel);
        // Without bit 1, newWidgetType is the passed widgetType at this point.
        Intrinsics.checkNotNullParameter(newWidgetType, "widgetType");
        return new EditWidgetModel(newWidgetType, newWidgetId, newAdded, newIconBackgroundRes, newIconCalendar, newIconDrawableRes, newIconTintColorRes, newName, newDraggable, newBoldText);
    }

    /**
     * Two models are equal only when all ten fields match; nullable fields go through
     * Intrinsics.areEqual, which counts two nulls as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditWidgetModel)) {
            return false;
        }
        EditWidgetModel editWidgetModel = (EditWidgetModel) obj;
        return this.widgetType == editWidgetModel.widgetType && Intrinsics.areEqual(this.widgetId, editWidgetModel.widgetId) && this.added == editWidgetModel.added && Intrinsics.areEqual(this.iconBackgroundRes, editWidgetModel.iconBackgroundRes) && Intrinsics.areEqual(this.iconCalendar, editWidgetModel.iconCalendar) && Intrinsics.areEqual(this.iconDrawableRes, editWidgetModel.iconDrawableRes) && Intrinsics.areEqual(this.iconTintColorRes, editWidgetModel.iconTintColorRes) && Intrinsics.areEqual(this.name, editWidgetModel.name) && this.draggable == editWidgetModel.draggable && this.boldText == editWidgetModel.boldText;
    }

    public int hashCode() {
        // Folds the fields in declaration order: each step adds a field's hash (0 for null, 1 or 0
        // for a boolean) and multiplies by 31, and boldText is added last without a multiply. If
        // only boldText is true and the other fields are null or false, the result is widgetType's
        // hash times 31 to the ninth, plus 1, wrapping on int overflow.
        int typeHash = this.widgetType.hashCode() * 31;
        Long id = this.widgetId;
        int idHash = (typeHash + (id == null ? 0 : id.hashCode())) * 31;
        boolean addedValue = this.added;
        // Starts at 1 and is set to 0 below when boldText is false.
        int boldTextHash = 1;
        if (addedValue) {
            addedValue = true;
        }
        int addedHash = (idHash + (addedValue ? 1 : 0)) * 31;
        Integer backgroundRes = this.iconBackgroundRes;
        int backgroundHash = (addedHash + (backgroundRes == null ? 0 : backgroundRes.hashCode())) * 31;
        Calendar calendar = this.iconCalendar;
        int calendarHash = (backgroundHash + (calendar == null ? 0 : calendar.hashCode())) * 31;
        Integer drawableRes = this.iconDrawableRes;
        int drawableHash = (calendarHash + (drawableRes == null ? 0 : drawableRes.hashCode())) * 31;
        Integer tintColorRes = this.iconTintColorRes;
        int tintHash = (drawableHash + (tintColorRes == null ? 0 : tintColorRes.hashCode())) * 31;
        String nameValue = this.name;
        int nameHash = (tintHash + (nameValue == null ? 0 : nameValue.hashCode())) * 31;
        boolean draggableValue = this.draggable;
        if (draggableValue) {
            draggableValue = true;
        }
        int draggableHash = (nameHash + (draggableValue ? 1 : 0)) * 31;
        boolean boldTextValue = this.boldText;
        if (!boldTextValue) {
            boldTextHash = 0;
        }
        return draggableHash + boldTextHash;
    }

    /**
     * The printed labels id and iconBackgroundDrawableRes stand for the fields widgetId and
     * iconBackgroundRes.
     */
    public String toString() {
        return "EditWidgetModel(widgetType=" + this.widgetType + ", id=" + this.widgetId + ", added=" + this.added + ", iconBackgroundDrawableRes=" + this.iconBackgroundRes + ", iconCalendar=" + this.iconCalendar + ", iconDrawableRes=" + this.iconDrawableRes + ", iconTintColorRes=" + this.iconTintColorRes + ", name=" + this.name + ", draggable=" + this.draggable + ", boldText=" + this.boldText + ')';
    }
}
