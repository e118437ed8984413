/*
 * Wraps a class's qualified name as a value whose equality, hash and text all come from that
 * string.
 */
package naming;

/**
 * Identifies a class by its qualified name.
 */
public final class ClassIdentifier {
    public final String value;

    public ClassIdentifier(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Only another ClassIdentifier can match, never a bare String.
        return o instanceof ClassIdentifier && value.equals(((ClassIdentifier) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
