/*
 * Pairs one main EditWidgetModel with an optional list of children, in Kotlin data-class shape
 * with copy$default, equals, hashCode and toString; main is checked for null, children is not.
 */
package app.widget;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EditWidgetModelGroup {
    public final EditWidgetModel main;
    public final List<EditWidgetModel> children;

    public EditWidgetModelGroup(EditWidgetModel main, List<EditWidgetModel> children) {
        Intrinsics.checkNotNullParameter(main, "main");
        this.main = main;
        // The list is stored as given, so later changes to it show up in this group's equals,
        // hashCode and toString.
        this.children = children;
    }

    public static EditWidgetModelGroup copy$default(EditWidgetModelGroup editWidgetModelGroup, EditWidgetModel editWidgetModel, List list, int mask) {
        // Bit 1 keeps the source's main and bit 2 its children; mask 3 returns a copy of the
        // source, and mask 0 takes both from the arguments.
        if ((mask & 1) != 0) {
            editWidgetModel = editWidgetModelGroup.main;
        }
        if ((mask & 2) != 0) {
            list = editWidgetModelGroup.children;
        }
        Intrinsics.checkNotNullParameter(editWidgetModel, "main");
        return new EditWidgetModelGroup(editWidgetModel, list);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditWidgetModelGroup)) {
            return false;
        }
        EditWidgetModelGroup editWidgetModelGroup = (EditWidgetModelGroup) obj;
        if (!Intrinsics.areEqual(this.main, editWidgetModelGroup.main) || !Intrinsics.areEqual(this.children, editWidgetModelGroup.children)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.main.hashCode() * 31;
        List<EditWidgetModel> list = this.children;
        // A null children list contributes 0; otherwise List.hashCode folds in each child's
        // hashCode.
        return hashCode + (list == null ? 0 : list.hashCode());
    }

    public String toString() {
        return "EditWidgetModelGroup(main=" + this.main + ", children=" + this.children + ')';
    }
}
