/*
 * Binds voicemails to rows that can open into a player panel, dim while another row is open, and
 * swipe sideways to show a delete button. openVoicemail marks the single open row, and each bind
 * sets the row's height, dimming and alphas from it. setOpenItem updates it and animates every
 * tracked row's content back to zero offset. viewHolders tracks bound holders so those animations
 * reach rows on screen, and it is pruned on recycle. A new thread per row resolves the caller
 * label through AsyncUiTask. Clicks, touches and swipes go to listener classes that receive this
 * adapter.
 */
package app.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.listeners.ActivityClickDispatcher;
import app.listeners.ArgClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter;
import app.listeners.IndexedClickListener;
import app.listeners.QueueActionListener;
import app.listeners.ScreenClickDispatcher;
import app.model.Voicemail;
import app.ui.support.AppHelpers;
import app.sync.DisplayUtils;
import app.ui.VoicemailFragment;

public class VoicemailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the voicemail whose row is shown open, or null when none is. Rows compare against it
     * by id, not by identity.
     */
    public Voicemail openVoicemail;
    /**
     * When true, every bound row is drawn swiped: its content is shifted right by 39dp and its
     * delete button slides in.
     */
    public boolean swiped;
    /**
     * Holds the holders bound and not yet recycled. Being a Set, it keeps a rebound holder only
     * once.
     */
    public final Set<VoicemailViewHolder> viewHolders = new HashSet();
    public final VoicemailFragment listener;
    /**
     * The fragment under the name the row listeners use; the same object as listener.
     */
    public final VoicemailFragment fragment;
    /**
     * Null until data is set. Every read checks for null and treats it as an empty list.
     */
    public List<Voicemail> voicemails = null;

    public static class VoicemailViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView infoIcon;
        public TextView topText;
        public TextView dateText;
        public TextView durationText;
        public View dimOverlay;
        public View deleteButton;
        public View topContainer;
        public View topContainerBackground;
        public View openContainer;
        public TextView openDate;
        public ImageView openPlayButton;
        public View spinner;
        public TextView openLeftTime;
        public SeekBar seekBar;
        public TextView openRightTime;
        public TextView openSpeaker;
        public TextView openCallBack;
        public View openDelete;

        public VoicemailViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            infoIcon = (ImageView) view.findViewById(R.id.info_icon);
            topText = (TextView) view.findViewById(R.id.top_text);
            dateText = (TextView) view.findViewById(R.id.date);
            durationText = (TextView) view.findViewById(R.id.duration);
            dimOverlay = view.findViewById(R.id.dim_overlay);
            deleteButton = view.findViewById(R.id.round_delete_button);
            topContainer = view.findViewById(R.id.top_container);
            topContainerBackground = view.findViewById(R.id.top_container_background);
            openContainer = view.findViewById(R.id.open_container);
            openDate = (TextView) view.findViewById(R.id.open_date);
            openPlayButton = (ImageView) view.findViewById(R.id.open_play_button);
            spinner = view.findViewById(R.id.spinner);
            openLeftTime = (TextView) view.findViewById(R.id.open_left_time);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            openRightTime = (TextView) view.findViewById(R.id.open_right_time);
            openSpeaker = (TextView) view.findViewById(R.id.open_speaker);
            openCallBack = (TextView) view.findViewById(R.id.open_call_back);
            openDelete = view.findViewById(R.id.open_delete);
        }
    }

    public VoicemailAdapter(VoicemailFragment voicemailFragment) {
        this.listener = voicemailFragment;
        this.fragment = voicemailFragment;
        // With stable ids, RecyclerView ties holders to voicemail ids from getItemId, so each row
        // needs a distinct id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        List<Voicemail> voicemails = this.voicemails;
        if (voicemails != null) {
            return voicemails.size();
        }
        return 0;
    }

    public float startOffset = 0.0F;
    public float endOffset = 0.0F;
    public float maxOffset = 0.0F;

    @Override
    public long getItemId(int i) {
        List<Voicemail> voicemails = this.voicemails;
        if (voicemails != null) {
            return voicemails.get(i).getId();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VoicemailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voicemail_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Voicemail voicemail = null;
        List<Voicemail> voicemails = this.voicemails;
        if (voicemails != null) {
            voicemail = voicemails.get(i);
        }
        if (voicemail != null) {
            // The row view is tagged with the voicemail id, for code that has only the view.
            viewHolder.itemView.setTag(Long.valueOf(voicemail.getId()));
            if (viewHolder instanceof VoicemailViewHolder) {
                VoicemailViewHolder voicemailViewHolder = (VoicemailViewHolder) viewHolder;
                ImageView iconView = voicemailViewHolder.icon;
                float f = 1.0f;
                // A played voicemail hides the icon through alpha 0, which keeps its layout space.
                if (voicemail.isPlayed()) {
                    f = 0.0f;
                }
                iconView.setAlpha(f);
                // The caller label is resolved on a new thread for each bind, so the contact
                // lookups do not block binding.
                new Thread(new AsyncUiTask(this, voicemail, voicemailViewHolder, 0)).start();
                // Timestamps are in seconds and are multiplied by 1000 for Date's milliseconds.
                Date date = new Date(voicemail.getTimestamp() * 1000);
                voicemailViewHolder.dateText.setText(AppHelpers.formatRelativeDate(date));
                // Example: 125 seconds gives minutes 2 and seconds 5. The seconds are padded to
                // 05, so the text reads with 2 and 05.
                int floor = (int) Math.floor((double) (((float) voicemail.getDuration()) / 60.0f));
                int duration = (int) (voicemail.getDuration() % 60);
                String format = String.valueOf(duration);
                if (duration < 10) {
                    format = "0" + duration;
                }
                // %1 and %2 are replaced by plain string replacement, not as format specifiers.
                String replace = this.listener.getContext().getString(R.string.voicemails_duration).replace("%1", String.valueOf(floor)).replace("%2", format);
                voicemailViewHolder.durationText.setText(replace);
                voicemailViewHolder.dimOverlay.setAlpha(0.0f);
                Voicemail voicemail2 = this.openVoicemail;
                // Every row except the open one is dimmed. With nothing open, no row is dimmed.
                if (voicemail2 != null && voicemail2.getId() != voicemail.getId()) {
                    voicemailViewHolder.dimOverlay.setAlpha(1.0f);
                }
                ViewGroup.LayoutParams layoutParams = voicemailViewHolder.itemView.getLayoutParams();
                Voicemail voicemail3 = this.openVoicemail;
                // A closed row uses the closed height and shows its date and duration. The open
                // row takes the open height and fades those out in favour of the player panel.
                if (voicemail3 == null || voicemail3.getId() != voicemail.getId()) {
                    layoutParams.height = this.listener.getResources().getDimensionPixelSize(R.dimen.voicemail_list_item_closed_height);
                    voicemailViewHolder.dateText.setAlpha(1.0f);
                    voicemailViewHolder.durationText.setAlpha(1.0f);
                    voicemailViewHolder.openContainer.setAlpha(0.0f);
                } else {
                    layoutParams.height = this.listener.getResources().getDimensionPixelSize(R.dimen.voicemail_list_item_open_height);
                    voicemailViewHolder.dateText.setAlpha(0.0f);
                    voicemailViewHolder.durationText.setAlpha(0.0f);
                    voicemailViewHolder.openContainer.setAlpha(1.0f);
                }
                TextView textView = voicemailViewHolder.openDate;
                Date date2 = new Date(voicemail.getTimestamp() * 1000);
                // The day, short month and year come in the device locale and are lowercased, then
                // joined with the clock time through the long-date template.
                String lowerCase = new SimpleDateFormat("d. MMM yyyy", Locale.getDefault()).format(date2).toLowerCase();
                String lowerCase2 = AppHelpers.formatClockTime().format(date2).toLowerCase();
                textView.setText(App.instance.getString(R.string.general_long_date_string).replace("%1", lowerCase).replace("%2", lowerCase2));
                // The seek bar range is in milliseconds and uses the duration minus one second: a
                // 125 s message gives a max of 124000.
                voicemailViewHolder.seekBar.setMax(((int) (voicemail.getDuration() - 1)) * 1000);
                voicemailViewHolder.seekBar.setPadding(0, 0, 0, 0);
                // The layout params were changed above, and setting them back applies the new
                // height.
                voicemailViewHolder.itemView.setLayoutParams(layoutParams);
                voicemailViewHolder.openPlayButton.setOnClickListener(new ClickRouter(this, 10));
                voicemailViewHolder.openRightTime.setText(replace);
                voicemailViewHolder.openSpeaker.setOnClickListener(new ClickDispatcher(this, 11));
                voicemailViewHolder.openCallBack.setTextColor(ContextCompat.getColor(voicemailViewHolder.itemView.getContext(), voicemail.isAnonymous() ? R.color.grey_two : R.color.dodger_blue));
                voicemailViewHolder.openCallBack.setEnabled(!voicemail.isAnonymous());
                voicemailViewHolder.openCallBack.setOnClickListener(new ActivityClickDispatcher(this, 10));
                voicemailViewHolder.openDelete.setOnClickListener(new IndexedClickListener(this, 8));
                voicemailViewHolder.topContainerBackground.setOnClickListener(new ScreenClickDispatcher(this, voicemail, 7));
                // Both translations use 39dp. A swiped row moves its content right by 39dp and
                // brings the delete button from -39dp to 0.
                voicemailViewHolder.topContainer.setTranslationX(this.swiped ? DisplayUtils.dpToPx(39.0f) : 0);
                voicemailViewHolder.deleteButton.setTranslationX(this.swiped ? 0 : -1 * DisplayUtils.dpToPx(39.0f));
                voicemailViewHolder.deleteButton.setOnClickListener(new ArgClickListener(this, voicemail, 5));
                // Tapping the top area asks the fragment to select this voicemail.
                voicemailViewHolder.topContainer.setOnClickListener(new VoicemailClickListener(this, voicemailViewHolder, voicemail, 0));
                voicemailViewHolder.infoIcon.setOnClickListener(new QueueActionListener(this, voicemailViewHolder, voicemail, 2));
                voicemailViewHolder.topContainer.setOnTouchListener(new DragTouchListener(this, voicemailViewHolder, 1));
                // The holder is registered here so closeOtherItems can animate it later.
                this.viewHolders.add(voicemailViewHolder);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Dropping recycled holders keeps the set to rows that may still be on screen.
        this.viewHolders.remove(viewHolder);
    }

    /**
     * Animates every tracked holder except the given one. Given null, which setOpenItem passes, it
     * animates every tracked row.
     */
    public final void closeOtherItems(VoicemailViewHolder voicemailViewHolder) {
        for (VoicemailViewHolder voicemailViewHolder2 : this.viewHolders) {
            if (!voicemailViewHolder2.equals(voicemailViewHolder)) {
                animateClose(voicemailViewHolder2);
            }
        }
    }

    public final void animateClose(VoicemailViewHolder voicemailViewHolder) {
        Context context = this.listener.getContext();
        // A null context means the fragment is detached, so no animation starts.
        if (context != null) {
            // Animates from the top container's current translationX to 0. SwipeUpdateListener
            // kind 1 receives the holder and each update.
            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{voicemailViewHolder.topContainer.getTranslationX(), 0.0f});
            ofFloat.addUpdateListener(new SwipeUpdateListener(voicemailViewHolder, 1));
            ofFloat.setDuration((long) context.getResources().getInteger(17694720));
            ofFloat.start();
        }
    }

    /**
     * Clears the open row first. For each id, it removes the first matching voicemail in place and
     * notifies that position; ids with no match are ignored.
     */
    public void removeItems(Long[] lArr) {
        this.openVoicemail = null;
        if (lArr != null && lArr.length > 0) {
            for (Long l : lArr) {
                if (this.voicemails != null) {
                    int i = 0;
                    while (true) {
                        if (i >= this.voicemails.size()) {
                            break;
                        }
                        Voicemail voicemail = this.voicemails.get(i);
                        if (voicemail.getId() == l.longValue()) {
                            this.voicemails.remove(voicemail);
                            // The index is found in the list as already shortened by earlier
                            // removals, so each notified position matches the adapter's current
                            // state.
                            notifyItemRemoved(i);
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        List<Voicemail> list = this.voicemails;
        if (list != null) {
            // Passes the remaining count to the fragment, even when no ids were given.
            this.listener.updateOverlay(list.size());
        }
    }

    public void setOpenItem(Voicemail voicemail) {
        this.openVoicemail = voicemail;
        // Null is passed, so every tracked row is animated closed, including the row being opened.
        closeOtherItems(null);
    }

    /** The open item under the name the fragment's listeners use. */
    public void setSelectedVoicemail(Voicemail voicemail) {
        setOpenItem(voicemail);
    }

    /**
     * Drops the rows of deleted voicemails from a copy of the list (the list may be shared with
     * the fragment) and animates each removal, last row first so earlier positions stay valid.
     */
    public void removeVoicemails(Long[] ids) {
        List<Voicemail> current = this.voicemails;
        if (current == null) {
            return;
        }
        // Example: rows with ids [5, 7, 9] and ids [7] remove index 1 and notify position 1.
        List<Long> removed = java.util.Arrays.asList(ids);
        List<Voicemail> kept = new java.util.ArrayList<>(current);
        // The copy is installed before the removals, so getItemCount agrees with each
        // notifyItemRemoved call.
        this.voicemails = kept;
        for (int i = current.size() - 1; i >= 0; i--) {
            // contains boxes the long id and compares by equals, so ids match by value.
            if (removed.contains(current.get(i).getId())) {
                kept.remove(i);
                notifyItemRemoved(i);
            }
        }
    }
}
