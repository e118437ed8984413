/*
 * Forwards a measurement event to its owner's sink with message code 2, but only when the event
 * name is in the owner's allowed set. Only the name is reported, under the key "events"; the
 * origin, parameters and timestamp are dropped.
 */
package analytics.bridge;

import eventnames.EventNameMapper;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import android.os.Bundle;

import java.util.Set;

public final class ConditionalEventForwarder implements AppMeasurementSdk.OnEventListener {
    public final FilteredEventBridge owner;

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        if (owner.allowedEvents.contains(str2)) {
            Bundle bundle2 = new Bundle();
            // Reading the field makes sure the exclusion list is initialised.
            Set excludedNames = EventFilters.EXCLUDED_EVENT_NAMES;
            // Uses the public name when the mapper returns one, and otherwise keeps the raw event
            // name.
            String mapped = EventNameMapper.toPublicName(str2);
            if (mapped != null) {
                str2 = mapped;
            }
            bundle2.putString("events", str2);
            owner.sink.onMessageTriggered(2, bundle2);
        }
    }

    public ConditionalEventForwarder(FilteredEventBridge filteredEventBridge) {
        this.owner = filteredEventBridge;
    }
}
