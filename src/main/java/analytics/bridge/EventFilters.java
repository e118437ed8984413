package analytics.bridge;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Event names the bridges never forward: internal bookkeeping and experiment events.
 */
public final class EventFilters {
    public static final Set<String> EXCLUDED_EVENT_NAMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx",
            "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire")));

    private EventFilters() {
    }
}
