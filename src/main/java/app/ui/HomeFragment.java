/*
 * Home screen fragment that shows a list of widget sections built from the account's sort
 * requests: queues, unplayed voicemails, the next calendar entry, profiles, today's entries and
 * favorites. reloadWidgets rebuilds the whole list from the stores each time it is called;
 * onViewCreated calls it once and registers observers on three stores, and onDestroyView
 * unregisters them. Voicemail playback shares the player, playingHolder and voicemail fields:
 * startPlayback prepares the file asynchronously, HomePlaybackPreparedListener starts it and posts
 * showPlaybackStarted, progressChecker polls until playback stops, and PlaybackErrorListener
 * replaces the player on failure. onPause stops playback and clears the shared fields, and
 * onDestroy releases the player.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.EditWidgetDialogActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import base.BaseActivity;
import app.adapters.HomeWidgetAdapter;
import app.adapters.HomeWidgetAdapter.VoicemailViewHolder;
import app.adapters.HomeWidgetAdapter.WidgetItem;
import app.contacts.ContactStore;
import app.events.AmqpEventTask;
import app.response.AppointmentsResponse;
import app.listeners.ActivityClickDispatcher;
import app.listeners.ClickDispatcher;
import app.listeners.ScreenUpdateObserver;
import app.listeners.SwitchingObserver;
import app.listeners.TransferQueueObserver;
import logging.Logger2;
import app.messaging.ActionRunnable;
import app.model.Contact;
import app.model.Profile;
import app.model.Queue;
import app.model.SortRequest;
import app.model.Voicemail;
import app.refresh.SwipeRefreshHandler;
import app.sorting.QueueComparator;
import app.sync.DisplayUtils;
import app.ui.support.AppExecutors;

public class HomeFragment extends Fragment {
    private static final String LOG_TAG = "HomeFragment";
    /**
     * PNG bytes of the blurred main-screen snapshot; computed on the first showEditWidgetDialog
     * call and reused on every later one, so it does not follow later screen changes.
     */
    public byte[] backgroundBytes;
    /**
     * Main-thread handler that schedules the progressChecker polls and is used to cancel them.
     */
    public final Handler handler = AppExecutors.getMainHandler();
    // Polls the player while it is playing and notifies the playing holder once playback has stopped.
    public final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            if (HomeFragment.this.player != null) {
                HomeFragment.this.player.getCurrentPosition();
                HomeFragment.this.player.getDuration();
                HomeFragment.this.player.isPlaying();
                if (HomeFragment.this.player.isPlaying()) {
                    // Polls again every 100 ms for as long as the player reports that it is
                    // playing.
                    HomeFragment.this.handler.postDelayed(this, 100L);
                } else if (HomeFragment.this.playingHolder != null && HomeFragment.this.player.getDuration() > 10 && HomeFragment.this.player.getCurrentPosition() > HomeFragment.this.player.getDuration() / 2) {
                    HomeFragment.this.playingHolder.itemView.post(new ActionRunnable(HomeFragment.this, 5));
                }
            }
        }
    };
    /**
     * Row of the voicemail being played; null when nothing is playing, and cleared in onPause.
     */
    public VoicemailViewHolder playingHolder;
    /**
     * Single player shared by every row; PlaybackErrorListener may replace it with a new instance,
     * and onDestroy releases it.
     */
    public MediaPlayer player = new MediaPlayer();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Voicemail being played; showPlaybackStarted needs it to mark the item as listened.
     */
    public Voicemail voicemail;
    public HomeWidgetAdapter widgetAdapter;
    /**
     * The observer instances are kept so that onDestroyView can unregister exactly the ones
     * onViewCreated registered.
     */
    private SwitchingObserver accountObserver;
    private ScreenUpdateObserver contactsObserver;
    private TransferQueueObserver queueObserver;

    // Opens the widget editor over a blurred snapshot of the main screen.
    public final void showEditWidgetDialog() {
        // The snapshot is taken only while no cached bytes exist; if the root view is not found,
        // the bytes stay null and the intent carries null.
        if (this.backgroundBytes == null) {
            View rootLayout = getActivity().findViewById(R.id.main_root);
            if (rootLayout != null) {
                // The root view must already be laid out, because createBitmap rejects a zero
                // width or height.
                Bitmap b = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                rootLayout.draw(canvas);
                Context context = getContext();
                // The snapshot is shrunk to 20% before blurring, e.g. 1080x1920 becomes 216x384,
                // which makes the blur and the stored PNG much cheaper.
                int width = Math.round(b.getWidth() * 0.2f);
                int height = Math.round(b.getHeight() * 0.2f);
                Bitmap inputBitmap = Bitmap.createScaledBitmap(b, width, height, false);
                // The output bitmap takes its size and configuration from the input, so the two
                // allocations match for the blur pass.
                Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
                RenderScript rs = RenderScript.create(context);
                ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
                Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
                // The radius is in pixels of the reduced image; ScriptIntrinsicBlur accepts radii
                // up to 25.
                theIntrinsic.setRadius(8.0f);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                // The result is copied out before the allocations, script and context are
                // destroyed, which frees their native resources on every call.
                tmpOut.copyTo(outputBitmap);
                tmpIn.destroy();
                tmpOut.destroy();
                theIntrinsic.destroy();
                rs.destroy();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect on the output.
                outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                this.backgroundBytes = out.toByteArray();
            }
        }
        Intent intent = new Intent(getContext(), EditWidgetDialogActivity.class);
        // The cast picks the Serializable overload of putExtra rather than the byte-array one.
        intent.putExtra("BACKGROUND_EXTRA", (Serializable) this.backgroundBytes);
        startActivity(intent);
    }

    /**
     * Playback has started: the playing row shows its play button again in place of the spinner,
     * its unplayed mark fades out, and the voicemail is marked as listened. Nothing happens when
     * the row was cleared meanwhile.
     */
    public final void showPlaybackStarted() {
        VoicemailViewHolder holder = this.playingHolder;
        if (holder == null || this.voicemail == null) {
            return;
        }
        holder.spinner.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.VISIBLE);
        // The fade starts from the icon's current alpha, so an icon that is already partly faded
        // does not jump back to full opacity.
        ValueAnimator fade = ValueAnimator.ofFloat(holder.playedIcon.getAlpha(), 0.0f);
        fade.addUpdateListener(new AlphaUpdateListener(this));
        fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        fade.start();
        // The voicemail is marked as listened after the row update, using the id of the voicemail
        // stored when playback began.
        App.getQueueStore().markAsListened(this.voicemail.getId());
    }

    /**
     * Prepares a local file asynchronously; playback itself starts in HomePlaybackPreparedListener.
     * Open and prepare failures are only logged.
     */
    public final void startPlayback(File file) {
        try {
            // reset returns the player to its idle state, which setDataSource requires even when a
            // clip is already playing or prepared.
            this.player.reset();
            // The stream is closed as soon as setDataSource returns, because the player keeps its
            // own handle to the descriptor.
            try (FileInputStream stream = new FileInputStream(file)) {
                this.player.setDataSource(stream.getFD());
            }
            this.player.setAudioStreamType(0);
            this.player.setOnPreparedListener(new HomePlaybackPreparedListener(this));
            this.player.setOnErrorListener(new PlaybackErrorListener(this));
            // prepareAsync returns at once; success arrives in the prepared listener and failure
            // in the error listener set above.
            this.player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(LOG_TAG, e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup forContainer, Bundle savedInstanceState) {
        // Passing false installs the widgets button in the toolbar each time the view is created.
        updateToolbarButton(Boolean.FALSE);
        return inflater.inflate(R.layout.fragment_home, forContainer, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateToolbarButton(hidden);
    }

    public void updateToolbarButton(Boolean hidden) {
        // The argument is unboxed, so it must not be null; a hidden fragment leaves the toolbar to
        // whichever screen is now shown.
        if (!hidden) {
            // The host is cast to MainActivity, so any other host activity would throw here; a
            // detached fragment gets null and is skipped.
            BaseActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setToolbarRightView(R.layout.toolbar_right_widgets_button, new ClickDispatcher(this, 13));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping playback and clearing both fields means a pending progressChecker run or
        // showPlaybackStarted call finds no holder and does nothing.
        this.player.stop();
        this.voicemail = null;
        this.playingHolder = null;
    }

    @Override
    public void onDestroyView() {
        // These are the same instances registered in onViewCreated, so no store keeps calling into
        // a fragment whose view is gone.
        App.getAccountInfo().deleteObserver(accountObserver);
        App.getContactStore().deleteObserver(contactsObserver);
        App.getQueueStore().deleteObserver(queueObserver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending polls are removed before the player is released, so none of them touches a
        // released player.
        this.handler.removeCallbacks(this.progressChecker);
        this.player.release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.add_widget_button).setOnClickListener(new ActivityClickDispatcher(this, 11));
        View findViewById = view.findViewById(R.id.swipe_refresh);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById;
        this.swipeRefresh = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshHandler(this, 5));
        this.widgetAdapter = new HomeWidgetAdapter(this);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, replacing the list does not animate changes between old and new
        // items.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.widgetAdapter);
        // The adapter gets an empty list first, so the list has data before reloadWidgets finishes
        // its first build.
        this.widgetAdapter.setItems(new ArrayList<>());
        accountObserver = new SwitchingObserver(this, 2);
        contactsObserver = new ScreenUpdateObserver(this, 2);
        queueObserver = new TransferQueueObserver(this, 1);
        // Each observer is registered on a different store: account info, contacts and queue
        // store.
        App.getAccountInfo().addObserver(accountObserver);
        App.getContactStore().addObserver(contactsObserver);
        App.getQueueStore().addObserver(queueObserver);
        // The first build happens straight away and does not wait for a store to change.
        reloadWidgets();
    }

    // Builds the widget list in the user's chosen order and hands it to the adapter on the list's thread.
    public final void reloadWidgets() {
        // The account-info store supplies the sort order as well as the queues, calendar entries
        // and profiles read below.
        ContactStore info = App.getAccountInfo();
        List<SortRequest> sortRequests = info.getSortRequests();
        ArrayList items = new ArrayList();
        // Both names refer to one list; the local class appends through widgetItems, while the
        // rest of the method uses items.
        List widgetItems = items;
        // Inserts a spacer before every section header except the first.
        class SectionAdder {
            public boolean hasWidgets = false;

            /**
             * A spacer goes before every header after the first; e.g. queues then voicemail gives
             * queue header, queue content, an 18 dp space, then the voicemail header.
             */
            public void addItem(WidgetItem item) {
                if (this.hasWidgets) {
                    widgetItems.add(HomeWidgetAdapter.createSpaceItem(DisplayUtils.dpToPx(18.0f)));
                } else {
                    this.hasWidgets = true;
                }
                widgetItems.add(item);
            }
        }
        SectionAdder sectionAdder = new SectionAdder();
        // With no sort requests, the list holds only the trailing space added at the end.
        if (sortRequests != null) {
            for (SortRequest sortRequest : sortRequests) {
                SortRequest.Category category = sortRequest.getCategory();
                // The category checks are separate ifs, but a request has only one category, so at
                // most one section is built per request.
                if (category != null) {
                    if (category == SortRequest.Category.QUEUES) {
                        sectionAdder.addItem(HomeWidgetAdapter.createIconItem(R.drawable.ic_f_queue, DisplayUtils.dpToPx(19.0f), DisplayUtils.dpToPx(19.0f), R.string.home_widget_queues_title));
                        // A null queue list means the data is not loaded yet, so a loading row is
                        // shown instead of an empty label.
                        if (info.queues == null) {
                            items.add(HomeWidgetAdapter.createLoadingItem());
                        } else {
                            // Ids with no matching queue are dropped, and the rest are sorted by
                            // QueueComparator, so the order of stored ids does not affect the
                            // display.
                            Long[] objectIds = sortRequest.getObjectIds();
                            ArrayList queues = new ArrayList();
                            if (objectIds != null && objectIds.length > 0) {
                                for (Long id : objectIds) {
                                    Queue queue = info.findQueue(id);
                                    if (queue != null) {
                                        queues.add(queue);
                                    }
                                }
                            }
                            if (queues.size() > 0) {
                                Collections.sort(queues, QueueComparator.INSTANCE);
                                WidgetItem queueItem = new WidgetItem();
                                queueItem.type = 4;
                                queueItem.queues = queues;
                                items.add(queueItem);
                            } else {
                                items.add(HomeWidgetAdapter.createEmptyItem(R.string.home_widget_queues_empty_label));
                            }
                        }
                    }
                    if (category == SortRequest.Category.VOICE_MAILS) {
                        sectionAdder.addItem(HomeWidgetAdapter.createIconItem(R.drawable.ic_f_bottom_nav_messages, DisplayUtils.dpToPx(19.0f), DisplayUtils.dpToPx(9.0f), R.string.home_widget_voicemail_title));
                        List<Voicemail> voicemails = App.getQueueStore().getVoicemails();
                        if (voicemails == null) {
                            items.add(HomeWidgetAdapter.createLoadingItem());
                        } else {
                            boolean foundUnplayed = false;
                            int i = 0;
                            int size = voicemails.size();
                            // Played voicemails are skipped and an 8 dp space separates the ones
                            // shown; e.g. [played, unplayed, unplayed] yields item, space, item.
                            while (i < size) {
                                Voicemail voicemail2 = voicemails.get(i);
                                int index = i;
                                if (!voicemail2.isPlayed()) {
                                    if (foundUnplayed) {
                                        items.add(HomeWidgetAdapter.createSpaceItem(DisplayUtils.dpToPx(8.0f)));
                                    }
                                    WidgetItem vmItem = new WidgetItem();
                                    vmItem.type = 5;
                                    vmItem.voicemail = voicemail2;
                                    items.add(vmItem);
                                    foundUnplayed = true;
                                }
                                i = index + 1;
                            }
                            // An empty voicemail list and a list of only played messages both end
                            // up with the empty label.
                            if (!foundUnplayed) {
                                items.add(HomeWidgetAdapter.createEmptyItem(R.string.home_widget_voicemail_empty_label));
                            }
                        }
                    }
                    if (category == SortRequest.Category.EXCHANGE) {
                        sectionAdder.addItem(HomeWidgetAdapter.createIconItem(R.drawable.ic_f_exchange, DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(20.0f), R.string.home_widget_exchange_title));
                        List<AppointmentsResponse.Appointment> exchanges = info.exchangeStatuses;
                        if (exchanges != null) {
                            boolean hasItems = false;
                            Iterator<AppointmentsResponse.Appointment> it = exchanges.iterator();
                            // Entries are scanned in list order and the loop stops at the first
                            // match, so at most one calendar entry is shown.
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                AppointmentsResponse.Appointment exchange = it.next();
                                // Show the first entry that has not ended yet (times are in seconds).
                                if (exchange.getEnd() > new Date().getTime() / 1000) {
                                    WidgetItem exchangeItem = new WidgetItem();
                                    exchangeItem.type = 6;
                                    exchangeItem.exchangeEntry = exchange;
                                    items.add(exchangeItem);
                                    hasItems = true;
                                    break;
                                }
                            }
                            // Both an empty list and a list with only past entries lead to the
                            // empty label.
                            if (!hasItems) {
                                items.add(HomeWidgetAdapter.createEmptyItem(R.string.home_widget_exchange_empty_label));
                            }
                        } else {
                            items.add(HomeWidgetAdapter.createLoadingItem());
                        }
                    }
                    if (category == SortRequest.Category.PROFILES) {
                        sectionAdder.addItem(HomeWidgetAdapter.createIconItem(R.drawable.ic_f_profiles_active_profile, DisplayUtils.dpToPx(22.0f), DisplayUtils.dpToPx(19.0f), R.string.home_widget_profiles_title));
                        if (info.profiles == null) {
                            items.add(HomeWidgetAdapter.createLoadingItem());
                        } else {
                            // A null profilesEnabled value is shown as auto-switch off.
                            Boolean active = info.profilesEnabled;
                            Profile current = info.profile;
                            WidgetItem profilesItem = new WidgetItem();
                            profilesItem.type = 7;
                            profilesItem.autoswitchOn = active != null ? active.booleanValue() : false;
                            profilesItem.profile = current;
                            items.add(profilesItem);
                        }
                    }
                    if (category == SortRequest.Category.EXCHANGE_FOR_ENTIRE_DAY) {
                        // The day header is a dated item and not an icon header, but it goes
                        // through sectionAdder, so it still gets the spacer before it.
                        Calendar date = Calendar.getInstance();
                        WidgetItem dayItem = new WidgetItem();
                        dayItem.type = 0;
                        dayItem.date = date;
                        dayItem.titleRes = R.string.home_widget_myday_title;
                        sectionAdder.addItem(dayItem);
                        List<AppointmentsResponse.Appointment> exchanges2 = info.exchangeStatuses;
                        if (exchanges2 == null) {
                            items.add(HomeWidgetAdapter.createLoadingItem());
                        } else if (exchanges2.size() != 0) {
                            WidgetItem exchangeItem2 = new WidgetItem();
                            exchangeItem2.type = 8;
                            exchangeItem2.exchangeEntries = exchanges2;
                            items.add(exchangeItem2);
                        } else {
                            items.add(HomeWidgetAdapter.createEmptyItem(R.string.home_widget_myday_empty_label));
                        }
                    }
                    if (category == SortRequest.Category.FAVORITES) {
                        sectionAdder.addItem(HomeWidgetAdapter.createIconItem(R.drawable.ic_f_favourite, DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(20.0f), R.string.home_widget_favorites_title));
                        // The favorites section shows the contact store's filtered list, and a
                        // null list counts as not loaded yet.
                        List<Contact> favorites = App.getContactStore().getFilteredContacts();
                        if (favorites == null) {
                            items.add(HomeWidgetAdapter.createLoadingItem());
                        } else if (favorites.size() != 0) {
                            WidgetItem favoritesItem = new WidgetItem();
                            favoritesItem.type = 9;
                            favoritesItem.favorites = favorites;
                            items.add(favoritesItem);
                        } else {
                            items.add(HomeWidgetAdapter.createEmptyItem(R.string.home_widget_favorites_empty_label));
                        }
                    }
                }
            }
        }
        // The trailing 30 dp space is added in every case, even when no section was built.
        items.add(HomeWidgetAdapter.createSpaceItem(DisplayUtils.dpToPx(30.0f)));
        // recyclerView must already be set, so this method works only after onViewCreated has run.
        this.recyclerView.post(new AmqpEventTask(this, items, 5));
    }
}
