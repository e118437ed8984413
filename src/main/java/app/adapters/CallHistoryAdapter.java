package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listeners.ArgClickListener;
import app.listeners.ContextClickListener;
import app.model.CallRecord;
import app.model.Contact;
import app.sync.DisplayUtils;
import app.ui.support.AppHelpers;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import listeners.CallItemListener;

/**
 * Call history rows: the other party (contact name, else the number, else the hidden-number
 * label), the device, and the relative time; missed calls in red. A tap opens the record; with
 * the delete controls revealed each row shows a round delete button on its left.
 */
public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final CallItemListener listener;
    public List<CallRecord> items = new ArrayList<>();
    /**
     * While true every row is shifted 39 dp right and shows its delete button.
     */
    public boolean deleteRevealed;
    public boolean editMode;
    /**
     * Holders currently bound, so the fragment can animate the delete controls of visible rows.
     */
    public final Set<CallViewHolder> holders = new HashSet<>();

    public CallHistoryAdapter(CallItemListener listener) {
        this.listener = listener;
    }

    public static class CallViewHolder extends RecyclerView.ViewHolder {
        public final View topContainer;
        public final View roundDelete;
        public final TextView name;
        public final TextView device;
        public final TextView date;

        public CallViewHolder(View view) {
            super(view);
            topContainer = view.findViewById(R.id.top_container);
            roundDelete = view.findViewById(R.id.round_delete_button);
            name = view.findViewById(R.id.name);
            device = view.findViewById(R.id.device);
            date = view.findViewById(R.id.date);
        }
    }

    /**
     * Replaces the rows; a null list shows none.
     */
    public void setItems(List<CallRecord> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The list is showing missed calls only; rows are rebound so their colours follow.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recents_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CallViewHolder holder = (CallViewHolder) viewHolder;
        CallRecord record = items.get(position);
        String number = record.getRemoteNumber();
        String name;
        if (number == null || number.length() == 0) {
            name = holder.itemView.getContext().getString(R.string.recents_hidden_number);
        } else {
            Contact contact = App.getContactStore().findByPhoneSuffix(number);
            name = contact != null && contact.getName() != null ? contact.getName() : number;
        }
        holder.name.setText(name);
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                record.isMissed() ? R.color.coral : R.color.blackFont));
        holder.device.setText(record.getDeviceName());
        // The start time is in seconds.
        holder.date.setText(AppHelpers.formatRelativeDate(new Date(record.getCallStartedTimestamp() * 1000L)));
        float shift = DisplayUtils.dpToPx(39.0f);
        holder.topContainer.setTranslationX(deleteRevealed ? shift : 0.0f);
        holder.roundDelete.setTranslationX(deleteRevealed ? 0.0f : -shift);
        holder.topContainer.setOnClickListener(new ArgClickListener(this, record, 2));
        holder.roundDelete.setOnClickListener(new ContextClickListener(this, record, 2));
        holders.add(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        holders.remove(holder);
    }
}
