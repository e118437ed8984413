package app.crashlytics;

/**
 * A library's name and version, as published into the component set of library versions.
 */
public abstract class LibraryInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
