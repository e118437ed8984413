/*
 * Checks the Firebase components that VersionComponents builds to publish a library name and
 * version as LibraryInfo. One component carries a fixed version. The other declares a required
 * Context dependency and reads its version from that Context through a function, here the package
 * name. Each factory runs against a hand-made ComponentContainer that can resolve only an
 * unqualified Context and throws for anything else, so a factory that asks for more fails the
 * test.
 */
package app.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// A plain Application: these library classes need no app start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionComponentsTest {
    /** Container that resolves only Context, to the test application. */
    private static ComponentContainer containerWith(Context context) {
        return new ComponentContainer() {
            @Override
            public <T> Provider<T> getProvider(Qualified<T> qualified) {
                if (!qualified.equals(Qualified.unqualified(Context.class))) {
                    throw new IllegalArgumentException("unexpected " + qualified);
                }
                // The cast is unchecked; it holds because the check above admits only the Context
                // key. Each get returns the same context object.
                return () -> (T) context;
            }

            @Override
            public <T> Deferred<T> getDeferred(Qualified<T> qualified) {
                // Throwing here makes any factory that uses deferred or set dependencies fail
                // loudly instead of getting a silent null.
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> Provider<Set<T>> setOfProvider(Qualified<T> qualified) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Test
    public void componentsPublishTheLibraryVersionFixedOrReadFromTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentContainer container = containerWith(context);

        Component<LibraryInfo> fixed = (Component<LibraryInfo>) VersionComponents.createVersionComponent("fire-core", "20.3.3");
        LibraryInfo fixedInfo = fixed.getFactory().create(container);
        // Compared by value with a LibraryVersion that has the same name and version.
        assertEquals(new LibraryVersion("fire-core", "20.3.3"), fixedInfo);
        // The component is expected to be provided under the unqualified LibraryInfo interface,
        // the key it would be looked up by.
        assertTrue(fixed.getProvidedInterfaces().contains(Qualified.unqualified(LibraryInfo.class)));

        Component<LibraryInfo> fromContext = (Component<LibraryInfo>) VersionComponents.createComponent("android-target-sdk", Context::getPackageName);
        assertTrue(fromContext.getDependencies().contains(Dependency.required(Context.class)));
        LibraryInfo read = fromContext.getFactory().create(container);
        assertEquals("android-target-sdk", read.getLibraryName());
        // The version is whatever the function returned for the context, here the package name.
        assertEquals(context.getPackageName(), read.getVersion());
    }
}
