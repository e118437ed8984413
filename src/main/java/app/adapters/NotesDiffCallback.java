package app.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import app.response.ItemsResponse;

/**
 * Compares the notes the adapter shows with a new list: a row is the same note when the ids
 * match, and unchanged when it keeps its position and its contact, text and update time match too
 * (a row's click listener holds the position it was bound at, so a moved row is bound again). Must
 * run before the adapter's list is replaced.
 */
public final class NotesDiffCallback extends DiffUtil.Callback {

    public final List<ItemsResponse.CachedName> oldItems;
    public final List<ItemsResponse.CachedName> newItems;

    public NotesDiffCallback(NotesAdapter adapter, List<ItemsResponse.CachedName> newItems) {
        this.oldItems = adapter.notes;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldItems.get(oldItemPosition).getId(), newItems.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ItemsResponse.CachedName oldItem = oldItems.get(oldItemPosition);
        ItemsResponse.CachedName newItem = newItems.get(newItemPosition);
        return oldItemPosition == newItemPosition
                && Objects.equals(oldItem.getContactId(), newItem.getContactId())
                && Objects.equals(oldItem.getText(), newItem.getText())
                && Objects.equals(oldItem.getTimestamp(), newItem.getTimestamp());
    }
}
