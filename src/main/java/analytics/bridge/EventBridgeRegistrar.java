package analytics.bridge;

import connector.Connector;
import measurement.EventRegistry;

public final class EventBridgeRegistrar {
    public final Connector.Listener sink;

    public EventBridgeRegistrar(EventRegistry registry, Connector.Listener listener) {
        this.sink = listener;
        // Each instance registers its own listener, and that listener delivers to this sink.
        registry.registerListener(new ExcludingEventListener(this));
    }
}
