package drag;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag callback that gives the dragged row a rounded background in the given colour while it is
 * held, and restores the row's own background when it is dropped. Dragging starts only from a
 * handle (see DragStartListener), never from a long press.
 */
public abstract class DragHighlightCallback extends ItemTouchHelper.Callback {

    public final float radius;
    public final int colorRes;
    private Drawable savedBackground;

    public DragHighlightCallback(float radius, int colorRes) {
        this.radius = radius;
        this.colorRes = colorRes;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            View view = viewHolder.itemView;
            savedBackground = view.getBackground();
            GradientDrawable highlight = new GradientDrawable();
            highlight.setCornerRadius(radius);
            highlight.setColor(ContextCompat.getColor(view.getContext(), colorRes));
            view.setBackground(highlight);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackground(savedBackground);
        savedBackground = null;
    }
}
