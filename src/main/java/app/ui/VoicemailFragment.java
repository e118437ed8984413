/*
 * Shows the voicemails held by App.getQueueStore() in a list, opens one row at a time and plays
 * that row's audio file through one MediaPlayer kept for the fragment's lifetime. selectItem opens
 * or closes a row and wires its seek bar, playVoicemail prepares the player asynchronously, and
 * progressUpdater polls every 100 ms to move the seek bar, apply a dragged position and close the
 * row when playback ends. stopPlayback undoes all of this and needs the adapter and dimBackground.
 * In edit mode checked ids are collected, and toggleEditMode or onVoicemailsSelected send them to
 * the server through deleteVoicemails.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.VoicemailAdapter;
import app.core.PhoneUtils;
import base.ErrorDialog;
import app.listeners.ClickDispatcher;
import app.listeners.IndexedClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ScreenUpdateObserver;
import app.listeners.ClickRouter;
import logging.Logger2;
import app.model.Voicemail;
import app.network.RestClient;
import app.refresh.RefreshListener;
import app.sync.DisplayUtils;
import app.messaging.ActionRunnable;
import app.ui.support.AppExecutors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Lists the voicemails and plays the selected one.
 */
public class VoicemailFragment extends Fragment {
    /**
     * While true, selectItem ignores taps, updateOverlay hides the empty-list text and leaves the
     * toolbar alone, and onVoicemailsSelected removes rows without deleting them on the server.
     */
    public boolean editMode;
    /**
     * True while a finger is on the seek bar; progressUpdater then stops writing the play position
     * into it, so the thumb does not jump back under the finger.
     */
    public boolean userSeeking;
    /**
     * True from enqueueing a delete request until either of its callbacks runs; with two requests
     * in flight, the first one to finish clears it.
     */
    public boolean deleting;
    /**
     * Ids checked in edit mode. Leaving edit mode sends them to deleteVoicemails and clears the
     * set; a successful delete clears it too.
     */
    public final Set<Long> selectedIds = new HashSet<>();

    /**
     * The open row's voicemail and holder, set together in selectItem and cleared together with
     * adapter.setOpenItem(null). stopPlayback clears only the voicemail, so callers that close a
     * row also null the holder.
     */
    public Voicemail selectedVoicemail;
    public VoicemailAdapter.VoicemailViewHolder selectedHolder;

    /** The open voicemail, the one the play button plays. */
    public Voicemail getVoicemail() {
        return selectedVoicemail;
    }

    /**
     * When true as the view is created, onViewCreated keeps the current playback and open row this
     * once and then resets the flag.
     */
    public boolean skipRefresh;
    public TextView overlayText;
    public View dimBackground;
    public RecyclerView recyclerView;
    /**
     * Guards the player calls that need a prepared player, such as getCurrentPosition and seekTo.
     * Code in this file only ever sets it false, and playVoicemail does so before preparing.
     */
    public boolean prepared;
    /**
     * Reused for every voicemail: playVoicemail resets it before each file, and onDestroy releases
     * it, after which it must not be used.
     */
    public MediaPlayer player = new MediaPlayer();
    /**
     * Registered on the queue store in onViewCreated and removed in onDestroyView.
     */
    private final ScreenUpdateObserver queueObserver = new ScreenUpdateObserver(this, 4);

    public final Handler mainHandler = AppExecutors.getMainHandler();
    public VoicemailAdapter adapter;
    public AudioManager audioManager;
    /**
     * Static, so the last loaded list is shared by all instances and is already present when a new
     * instance's onCreateView calls updateToolbar.
     */
    public static List<Voicemail> voicemails;
    /**
     * Length of the prepared file, compared with player positions in milliseconds; stopPlayback
     * and playVoicemail reset it to 0.
     */
    public int duration;

