package drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user puts a finger on a row's drag handle, so the list can start dragging it.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
