package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a ClickableAdapter; the adapter hands it its listener on every bind.
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder {
    public ButtonListener internalListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
    }
}
