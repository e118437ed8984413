package app.crashlytics;

import android.content.Context;

import r7.w_2;

/**
 * Builds the LibraryVersion when the container resolves it. The container must be a w_2, and a
 * null version from the provider throws in the LibraryVersion constructor.
 */
public final class LibraryVersionComponent implements r7.f_2 {
    public final String libraryName;
    public final VersionComponents.VersionProvider versionProvider;

    public LibraryVersionComponent(String libraryName, VersionComponents.VersionProvider versionProvider) {
        this.libraryName = libraryName;
        this.versionProvider = versionProvider;
    }

    @Override
    public final Object b(r7.d_2 container) {
        return new LibraryVersion(this.libraryName, this.versionProvider.extractVersion((Context) ((w_2) container).a(Context.class)));
    }
}
