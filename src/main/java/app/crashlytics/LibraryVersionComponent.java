package app.crashlytics;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Builds the LibraryVersion when the container resolves it. A
 * null version from the provider throws in the LibraryVersion constructor.
 */
public final class LibraryVersionComponent implements ComponentFactory<LibraryInfo> {
    public final String libraryName;
    public final VersionComponents.VersionProvider versionProvider;

    public LibraryVersionComponent(String libraryName, VersionComponents.VersionProvider versionProvider) {
        this.libraryName = libraryName;
        this.versionProvider = versionProvider;
    }

    @Override
    public final LibraryInfo create(ComponentContainer container) {
        return new LibraryVersion(this.libraryName, this.versionProvider.extractVersion(container.get(Context.class)));
    }
}
