/*
 * Holds an immutable library name and version string, both required to be non-null at
 * construction. Equality and hashing are by value, so two instances with the same name and version
 * count as equal.
 */
package app.crashlytics;

import java.util.Objects;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any LibraryInfo can be equal, not only a LibraryVersion. Its getters are compared field
        // by field.
        if (o instanceof LibraryInfo) {
            LibraryInfo that = (LibraryInfo) o;
            return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The name hash is XORed with 1000003 and multiplied by it before the version hash is
        // XORed in. Swapping name and version therefore usually changes the result.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
