/*
 * Feeds the home screen's widget list: each `WidgetItem` carries an int `type` that
 * `getItemViewType` returns unchanged and `onCreateViewHolder` maps to a holder class (0 header, 1
 * space, 2 loading, 3 empty, 4 queues, 5 voicemail, 6 single calendar entry, 7 profiles, 8
 * entire-day entries, 9 favorites). `onBindViewHolder` branches on the holder class and reads only
 * the item fields that kind uses. The list is replaced through `setItems`, which diffs old against
 * new with `DiffUtil`. Clicks go to listener objects that receive this adapter plus an integer
 * code.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.FavoritesRecyclerView;
import dk.valdatro.myfone.views.MyFoneSwitch;

import app.response.AppointmentsResponse;
import app.listeners.ArgClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.ContextClickListener;
import app.listeners.DispatchingClickListener;
import app.listeners.MainActivityClickListener;
import app.model.Contact;
import app.model.Profile;
import app.model.Queue;
import app.model.Voicemail;
import app.sync.ContactHelper;
import app.ui.HomeFragment;
import app.ui.support.AppHelpers;
import app.ui.support.DisplayNameFormatter;
import app.views.ExchangeEntryView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class HomeWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * `setItems` refills this list in place and the list object itself never changes;
     * `HomeWidgetDiffCallback` reads it as the old list.
     */
    public final List<WidgetItem> items = new ArrayList<>();
    public final HomeFragment fragment;
    public HomeWidgetAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * `height` ends up as the row's layout-params height during bind, so it is in pixels.
     */
    public static WidgetItem createSpaceItem(int height) {
        WidgetItem item = new WidgetItem();
        item.type = 1; // SpaceViewHolder
        item.spaceHeight = height;
        return item;
    }

    public static WidgetItem createLoadingItem() {
        WidgetItem item = new WidgetItem();
        item.type = 2; // LoadingViewHolder
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned as is, so every type code used by the factory methods must
        // have a branch in `onCreateViewHolder`.
        WidgetItem item = items.get(position);
        return item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type value outside 0 to 9 leaves this null and returns it.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) { // HeaderViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 1) { // SpaceViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_view_holder, parent, false);
            viewHolder = new SpaceViewHolder(view);
        } else if (viewType == 2) { // LoadingViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view_holder, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else if (viewType == 3) { // Empty
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_empty_widget, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == 6) {
            // Type 6 is built in code instead of being inflated; the `ExchangeEntryView` is itself
            // the row view.
            viewHolder = new CustomViewHolder(new ExchangeEntryView(parent.getContext()));
        } else if (viewType == 4) {// Queues
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_queues_widget, parent, false);
            viewHolder = new QueuesViewHolder(view);
        } else if (viewType == 5) { // Voicemail
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_voicemail_widget, parent, false);
            viewHolder = new VoicemailViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_profiles_widget, parent, false);
            viewHolder = new ProfilesViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_favorites_widget, parent, false);
            viewHolder = new FavoritesViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_list_exchange_entire_day_widget, parent, false);
            viewHolder = new EntireDayViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetItem item = items.get(position);
        // The activity is handed to the queue-row listener and to the profiles toggle listener
        // below.
        MainActivity activity = (MainActivity)fragment.getActivity();
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder)holder;
            header.title.setText(item.titleRes);
            // A header is in one of two modes. A non-null `date` shows the day badge, and a null
            // one shows the icon container. `INVISIBLE` keeps the hidden part's space.
            header.dateIcon.setVisibility(item.date == null ? View.INVISIBLE : View.VISIBLE);
            header.iconContainer.setVisibility(item.date == null ? View.VISIBLE : View.INVISIBLE);
            // The plus circle appears only on the queues header, which is recognized by its title
            // resource.
            header.addCircle.setVisibility(item.titleRes == R.string.home_widget_queues_title ? View.VISIBLE : View.INVISIBLE);
            header.addCircle.setOnClickListener(new ClickDispatcher(this, 10));
            if (item.date != null) {
                // Keeps the first three letters of the day name in lower case, e.g. "Monday"
                // becomes "mon"; a name shorter than three characters would throw in `substring`.
                String dayName = AppHelpers.getDayName(item.date.getTime()).substring(0,3).toLowerCase();
                header.dateDay.setText(dayName);
                header.dateDate.setText(String.valueOf(item.date.get(Calendar.DAY_OF_MONTH)));
            } else {
                header.icon.setImageResource(item.iconRes);
                // The sizes are written into the existing layout params object, so `requestLayout`
                // is needed for them to take effect.
                header.icon.getLayoutParams().width = item.iconWidth;
                header.icon.getLayoutParams().height = item.iconHeight;
                header.icon.requestLayout();
            }
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).label.setText(item.titleRes);
        } else if (holder instanceof CustomViewHolder) {
            ExchangeEntryView view = ((CustomViewHolder) holder).view;
            AppointmentsResponse.Appointment entry = item.exchangeEntry;
            view.setEntry(entry);
        } else if (holder instanceof QueuesViewHolder) {
            LinearLayout container = ((QueuesViewHolder) holder).queuesContainer;
            // A recycled holder still holds the queue rows from its last bind; without clearing
            // them, rows would pile up.
            container.removeAllViews();

            for (Queue q : item.queues) {
                View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.queue_widget_item, container, false);
                ((TextView)view.findViewById(R.id.queue_name)).setText(q.getName());

                MyFoneSwitch s = (MyFoneSwitch)view.findViewById(R.id.queue_switch);
                s.setState(q.isCurrentUserAgent(), false);
                s.setOnClickListener(new DispatchingClickListener(this, q, 2));

                String agentsCount = String.valueOf(q.getAgents().size());
                // The "%1" placeholder becomes the agent count, and that count is then colored
                // inside the text, e.g. "%1 agents" with 3 agents gives "3 agents" with "3" in
                // `blackFont`.
                String agents = holder.itemView.getContext().getString(R.string.home_widget_queues_agents).replace("%1", agentsCount);
                ((TextView)view.findViewById(R.id.queue_agents)).setText(DisplayNameFormatter.formatWithColor(agents, agentsCount, R.color.blackFont));

                // Tapping anywhere on a queue row goes to the main activity listener with code 1,
                // separate from the switch's own listener.
                view.setOnClickListener(new MainActivityClickListener(activity, 1));

                container.addView(view);
            }
        } else if (holder instanceof VoicemailViewHolder) {
            VoicemailViewHolder vvHolder = (VoicemailViewHolder)holder;

            Voicemail v = item.voicemail;
            String number = v.getCallerPhoneNumber();
            // The name is chosen in this order: hidden-number text when the number is empty, then
            // a stored contact matched by phone suffix, then `ContactHelper`'s lookup, then the
            // raw number. Both lookups run before that choice is made.
            Contact contact = App.getContactStore().findByPhoneSuffix(number);
            String name = ContactHelper.lookupDisplayName(number);

            if (number.length() == 0) {
                name = holder.itemView.getContext().getString(R.string.recents_hidden_number);
            } else if (contact != null) {
                name = contact.getName();
            } else if (name == null) {
                name = number;
            }

            vvHolder.name.setText(name);

            // The timestamp is in seconds; multiplying by the long literal 1000L turns it into
            // milliseconds in long arithmetic.
            Date date = new Date(v.getTimestamp() * 1000L);
            vvHolder.time.setText(AppHelpers.formatRelativeDate(date));

            // Splits a duration in seconds, e.g. 125 gives minutes = floor(125 / 60f) = 2 and
            // seconds = 5, padded to "05", which fills "%1" and "%2".
            int minutes = (int)Math.floor(v.getDuration() / 60f);
            int seconds = (int)(v.getDuration() % 60L);
            String secondsString = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
            String duration = holder.itemView.getContext().getString(R.string.voicemails_duration).replace("%1", String.valueOf(minutes)).replace("%2", secondsString);
            vvHolder.duration.setText(duration);

            // Puts the play button back in its idle state on every bind, so a recycled holder
            // never keeps another row's button text or spinner.
            vvHolder.playButton.setVisibility(View.VISIBLE);
            vvHolder.playButton.setText(R.string.home_widget_voicemail_play);
            vvHolder.spinner.setVisibility(View.GONE);
            // The marker is shown for unplayed voicemails and hidden once played.
            vvHolder.playedIcon.setVisibility(item.voicemail.isPlayed() ? View.INVISIBLE : View.VISIBLE);
            vvHolder.playButton.setOnClickListener(new VoicemailPlayClickListener(this, item, vvHolder));

            // Anonymous callers get a grey, disabled call-back button; other callers get a blue,
            // enabled one.
            vvHolder.callBackButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), v.isAnonymous() ? R.color.grey_two : R.color.dodger_blue));
            vvHolder.callBackButton.setEnabled(!v.isAnonymous());
            vvHolder.callBackButton.setOnClickListener(new ArgClickListener(this, v, 4));
            vvHolder.deleteButton.setOnClickListener(new ContextClickListener(this, item, 3));
        } else if (holder instanceof ProfilesViewHolder) {
            ProfilesViewHolder pHolder = (ProfilesViewHolder)holder;
            pHolder.autoswitch.setState(item.autoswitchOn, false);
            pHolder.autoswitch.setOnCheckedChangedListener(new SettingToggleListener(this, pHolder, activity));

            if (item.profile != null) {
                pHolder.activeProfileName.setText(item.profile.getName());
                Integer iconRes = item.profile.getIconResource();
                if (iconRes != null) {
                    pHolder.profileIcon.setImageResource(iconRes);
                } else {
                    pHolder.profileIcon.setImageDrawable(null);
                }

                // The current profile can be tapped only while autoswitch is off; with autoswitch
                // on, the listener is removed so taps do nothing.
                if (!item.autoswitchOn) {
                    pHolder.currentProfileContainer.setOnClickListener(new DispatchingClickListener(this, item, 3));
                } else {
                    pHolder.currentProfileContainer.setOnClickListener(null);
                }
            } else {
                // With no profile, name, icon and click are all cleared so a recycled holder shows
                // nothing from an earlier bind.
                pHolder.currentProfileContainer.setOnClickListener(null);
                pHolder.activeProfileName.setText(null);
                pHolder.profileIcon.setImageDrawable(null);
            }
        } else if (holder instanceof FavoritesViewHolder) {
            FavoritesRecyclerView frv = ((FavoritesViewHolder)holder).favoritesRecycler;
            frv.setFavorites(item.favorites, new HashSet(), new ContactOpenListener(fragment));
        } else if (holder instanceof EntireDayViewHolder) {
            EntireDayViewHolder edv = (EntireDayViewHolder)holder;
            ViewGroup r = edv.root;
            // Cleared for the same reason as the queues container: recycled holders keep their
            // previous entry views.
            r.removeAllViews();

            for(AppointmentsResponse.Appointment entry : item.exchangeEntries) {
                ExchangeEntryView view = new ExchangeEntryView(holder.itemView.getContext());
                view.setEntry(entry);
                r.addView(view);
            }
        } else if (holder instanceof SpaceViewHolder) {
            // Height is applied only when the view already has layout params; otherwise
            // `spaceHeight` is ignored for this bind.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null) {
                params.height = item.spaceHeight;
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * The callback reads `items` itself as the old list, so the diff must be computed before
     * `clear()`; computed afterwards, the old list would be empty. Updates are dispatched only
     * after the new content is in place, so the binds they trigger read the new items.
     */
    public void setItems(List<WidgetItem> newItems) {
        HomeWidgetDiffCallback diffCallback = new HomeWidgetDiffCallback(items, newItems);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        items.clear();
        items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Because only loading rows match, every other row counts as removed and reinserted on each
     * `setItems`, which rebinds all of them.
     */
    public static class HomeWidgetDiffCallback extends DiffUtil.Callback {

        public final List<WidgetItem> oldItems;
        public final List<WidgetItem> newItems;

        public HomeWidgetDiffCallback(List<WidgetItem> oldItems, List<WidgetItem> newItems) {
            this.oldItems = oldItems;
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
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Consulted only for pairs that `areItemsTheSame` matched, that is loading
            // placeholders, which therefore are never rebound.
            return true;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            WidgetItem oldItem = oldItems.get(oldItemPosition);
            WidgetItem newItem = newItems.get(newItemPosition);
            // Only two loading placeholders count as a match
            if (oldItem.type == 2 && newItem.type == 2) {
                return true;
            }
            return false;
        }
    }

    /**
     * `dateIcon` with `dateDay` and `dateDate` form the date badge, and `iconContainer` with
     * `icon` forms the icon mode; bind shows one of the two.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View dateIcon;
        public final View iconContainer;
        public final TextView dateDay;
        public final TextView dateDate;
        public final ImageView icon;
        public final ImageView addCircle;

        public HeaderViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            dateIcon = view.findViewById(R.id.date_icon);
            iconContainer = view.findViewById(R.id.icon_container);
            dateDay = view.findViewById(R.id.date_day);
            dateDate = view.findViewById(R.id.date_date);
            icon = view.findViewById(R.id.icon);
            addCircle = view.findViewById(R.id.add_circle);
        }
    }

    public static class QueuesViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout queuesContainer;

        public QueuesViewHolder(View view) {
            super(view);
            queuesContainer = view.findViewById(R.id.queues_items);
        }
    }

    public static class VoicemailViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView time;
        public TextView duration;
        public View playedIcon;
        public TextView playButton;
        public View spinner;
        public TextView callBackButton;
        public View deleteButton;

        public VoicemailViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            duration = view.findViewById(R.id.duration);
            playedIcon = view.findViewById(R.id.played_icon);
            playButton = view.findViewById(R.id.play_button);
            spinner = view.findViewById(R.id.spinner);
            callBackButton = view.findViewById(R.id.call_back_button);
            deleteButton = view.findViewById(R.id.delete_button);
        }
    }

    /**
     * `autoswitchSpinner` is the view that `AutoswitchCallback` hides again once the autoswitch
     * request ends.
     */
    public static class ProfilesViewHolder extends RecyclerView.ViewHolder {
        public final MyFoneSwitch autoswitch;
        public final View autoswitchSpinner;
        public final TextView activeProfileName;
        public final View currentProfileContainer;
        public final ImageView profileIcon;

        public ProfilesViewHolder(View view) {
            super(view);
            autoswitch = view.findViewById(R.id.autoswitch_switch);
            autoswitchSpinner = view.findViewById(R.id.autoswitch_spinner);
            activeProfileName = view.findViewById(R.id.active_profile_name);
            profileIcon = view.findViewById(R.id.profile_icon);
            currentProfileContainer = view.findViewById(R.id.autoswitch_current_profile_container);
        }
    }

    public static class FavoritesViewHolder extends RecyclerView.ViewHolder {
        public final FavoritesRecyclerView favoritesRecycler;

        public FavoritesViewHolder(View view) {
            super(view);
            favoritesRecycler = view.findViewById(R.id.favorites_recycler_view);
        }
    }

    public static class EntireDayViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup root;

        public EntireDayViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
        }
    }

    /**
     * The item view and `view` are the same `ExchangeEntryView`, so bind only needs to pass it the
     * entry.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public ExchangeEntryView view;

        public CustomViewHolder(ExchangeEntryView view) {
            super(view);
            this.view = view;
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public EmptyViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label);
        }
    }

    /**
     * Has no fields; the loading row is its inflated layout alone.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View view) {
            super(view);
        }
    }

    /**
     * One flat record serves every row type: only the fields that type's bind branch reads matter,
     * e.g. `queues` for type 4 and `voicemail` for type 5, and the rest keep their default null or
     * 0.
     */
    public static class WidgetItem {
        public int type;
        public int titleRes;
        public int iconRes;
        public int iconWidth;
        public int iconHeight;
        /**
         * Non-null switches a header into date mode; header items made by `createIconItem` leave
         * it null.
         */
        public Calendar date;
        public AppointmentsResponse.Appointment exchangeEntry;
        public List<AppointmentsResponse.Appointment> exchangeEntries;
        public List<Queue> queues;
        public Voicemail voicemail;
        public boolean autoswitchOn;
        public Profile profile;
        public List<Contact> favorites;
        public int spaceHeight;
    }

    /**
     * Builds a type-0 header in icon mode, since `date` stays null; `width` and `height` are
     * written straight into the icon's layout params.
     */
    public static WidgetItem createIconItem(int icon, int width, int height, int title) {
        WidgetItem item = new WidgetItem();
        item.type = 0; // HeaderViewHolder
        item.iconRes = icon;
        item.iconWidth = width;
        item.iconHeight = height;
        item.titleRes = title;
        return item;
    }

    /**
     * The title resource becomes the label text of the empty row.
     */
    public static WidgetItem createEmptyItem(int title) {
        WidgetItem item = new WidgetItem();
        item.type = 3; // EmptyViewHolder
        item.titleRes = title;
        return item;
    }
}