    /**
     * Posts an inner runnable that reschedules this one every 100 ms, so removeCallbacks ends the
     * loop. It also ends on the first tick where the player is prepared but not playing, or the
     * player is null.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AppExecutors.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (player == null) return;
                    // Until the player is prepared, a tick touches nothing and only reschedules,
                    // so the loop can start before preparation ends.
                    if (VoicemailFragment.this.prepared) {
                        int time = player.getCurrentPosition();
                        if (!player.isPlaying()) {
                            // playback has ended: close the item once it is no longer loading
                            if (time >= duration - 500) {
                                // While the spinner is still showing, or when no row is open,
                                // nothing is closed, and the return below still ends the loop.
                                if (selectedHolder != null && selectedHolder.spinner.getVisibility() != View.VISIBLE) {
                                    selectedHolder.itemView.post(() -> {
                                        // A tap or stop in between has already closed the item.
                                        if (selectedHolder == null) return;
                                        // Drops any tick queued since the post, so no new loop
                                        // runs against the row being closed.
                                        mainHandler.removeCallbacks(progressUpdater);
                                        // The row is collapsed before selectedHolder is cleared,
                                        // because collapseItem needs the holder.
                                        collapseItem(selectedHolder);
                                        selectedHolder = null;
                                        selectedVoicemail = null;
                                        adapter.setOpenItem(null);
                                        // audioManager is set in onCreateView, so this block runs
                                        // only once the view exists; stopPlayback then finds
                                        // selectedHolder null and skips the control reset.
                                        if(audioManager != null) {
                                            VoicemailFragment.this.stopPlayback();
                                            for (VoicemailAdapter.VoicemailViewHolder holder : adapter.viewHolders) {
                                                View dimOverlay = holder.dimOverlay;
                                                final ValueAnimator animation = ValueAnimator.ofFloat(dimOverlay.getAlpha(), 0);
                                                animation.addUpdateListener(new FadeInListener(dimOverlay, 0));
                                                animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                                                animation.start();
                                            }
                                            final ValueAnimator animation2 = ValueAnimator.ofFloat(dimBackground.getAlpha(), 0);
                                            animation2.addUpdateListener(new MessageAnimationListener(VoicemailFragment.this, 0));
                                            animation2.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                                            animation2.start();
                                        }
                                    });
                                }
                            }
                            return;
                        }
                        // A position dropped on the seek bar is applied on the first tick that
                        // finds the player playing, then cleared; while paused it waits, because
                        // the branch above returns first.
                        if (pendingSeek >= 0) {
                            player.seekTo(pendingSeek);
                            pendingSeek = -1;
                        }
                        if (selectedHolder != null && !userSeeking) {
                            selectedHolder.seekBar.setProgress(time);
                        }
                    }
                    // Each tick posts an inner runnable, and that runnable schedules the next tick
                    // 100 ms later.
                    mainHandler.postDelayed(progressUpdater, 100);
                }
            });
        }
    };
    /**
     * Millisecond position to seek to on the next tick that finds the player playing, or -1 for
     * none; onStopTrackingTouch sets it.
     */
    public int pendingSeek = -1;

