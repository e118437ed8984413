package adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List adapter whose rows report presses of their controls to one ButtonListener.
 */
public abstract class ClickableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ButtonListener listener;
}
