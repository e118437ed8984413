package analytics.bridge;

import connector.Connector;
import measurement.EventRegistry;

import java.util.HashSet;
import java.util.Set;

public final class FilteredEventBridge {
    public final Set<String> allowedEvents;
    public final Connector.Listener sink;

    public FilteredEventBridge(EventRegistry registry, Connector.Listener listener) {
        this.sink = listener;
        registry.registerListener(new ConditionalEventForwarder(this));
        // Starts empty, so the forwarder passes nothing until names are added.
        this.allowedEvents = new HashSet<>();
    }
}
