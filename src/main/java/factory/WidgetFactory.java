package factory;

import app.model.Queue;
import app.model.SortRequest;
import app.widget.EditWidgetModel;
import app.widget.EditWidgetModelGroup;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the rows of the home-widget editors from the user's widget settings: one group per widget
 * (its icon and title), and for the queue widget one row per queue of the account, marked added
 * when the queue is one the widget shows.
 */
public final class WidgetFactory {

    private WidgetFactory() {
    }

    /**
     * The group for one widget setting. added tells whether the widget is on the home screen; only
     * an added queue widget lists its queues. selectedQueueIds, when given, decides which queues
     * are shown (otherwise the setting's own ids). Null for a category with no widget.
     */
    public static EditWidgetModelGroup createWidgetGroup(SortRequest request, boolean added, List<Long> selectedQueueIds) {
        SortRequest.Category category = request.getCategory();
        if (category == null) {
            return null;
        }
        String name;
        int icon;
        Calendar calendar = null;
        switch (category) {
            case QUEUES:
            case ONLYQUEUES:
                name = App.instance.getString(R.string.home_widget_queues_title);
                icon = R.drawable.ic_f_queue_white;
                break;
            case VOICE_MAILS:
                name = App.instance.getString(R.string.home_widget_voicemail_title);
                icon = R.drawable.ic_f_message_play;
                break;
            case EXCHANGE:
                name = App.instance.getString(R.string.home_widget_exchange_title);
                icon = R.drawable.ic_f_exchange;
                // The calendar widget shows today's date instead of an icon.
                calendar = Calendar.getInstance();
                break;
            case EXCHANGE_FOR_ENTIRE_DAY:
                name = App.instance.getString(R.string.home_widget_myday_title);
                icon = R.drawable.ic_f_meeting;
                break;
            case PROFILES:
                name = App.instance.getString(R.string.home_widget_profiles_title);
                icon = R.drawable.ic_f_profiles;
                break;
            case FAVORITES:
                name = App.instance.getString(R.string.home_widget_favorites_title);
                icon = R.drawable.ic_f_favourite;
                break;
            default:
                return null;
        }
        EditWidgetModel main = new EditWidgetModel(category, null, added, R.drawable.dodger_blue_circle, calendar,
                icon, R.color.pure_white, name, true, true);

        List<EditWidgetModel> children = new ArrayList<>();
        boolean queueWidget = category == SortRequest.Category.QUEUES || category == SortRequest.Category.ONLYQUEUES;
        if (queueWidget && added) {
            List<Long> shown = selectedQueueIds;
            if (shown == null) {
                shown = request.getObjectIds() != null ? Arrays.asList(request.getObjectIds()) : new ArrayList<>();
            }
            Queue[] queues = App.getAccountInfo().queues;
            if (queues != null) {
                for (Queue queue : queues) {
                    children.add(new EditWidgetModel(SortRequest.Category.ONLYQUEUES, queue.getId(),
                            shown.contains(queue.getId()), null, null, R.drawable.ic_f_queue, R.color.dodger_blue,
                            queue.getName(), false, false));
                }
            }
        }
        return new EditWidgetModelGroup(main, children);
    }
}
