/*
 * Checks that listeners registered on a RecordingMeasurementSdk pass measurement events on to a
 * callback as an int id plus a Bundle. Each test builds a bridge over a fresh
 * RecordingMeasurementSdk and fires events through the first listener the SDK recorded. The
 * callback collects what arrives into the shared ids and bundles lists, which the assertions then
 * read. The first test expects only the app-origin event with a name that is not excluded to
 * arrive. The second expects nothing to pass until a name is added to allowedEvents.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.google.android.gms.measurement.api.RecordingMeasurementSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: these library classes need no app start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBridgeTest {
    /**
     * JUnit creates a new instance for each test method, so both lists start empty in every test.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    @Test
    public void forwardsEventsExceptCrashOriginAndExcludedNames() {
        RecordingMeasurementSdk sdk = new RecordingMeasurementSdk();
        new EventBridgeRegistrar(sdk, (id, bundle) -> {
            ids.add(id);
            bundles.add(bundle);
        });
        Bundle params = new Bundle();
        params.putString("item", "x");

        // The three calls differ in one thing each: origin "crash" at timestamp 43 and name "_ug"
        // at 44 are both expected to be dropped, which leaves only the event stamped 42.
        sdk.listeners.get(0).onEvent("app", "purchase", params, 42L);
        sdk.listeners.get(0).onEvent("crash", "purchase", params, 43L);
        sdk.listeners.get(0).onEvent("app", "_ug", params, 44L);

        assertEquals(1, ids.size());
        assertEquals(3, (int) ids.get(0));
        assertEquals("purchase", bundles.get(0).getString("name"));
        assertEquals(42L, bundles.get(0).getLong("timestampInMillis"));
        // assertSame means the forwarded bundle nests the caller's params object itself under
        // "params", not an equal copy.
        assertSame(params, bundles.get(0).getBundle("params"));
    }

    @Test
    public void filteredBridgeForwardsOnlyAllowedNamesUnderTheirPublicName() {
        RecordingMeasurementSdk sdk = new RecordingMeasurementSdk();
        FilteredEventBridge bridge = new FilteredEventBridge(sdk, (id, bundle) -> {
            ids.add(id);
            bundles.add(bundle);
        });
        // Fired before any name is allowed, so this event stamped 1 is expected to be dropped;
        // only the one stamped 2 reaches the callback.
        sdk.listeners.get(0).onEvent("app", "_e", new Bundle(), 1L);
        bridge.allowedEvents.add("_e");
        sdk.listeners.get(0).onEvent("app", "_e", new Bundle(), 2L);

        assertEquals(1, ids.size());
        assertEquals(2, (int) ids.get(0));
        assertEquals("user_engagement", bundles.get(0).getString("events"));
    }
}
