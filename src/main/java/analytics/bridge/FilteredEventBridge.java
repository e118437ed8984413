/*
 * Registers a ConditionalEventForwarder on the SDK and owns the set of event names that the
 * forwarder passes to the sink.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

public final class FilteredEventBridge {
    /**
     * Starts empty, so nothing is forwarded until names are added; the forwarder reads the set on
     * each event.
     */
    public final Set<String> allowedEvents;
    public final AnalyticsConnector.AnalyticsConnectorListener sink;

    public FilteredEventBridge(AppMeasurementSdk registry, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.sink = listener;
        registry.registerOnMeasurementEventListener(new ConditionalEventForwarder(this));
        this.allowedEvents = new HashSet<>();
    }
}
