/*
 * Shows a flat list of ProfileDetailRow entries and picks a layout per row. getItemViewType
 * chooses the header or rule layout by whether the row has a header, and onCreateViewHolder
 * inflates that layout into an anonymous holder. onBindViewHolder then looks up the child views by
 * id on every bind. items is a public field and the adapter never notifies on its own, so code
 * that replaces or edits the list must call a notify method.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a profile's details: section headers (incoming, outgoing calls) and one row per rule
 * with its title, description and the highlighted sentence saying what happens to a call.
 */
public class ProfileDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes must match between getItemViewType and onCreateViewHolder.
     */
    private static final int HEADER = 0;
    private static final int RULE = 1;

    /**
     * A header (only header set) or a rule row; last marks the final row of its section, which has
     * no divider under it.
     */
    public static class ProfileDetailRow {
        public final String header;
        public final String title;
        public final String description;
        public final CharSequence detail;
        public final boolean last;

        public ProfileDetailRow(String header) {
            this(header, null, null, null, false);
        }

        public ProfileDetailRow(String title, String description, CharSequence detail, boolean last) {
            this(null, title, description, detail, last);
        }

        /**
         * Both public constructors end here; a header row leaves title, description and detail
         * null, so isHeader depends only on header being non-null.
         */
        private ProfileDetailRow(String header, String title, String description, CharSequence detail, boolean last) {
            this.header = header;
            this.title = title;
            this.description = description;
            this.detail = detail;
            this.last = last;
        }

        public boolean isHeader() {
            return header != null;
        }
    }

    public List<ProfileDetailRow> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? HEADER : RULE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == HEADER ? R.layout.profile_details_header_row
                : R.layout.profile_details_rule_row, parent, false);
        // The holder has no fields of its own, so binding finds its views by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileDetailRow row = items.get(position);
        View view = holder.itemView;
        // Header rows set only their text and return early, so rule-only ids are looked up only in
        // rule layouts.
        if (row.isHeader()) {
            ((TextView) view.findViewById(R.id.header)).setText(row.header);
            return;
        }
        ((TextView) view.findViewById(R.id.title)).setText(row.title);
        TextView description = view.findViewById(R.id.description);
        description.setText(row.description);
        // A null or empty description hides the view, so a rule without one takes no space.
        // Visibility is set on every bind because a recycled holder keeps the previous row's
        // state.
        description.setVisibility(row.description == null || row.description.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.detail)).setText(row.detail);
        view.findViewById(R.id.divider).setVisibility(row.last ? View.GONE : View.VISIBLE);
    }
}
