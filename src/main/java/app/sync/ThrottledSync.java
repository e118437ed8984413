/*
 * Runnable that queues one channel id for sync through SyncHelper's shared static state. Ids
 * already in pendingIds are skipped, and ids with a trigger time in idMap are queued again only
 * five minutes after that time. Queuing adds the id to pendingIds and starts the worker unless a
 * sync is running.
 */
package app.sync;

import app.contacts.ContactCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ThrottledSync implements Runnable {

    public final long channelId;
    public final ContactCache callback;

    @Override
    public final void run() {
        long channelId = this.channelId;
        ContactCache listener = this.callback;
        ArrayList<Long> pendingIds = SyncHelper.pendingIds;
        boolean shouldTrigger = false;

        if (!pendingIds.contains(channelId)) {
            Long triggerTime = SyncHelper.idMap.get(channelId);

            if (triggerTime == null) {
                shouldTrigger = true;
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(triggerTime);
                // A trigger time of 10:00 gives 10:05, so a run at 10:04 does nothing and a run at
                // 10:06 queues the id.
                cal.add(Calendar.MINUTE, 5);

                // Trigger again only once five minutes have passed
                shouldTrigger = cal.getTime().before(new Date());
            }
        }

        if (shouldTrigger) {
            pendingIds.add(channelId);

            if (!SyncHelper.syncing) {
                SyncHelper.startWorker(listener);
            }
        }
    }

    public ThrottledSync(long channelId, ContactCache listener) {
        this.channelId = channelId;
        this.callback = listener;
    }
}
