/*
 * Feeds a RecyclerView of conference rooms, framed by a header row and a footer row. When the
 * conferences array is empty, one empty-state row sits between them. getItemCount, getItemViewType
 * and onCreateViewHolder share the view type codes 1 header, 2 conference, 3 empty and 4 footer.
 * onBindViewHolder subtracts one from the adapter position to skip the header and get the array
 * index. A join reaches joinConference from the row's join button, directly or after a password
 * dialog. The result goes to the owning ConferenceFragment as an HTTP status, or -1.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;

import app.listeners.ClickRouter;
import app.model.ConferenceRoom;
import app.network.RestClient;
import app.request.UpdateConferenceRequest;
import app.sync.DisplayUtils;
import app.ui.ConferenceFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This fragment receives join results and supplies the context for the password dialog.
     */
    public final ConferenceFragment callbacks;
    /**
     * It starts as an empty array rather than null, so the count and type methods can read length
     * before any data arrives.
     */
    public ConferenceRoom[] conferences = new ConferenceRoom[0];

    public static class ConferenceViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public View bottomDivider;
        public View joinButton;
        public TextView name;
        public View spinner;
        public View topDivider;

        public ConferenceViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.count = (TextView) view.findViewById(R.id.count);
            this.topDivider = view.findViewById(R.id.top_divider);
            this.bottomDivider = view.findViewById(R.id.bottom_divider);
            this.joinButton = view.findViewById(R.id.join_button);
            this.spinner = view.findViewById(R.id.spinner);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public ConferenceAdapter(ConferenceFragment conferenceCallbacks) {
        this.callbacks = conferenceCallbacks;
    }

    @Override
    public int getItemCount() {
        // header and footer, plus either the conferences or an empty item
        int length = this.conferences.length;
        // Example: zero rooms give 3 rows (header, empty, footer), and three rooms give 5.
        if (length == 0) {
            return 3;
        }
        return length + 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Position 0 is always the header (type 1).
        if (i == 0) {
            return 1;
        }
        int length = this.conferences.length;
        // With no rooms, position 1 is the empty row (type 3) and position 2 is the footer (type
        // 4).
        if (length == 0) {
            if (i == 1) {
                return 3;
            }
            return 4;
        } else if (i == length + 1) {
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conference_list_header_item, viewGroup, false));
        } else if (i == 4) {
            return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conference_list_footer_item, viewGroup, false));
        } else if (i == 3) {
            return new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conference_list_empty_item, viewGroup, false));
        } else {
            return new ConferenceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conference_list_conference_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ConferenceViewHolder) {
            // Subtracting one skips the header offset, so position 1 binds conferences[0].
            int i2 = i - 1;
            ConferenceRoom conferenceRoom = this.conferences[i2];
            ConferenceViewHolder conferenceViewHolder = (ConferenceViewHolder) viewHolder;
            // Only the first room shows its top divider. The others hide it but keep its layout
            // space.
            conferenceViewHolder.topDivider.setVisibility(i2 == 0 ? 0 : 4);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) conferenceViewHolder.bottomDivider.getLayoutParams();
            // Every bottom divider except the last is inset by 56dp. The last one runs full width.
            layoutParams.leftMargin = i2 != this.conferences.length - 1 ? DisplayUtils.dpToPx(56.0f) : 0;
            conferenceViewHolder.bottomDivider.setLayoutParams(layoutParams);
            conferenceViewHolder.name.setText(conferenceRoom.getName());
            conferenceViewHolder.count.setText(String.valueOf(conferenceRoom.getNumberOfPersons()));
            // A new listener is made on each bind and captures this room and holder, so a rebound
            // holder joins the room it now shows.
            conferenceViewHolder.joinButton.setOnClickListener(new JoinConferenceClickListener(this, conferenceRoom, conferenceViewHolder));
        } else if (viewHolder instanceof FooterViewHolder) {
            // Footer clicks go through ClickRouter with kind 9.
            viewHolder.itemView.setOnClickListener(new ClickRouter(this, 9));
        }
    }

    /**
     * Shows the given spinner view and sends the password to the update-conference endpoint; the
     * password is an empty string when none is required. The spinner is hidden again on either
     * outcome.
     */
    public final void joinConference(ConferenceRoom conferenceRoom, final View view, String str) {
        view.setVisibility(0);
        RestClient.getApi().updateConference(conferenceRoom.getId(), new UpdateConferenceRequest(str)).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable th) {
                // -1 stands for a failure with no HTTP response, so it never clashes with a real
                // status code.
                ConferenceAdapter.this.callbacks.onJoinResult(-1);
                view.setVisibility(4);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The raw HTTP code is passed on whether or not it means success, so the fragment
                // decides what counts as a successful join.
                ConferenceAdapter.this.callbacks.onJoinResult(response.raw().code());
                view.setVisibility(4);
            }
        });
    }
}
