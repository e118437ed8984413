/*
 * Lists notes (`CachedName` records), each with its contact's picture, name, a relative or
 * absolute update time, and the note text. `onCreateViewHolder` checks that every required child
 * view exists and builds a `ListItemNoteBinding`, or throws with the first missing view's name.
 * `onBindViewHolder` blanks the row and then fills it only when the note's contact id resolves to
 * a stored contact. Row taps go through `NoteClickListener` to the listener given at construction.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;

import app.response.ItemsResponse;
import app.model.Contact;
import app.util.ViewLookup;
import ui.binding.ListItemNoteBinding;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnNoteClickListener listener;
    /**
     * Read by position both when binding and, through `NoteClickListener`, at click time.
     */
    public List<ItemsResponse.CachedName> notes = new ArrayList<>();

    public interface OnNoteClickListener {
        void onNoteClick(ItemsResponse.CachedName cachedName);
    }

    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView body;
        public final TextView dateTime;
        public final TextView name;
        public final ProfileImageAndStatusView profileImage;

        /**
         * The binding's root is the row view that the holder wraps.
         */
        public NoteViewHolder(ListItemNoteBinding listItemNoteBinding) {
            super((ConstraintLayout) listItemNoteBinding.root);
            ProfileImageAndStatusView profileImageAndStatusView = listItemNoteBinding.profileImageAndStatusView;
            this.profileImage = profileImageAndStatusView;
            TextView nameView = listItemNoteBinding.textViewName;
            this.name = nameView;
            TextView dateTimeView = listItemNoteBinding.textViewDateTime;
            this.dateTime = dateTimeView;
            TextView bodyView = listItemNoteBinding.textViewNoteBody;
            this.body = bodyView;
        }
    }

    public NotesAdapter(OnNoteClickListener onNoteClickListener) {
        this.listener = onNoteClickListener;
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_note, parent, false);
        // `missingId` always holds the id about to be checked, so the exception names the first
        // child view that could not be found. The bell image is checked but not kept in the
        // holder.
        int missingId = R.id.image_view_bell;
        ImageView imageView = (ImageView) ViewLookup.findChildViewById(view, R.id.image_view_bell);
        if (imageView != null) {
            missingId = R.id.profile_image_and_status_view;
            ProfileImageAndStatusView profileImageAndStatusView = (ProfileImageAndStatusView) ViewLookup.findChildViewById(view, R.id.profile_image_and_status_view);
            if (profileImageAndStatusView != null) {
                missingId = R.id.text_view_date_time;
                TextView dateTimeView = (TextView) ViewLookup.findChildViewById(view, R.id.text_view_date_time);
                if (dateTimeView != null) {
                    missingId = R.id.text_view_name;
                    TextView nameView = (TextView) ViewLookup.findChildViewById(view, R.id.text_view_name);
                    if (nameView != null) {
                        missingId = R.id.text_view_note_body;
                        TextView bodyView = (TextView) ViewLookup.findChildViewById(view, R.id.text_view_note_body);
                        if (bodyView != null) {
                            return new NoteViewHolder(new ListItemNoteBinding((ConstraintLayout) view, imageView, profileImageAndStatusView, dateTimeView, nameView, bodyView));
                        }
                    }
                }
            }
        }
        // e.g. if only `text_view_name` is absent, the message ends with that view's full resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolder;
        ItemsResponse.CachedName cachedName = this.notes.get(position);
        Long contactId = cachedName.getContactId();
        // Every field is reset first, so a note without a contact id, or with one that matches no
        // stored contact, shows an empty row instead of a recycled row's content.
        noteViewHolder.profileImage.setVisibility(View.INVISIBLE);
        noteViewHolder.name.setText("");
        noteViewHolder.dateTime.setText("");
        noteViewHolder.body.setText("");
        if (contactId != null) {
            Contact contact = App.getContactStore().getContactById(contactId);
            if (contact != null) {
                noteViewHolder.profileImage.setContact(contact);
                noteViewHolder.profileImage.setVisibility(View.VISIBLE);
                noteViewHolder.name.setText(contact.getName());
                TextView dateTimeView = noteViewHolder.dateTime;
                Long timestamp = cachedName.getTimestamp();
                String str = "";
                if (timestamp != null) {
                    LocalDateTime now = LocalDateTime.now();
                    LocalDateTime updatedAt = LocalDateTime.ofInstant(Instant.ofEpochSecond(timestamp.longValue()), ZoneId.systemDefault());
                    // Whole minutes since the update. Values of 1 or less (which includes 0 and
                    // timestamps in the future) give the singular text with "1". e.g. 45 gives the
                    // plural text with "45".
                    long between = ChronoUnit.MINUTES.between(updatedAt, now);
                    if (between < 60) {
                        if (between <= 1) {
                            str = App.instance.getString(R.string.notes_updated_minute).replace("%1", String.valueOf(1));
                        } else {
                            str = App.instance.getString(R.string.notes_updated_minutes).replace("%1", String.valueOf(between));
                        }
                    } else {
                        // From 60 minutes on, whole hours are used. 60 to 119 minutes give
                        // hoursBetween 1 and the singular text. 2 to 24 hours give the plural
                        // text, so exactly 24 hours is still relative. 25 hours or more fall
                        // through to an absolute date.
                        long hoursBetween = ChronoUnit.HOURS.between(updatedAt, now);
                        if (hoursBetween <= 24) {
                            if (hoursBetween < 2) {
                                str = App.instance.getString(R.string.notes_updated_hour).replace("%1", String.valueOf(1));
                            } else {
                                str = App.instance.getString(R.string.notes_updated_hours).replace("%1", String.valueOf(hoursBetween));
                            }
                        } else {
                            // An absolute date in the device locale, e.g. "05. Mar 14:30" in
                            // English.
                            str = updatedAt.format(DateTimeFormatter.ofPattern("dd. MMM HH:mm", Locale.getDefault()));
                        }
                    }
                }
                dateTimeView.setText(str);
                // The note text is filled only when the contact resolved; otherwise it stays
                // blank.
                noteViewHolder.body.setText(cachedName.getText());
            }
        }
        // Every row gets a click listener, blank ones included.
        noteViewHolder.itemView.setOnClickListener(new NoteClickListener(this, position));
    }
}
