package com.google.android.gms.measurement.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double for the measurement SDK: keeps the listeners registered with it, so a test can
 * send them events.
 */
public class RecordingMeasurementSdk extends AppMeasurementSdk {
    public final List<OnEventListener> listeners = new ArrayList<>();

    public RecordingMeasurementSdk() {
        super(null);
    }

    @Override
    public void registerOnMeasurementEventListener(OnEventListener listener) {
        listeners.add(listener);
    }
}
