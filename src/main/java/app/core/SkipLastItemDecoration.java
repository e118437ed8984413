/*
 * Draws a divider after each row of a RecyclerView except the last, and reserves space for it.
 * getItemOffsets reserves the drawable's intrinsic height below each row (vertical) or its
 * intrinsic width to its right (horizontal), and onDraw paints the drawable into that strip. Both
 * skip the rows isLast reports, and both do nothing until setDrawable has supplied a drawable.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider (the drawable given with setDrawable) between the rows only: the last row gets
 * none, so the list ends without a line under it.
 */
public class SkipLastItemDecoration extends DividerItemDecoration {

    private final int orientation;
    /**
     * A copy of the drawable passed to setDrawable, because the overridden offsets and drawing
     * read it here; it stays null until setDrawable is called.
     */
    private Drawable divider;

    public SkipLastItemDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        divider = drawable;
    }

    /**
     * A missing adapter, or a view with no adapter position (for example one being removed during
     * an animation), also counts as last, so it gets no divider; with 5 items, only position 4 is
     * a real last row.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent) || divider == null) {
            outRect.setEmpty();
            return;
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                // Adding the translation makes the divider move with its row during item
                // animations instead of staying where the row was laid out.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // The divider fills the bottom strip of the decorated bounds, which is the space
                // getItemOffsets reserved: with bounds.bottom 200 and an intrinsic height of 2, it
                // spans 198 to 200, inset by the parent's side padding.
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
