package app.crashlytics;

import android.content.Context;

import r7.b_2;
import r7.c_2;
import r7.m_2;

public class VersionComponents {
    public interface VersionProvider<T> {
        String extractVersion(T t);
    }

    /**
     * The version is known now, so a null name or version fails here rather than at lookup.
     */
    public static c_2<?> createVersionComponent(String name, String version) {
        LibraryVersion library = new LibraryVersion(name, version);
        c_2.b_2 builder = c_2.a(LibraryInfo.class);
        builder.d = 1;
        builder.e = new b_2(library);
        return builder.b();
    }

    /**
     * The version is read later from a Context, so the component declares a Context dependency.
     */
    public static c_2<?> createComponent(String name, VersionProvider<Context> versionProvider) {
        c_2.b_2 builder = c_2.a(LibraryInfo.class);
        builder.d = 1;
        builder.a(new m_2(Context.class, 1, 0));
        builder.e = new LibraryVersionComponent(name, versionProvider);
        return builder.b();
    }
}
