package app.crashlytics;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class VersionComponents {
    public interface VersionProvider<T> {
        String extractVersion(T t);
    }

    /**
     * The version is known now, so a null name or version fails here rather than at lookup.
     */
    public static Component<?> createVersionComponent(String name, String version) {
        LibraryVersion library = new LibraryVersion(name, version);
        // Built as a set member: every library adds its own LibraryInfo to one set.
        Component.Builder<LibraryInfo> builder = Component.intoSetBuilder(LibraryInfo.class);
        builder.factory(container -> library);
        return builder.build();
    }

    /**
     * The version is read later from a Context, so the component declares a Context dependency.
     */
    public static Component<?> createComponent(String name, VersionProvider<Context> versionProvider) {
        // Built as a set member: every library adds its own LibraryInfo to one set.
        Component.Builder<LibraryInfo> builder = Component.intoSetBuilder(LibraryInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(new LibraryVersionComponent(name, versionProvider));
        return builder.build();
    }
}