    /**
     * Resets the player, ends the progress updates, returns the open item's controls to a zero
     * time, collapses every visible row and fades all dims out. The adapter and dimBackground must
     * already exist, so this is only valid after onViewCreated.
     */
    public final void stopPlayback() {
        // Cleared first, so a position dragged for this file is never applied to the next one.
        pendingSeek = -1;
        mainHandler.removeCallbacks(progressUpdater);
        // Player calls run only when prepared; otherwise the player is left as it is and only the
        // flags and views reset.
        if (prepared) {
            int time = player.getCurrentPosition();
            if (time > 1) {
                player.seekTo(0);
            }
            if (player.isPlaying()) {
                player.pause();
            }
            // reset puts the player back in its idle state, so it needs a new data source, as
            // playVoicemail gives it, before playing again.
            player.reset();
        }
        prepared = false;
        duration = 0;
        VoicemailAdapter.VoicemailViewHolder holder = selectedHolder;
        // Only a holder that has open controls is reset, and selectedHolder itself stays set.
        if (holder != null && holder.openPlayButton != null) {
            // Because selected is forced false, the speaker styling below always comes out as a
            // transparent background with dodger blue text.
            selected = false;
            holder.openPlayButton.setImageResource(R.drawable.ic_f_message_play);
            String splitTime = getContext().getString(R.string.voicemails_duration);
            String dur = "00";
            String min = "0";
            // voicemails_duration takes minutes as %1 and seconds as %2, the same form
            // onProgressChanged fills; here they are 0 and 00.
            String counter = splitTime.replace("%1", min).replace("%2", dur);
            holder.openLeftTime.setText(counter);
            holder.seekBar.setProgress(0);
            holder.openSpeaker.setBackgroundResource(selected ? R.drawable.rounded_dodger_blue_icon_background : R.color.transparent);
            holder.openSpeaker.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.pure_white : R.color.dodger_blue));
            selectedVoicemail = null;
            adapter.setOpenItem(null);
        }
        // Every holder the adapter currently keeps is collapsed, and its dim overlay fades to
        // alpha 0.
        for (VoicemailAdapter.VoicemailViewHolder viewHolder : adapter.viewHolders) {
            collapseItem(viewHolder);
            View dimOverlay = viewHolder.dimOverlay;
            final ValueAnimator animation = ValueAnimator.ofFloat(dimOverlay.getAlpha(), 0);
            animation.addUpdateListener(new FadeInListener(dimOverlay, 0));
            animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            animation.start();
        }
        final ValueAnimator animation2 = ValueAnimator.ofFloat(dimBackground.getAlpha(), 0);
        animation2.addUpdateListener(new MessageAnimationListener(this, 0));
        animation2.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animation2.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set each time the view is created; progressUpdater's end-of-playback cleanup runs only
        // once it is non-null.
        audioManager = (AudioManager) getActivity().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        updateToolbar();
        player.setOnErrorListener(new VoiceMailErrorListener(this));
        return inflater.inflate(R.layout.fragment_voicemails, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the screen again refreshes the title and toolbar; hiding it stops playback and
        // collapses rows only when a row is open.
        if (!hidden) {
            updateToolbar();
        } else {
            if (selectedHolder != null) {
                stopPlayback();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopPlayback pauses only when prepared is set, so this also pauses a playing player
        // whose flag is false.
        if (player.isPlaying()) {
            player.pause();
        }
        stopPlayback();
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so store updates stop reaching a fragment that has
        // no list.
        App.getQueueStore().deleteObserver(queueObserver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued ticks are removed before the player is released.
        mainHandler.removeCallbacks(progressUpdater);
        player.release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, swipeRefreshLayout, 5));
        editMode = false;
        overlayText = view.findViewById(R.id.overlay_text);
        dimBackground = view.findViewById(R.id.background_dim);
        dimBackground.setOnClickListener(new MultiClickListener(this, 12));
        adapter = new VoicemailAdapter(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        Observable queueStore = App.getQueueStore();
        if (queueStore != null) {
            queueStore.addObserver(queueObserver);  // for refreshing when the store changes
        }

        // The list is read before the reset below, so the adapter's data update is already posted
        // when stopPlayback runs.
        loadVoicemails();
        // Normally any playback and open row are cleared here.
        if (!skipRefresh) {
            stopPlayback();
            selectedHolder = null;
            selectedVoicemail = null;
            adapter.setOpenItem(null);
        } else {
            skipRefresh = false;
        }
    }

    /**
     * The static list is replaced at once, but the adapter only gets it in a task posted to the
     * RecyclerView, which runs later on the UI thread. Before onViewCreated there is no adapter,
     * and only the static list changes.
     */
    public final void loadVoicemails() {
        voicemails = App.getQueueStore().getVoicemails();
        if (adapter != null)
            recyclerView.post(() -> {
                adapter.voicemails = voicemails;
                adapter.notifyDataSetChanged();
                // A null list counts as empty.
                updateOverlay(voicemails != null ? voicemails.size() : 0);
            });
    }

    public void updateOverlay(int numItems) {
        if (overlayText != null) {
            // The empty-list text shows only when there are no items and edit mode is off, so an
            // empty list in edit mode shows nothing.
            overlayText.setVisibility(numItems == 0 && !editMode ? View.VISIBLE : View.GONE);
        }
        // The toolbar is left alone in edit mode, when detached and while hidden; otherwise it
        // gets the voicemail button when there are items and is cleared when there are none.
        if (!editMode && getActivity() != null && !isHidden()) {
            if (numItems > 0) {
                ((MainActivity) getActivity()).setRightToolbar(R.layout.toolbar_right_voicemail_button, new IndexedClickListener(this, 10));
            } else {
                ((MainActivity) getActivity()).setRightToolbar(0, null);
            }
        }
    }

    public final void collapseItem(VoicemailAdapter.VoicemailViewHolder holder) {
        final int collapsedHeight = getResources().getDimensionPixelSize(R.dimen.voicemail_list_item_closed_height);
        View item = holder.itemView;
        // Rows already at the closed height return at once, so calling this on every holder starts
        // no animation for them.
        if (item.getMeasuredHeight() == collapsedHeight) return;
        ValueAnimator animation = ValueAnimator.ofInt(item.getMeasuredHeight(), collapsedHeight);
        animation.addUpdateListener(new HeightAnimationListener(this, item, null, new int[1]));
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animation.start();
        // Runs 0 to 1, the reverse of the 1 to 0 animator selectItem starts on the row it opens.
        final ValueAnimator animation2 = ValueAnimator.ofFloat(0, 1);
        animation2.addUpdateListener(new MessageAnimationListener(holder, 1));
        animation2.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animation2.start();
    }

    /**
     * Expands the message details view, or closes the open one.
     *
     * @param holder
     * @param item
     */
    public void selectItem(VoicemailAdapter.VoicemailViewHolder holder, Voicemail item, boolean fromTimer) {
        // Taps are ignored in edit mode, and a repeat tap on the open item is ignored unless
        // fromTimer is set.
        if (editMode) {
            return;
        }
        if (!fromTimer && selectedVoicemail != null && selectedVoicemail.equals(item)) {
            return;
        }
        // An open row closes whichever row was tapped: tapping B while A is open only closes A,
        // and B opens on the next tap.
        if (selectedVoicemail != null) {
            // collapse selected message
            VoicemailFragment.this.stopPlayback();
            selectedHolder = null;
            selectedVoicemail = null;
            adapter.setOpenItem(null);
        } else {
            selectedHolder = holder;
            selectedVoicemail = item;
            adapter.setOpenItem(item);
            for (VoicemailAdapter.VoicemailViewHolder holder2 : adapter.viewHolders) {
                // Row views carry their voicemail id as a Long tag; the matching row is expanded,
                // and every other row is collapsed and dimmed.
                if ((long) holder2.itemView.getTag() == selectedVoicemail.getId()) {
                    // scroll offset needed to keep the expanded item inside the list, or null
                    Integer selectedViewHeight;
                    final View item2 = holder2.itemView;
                    final int collapsedHeight = getResources().getDimensionPixelSize(R.dimen.voicemail_list_item_closed_height);
                    final int openedHeight = getResources().getDimensionPixelSize(R.dimen.voicemail_list_item_open_height);
                    if (item2.getMeasuredHeight() == openedHeight) continue;
                    // Example with a closed height of 80 px and an open height of 200 px: a row
                    // whose bottom is at 950 in a list ending at 1000 would reach 1070, so the
                    // offset is 950 - 1000 + 120 = 70. A row with its top at -30 gets -30, and a
                    // row that fits gets null.
                    if ((item2.getBottom()) + (openedHeight - collapsedHeight) > recyclerView.getBottom()) {
                        selectedViewHeight = (item2.getBottom() - recyclerView.getBottom()) + (openedHeight - collapsedHeight);
                    } else if (item2.getTop() < 0) {
                        selectedViewHeight = item2.getTop();
                    } else {
                        selectedViewHeight = null;
                    }

                    // animate the height of the details view; the listener also scrolls the list
                    final int[] lastTop = {0};
                    // Full-height rows were skipped above, so a closed row grows to the open
                    // height, and a row caught mid-animation at any other height shrinks to
                    // closed.
                    ValueAnimator animation = ValueAnimator.ofInt(item2.getMeasuredHeight(), item2.getMeasuredHeight() == collapsedHeight ? openedHeight : collapsedHeight);
                    animation.addUpdateListener(new HeightAnimationListener(this, item2, selectedViewHeight, lastTop));
                    animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animation.addListener(new ForegroundClearListener(this, item2));
                    animation.start();
                    final ValueAnimator animation2 = ValueAnimator.ofFloat(1, 0);
                    animation2.addUpdateListener(new MessageAnimationListener(holder2, 1));
                    animation2.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animation2.start();
                } else {
                    collapseItem(holder2);
                    View dimOverlay = holder2.dimOverlay;
                    final ValueAnimator animation = ValueAnimator.ofFloat(dimOverlay.getAlpha(), 1);
                    animation.addUpdateListener(new FadeInListener(dimOverlay, 0));
                    animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animation.start();
                }
            }
            // The list background dim fades in from its current alpha to 1 behind the open row.
            final ValueAnimator animation2 = ValueAnimator.ofFloat(dimBackground.getAlpha(), 1);
            animation2.addUpdateListener(new MessageAnimationListener(this, 0));
            animation2.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            animation2.start();
            // Cleared, so progressUpdater writes into the new row's seek bar from the start.
            userSeeking = false;
            // The listener goes on the tapped holder's seek bar, whose progress is in milliseconds
            // because progressUpdater writes player positions into it.
            selectedHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int minutes, seconds;
                    // Example: progress 75300 gives 75 s, so minutes 1 and seconds 15; progress
                    // 5000 gives 0 and the padded 05.
                    int secs = progress / 1000;
                    double minutes2 = Math.floor(secs);
                    minutes = (int) (minutes2 / 60.0f);
                    seconds = secs % 60;
                    String min = String.valueOf(minutes);
                    String sec = seconds >= 10 ? String.valueOf(seconds) : ("0" + seconds);
                    // A detached fragment has no context, and then the label keeps its old text.
                    if (getContext() != null) {
                        String splitTime1 = getContext().getString(R.string.voicemails_duration);
                        String counter;
                        counter = splitTime1.replace("%1", min).replace("%2", sec);
                        if (selectedHolder != null) {
                            selectedHolder.openLeftTime.setText(counter);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    userSeeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The dropped position waits in pendingSeek until the next tick that finds the
                    // player playing.
                    pendingSeek = seekBar.getProgress();
                    userSeeking = false;
                }
            });
        }
    }

    /**
     * Drives the speaker button's styling in stopPlayback, which sets it false just before reading
     * it.
     */
    public boolean selected;

    public final void playVoicemail() {
        // Without an open voicemail nothing plays.
        if (selectedVoicemail == null) {
            return;
        }
        File soundFile = App.getQueueStore().getVoicemailFile(selectedVoicemail.getId());
        // The stream is closed when the try block ends, after setDataSource and prepareAsync have
        // returned.
        try (FileInputStream fis = new FileInputStream(soundFile)) {
            // stop runs only on a prepared player; reset then returns the player to idle either
            // way.
            if (prepared) {
                player.stop();
            }
            player.reset();
            // Playback goes to the voice call stream, not the music stream.
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            player.setDataSource(fis.getFD());
            // The flags are cleared before prepareAsync, which returns at once;
            // PlaybackPreparedListener is called once the file is ready.
            prepared = false;
            duration = 0;
            player.setOnPreparedListener(new PlaybackPreparedListener(this));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("VoiceMailsFragment", e.toString());
        }
    }

    public final void toggleEditMode() {
        editMode ^= true;
        if (!editMode && selectedIds.size() > 0) {  // leaving edit mode deletes the checked items
            // The ids are copied into an array because the set is cleared just below while the
            // request is still in flight.
            Long[] ids = new Long[selectedIds.size()];
            deleteVoicemails(selectedIds.toArray(ids));
        }

        // remove checks
        selectedIds.clear();

        // The toggle sits in the activity's toolbar; when it is absent, the toolbar setup below is
        // skipped.
        TextView editToggle = getActivity().findViewById(R.id.voicemail_edit_toggle);
        if (editToggle != null) {
            editToggle.setText(editMode ? R.string.voicemails_done : R.string.voicemails_edit);
            if (editMode) {
                ((MainActivity) getActivity()).setLeftToolbar(R.layout.toolbar_left_edit_voicemail_button, new ClickDispatcher(this, 17));
            } else {
                MainActivity activity = (MainActivity) getActivity();
                activity.setDrawer(activity.drawerLayout);
            }
            // The toggle shows only while the list has items.
            editToggle.setVisibility(voicemails != null && voicemails.size() != 0 ? View.VISIBLE : View.GONE);
        }
        // Unlike updateOverlay, this shows the empty-list text in edit mode too.
        overlayText.setVisibility(voicemails == null || voicemails.size() == 0 ? View.VISIBLE : View.GONE);

        adapter.swiped = editMode;

        // With a row open, the row is closed and ActionRunnable(this, 9) runs after the short
        // animation time, instead of slideCheckboxes running now.
        if (selectedVoicemail != null) {
            selectedHolder = null;
            selectedVoicemail = null;
            adapter.setOpenItem(null);
            VoicemailFragment.this.stopPlayback();
            AppExecutors.getMainHandler().postDelayed(new ActionRunnable(this, 9), getResources().getInteger(android.R.integer.config_shortAnimTime));
        } else {
            // slide head over or back
            slideCheckboxes();
        }
    }

    public final void slideCheckboxes() {
        for (VoicemailAdapter.VoicemailViewHolder holder : adapter.viewHolders) { // toggle all visible checkboxes
            // In edit mode the row content shifts right by 39 dp while the delete button moves
            // from -39 dp to 0; leaving edit mode moves both back. Only the adapter's current
            // holders move.
            ObjectAnimator slider = ObjectAnimator.ofFloat(holder.topContainer, "translationX", editMode ? DisplayUtils.dpToPx(39.0F) : 0);
            slider.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            slider.start();
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(holder.deleteButton, "translationX", editMode ? 0 : -DisplayUtils.dpToPx(39.0F));
            slideIn.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            slideIn.start();
        }
    }

    public final void deleteVoicemails(Long[] ids) {
        // Each call sends its own ids, even while another delete is in flight. An empty array
        // sends nothing.
        if (ids.length != 0) {
            // tell server to delete these ids
            deleting = true;
            Call<Void> call = RestClient.getApi().deleteVoicemails(ids);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    deleting = false;
                    // A 2xx answer closes any open row and clears the checks; any other answer
                    // leaves the local state as it is and shows the delete error.
                    if (response.isSuccessful()) {
                        selectedHolder = null;
                        selectedVoicemail = null;
                        adapter.setOpenItem(null);
                        // ready for next set of changes
                        selectedIds.clear();
                        // A screen left meanwhile has no list to reset, but the store still
                        // drops the ids.
                        if (isAdded()) {
                            VoicemailFragment.this.stopPlayback();
                        }
                        // The store drops the ids after the short animation time;
                        // Resources.getSystem() provides that duration even when the fragment is
                        // no longer attached.
                        AppExecutors.getMainHandler().postDelayed(() -> App.getQueueStore().removeVoicemails(ids), Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime));
                    } else {
                        ErrorDialog dialog = PhoneUtils.asCallFragment(getActivity());
                        if (dialog != null) {
                            dialog.show(R.string.error_voicemail_delete_title, R.string.error_voicemail_delete_message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A transport failure shows the same delete error as a rejected request.
                    deleting = false;
                    ErrorDialog dialog = PhoneUtils.asCallFragment(getActivity());
                    if (dialog != null) {
                        dialog.show(R.string.error_voicemail_delete_title, R.string.error_voicemail_delete_message);
                    }
                }
            });
        }
    }

    /**
     * Checked voicemails leave the list at once; in edit mode they are deleted on leaving it
     * (toggleEditMode), otherwise (a swiped row's delete button) straight away.
     */
    public final void onVoicemailsSelected(Long[] ids) {
        // The rows leave the adapter before any server answer comes back.
        adapter.removeItems(ids);
        if (!editMode) {
            deleteVoicemails(ids);
        }
    }

    /**
     * Called from onCreateView before loadVoicemails, so it sees the static list as last loaded,
     * possibly by an earlier instance; an empty list neither adds nor removes a button here.
     */
    public final void updateToolbar() {
        getActivity().setTitle(getString(R.string.voicemails_title));

        // add edit button if we have items
        if (voicemails != null && voicemails.size() > 0) {
            ((MainActivity) getActivity()).setRightToolbar(R.layout.toolbar_right_voicemail_button, new ClickRouter(this, 15));
        }
    }
}
