/*
 * Passes measurement events to the registrar's sink with code 3, carrying the event name, the
 * timestamp in milliseconds and the original parameters. An event is dropped when its origin is
 * null or "crash", or when its name is in EventFilters.EXCLUDED_EVENT_NAMES.
 */
package analytics.bridge;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import android.os.Bundle;

public final class ExcludingEventListener implements AppMeasurementSdk.OnEventListener {
    public final EventBridgeRegistrar owner;

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        if (str != null && !str.equals("crash")) {
            if (!EventFilters.EXCLUDED_EVENT_NAMES.contains(str2)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", str2);
                bundle2.putLong("timestampInMillis", j);
                bundle2.putBundle("params", bundle);
                this.owner.sink.onMessageTriggered(3, bundle2);
            }
        }
    }

    public ExcludingEventListener(EventBridgeRegistrar eventBridgeRegistrar) {
        this.owner = eventBridgeRegistrar;
    }
}
