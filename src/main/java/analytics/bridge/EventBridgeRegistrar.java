/*
 * Connects an AppMeasurementSdk to a connector listener by registering an ExcludingEventListener,
 * which reports events back through the sink field.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class EventBridgeRegistrar {
    public final AnalyticsConnector.AnalyticsConnectorListener sink;

    public EventBridgeRegistrar(AppMeasurementSdk registry, AnalyticsConnector.AnalyticsConnectorListener listener) {
        // Assigned before registering, because the listener reads this field for each event.
        this.sink = listener;
        registry.registerOnMeasurementEventListener(new ExcludingEventListener(this));
    }
}
