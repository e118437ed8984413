/*
 * Wraps a dot-separated name as a value whose equality, hash and text all come from that string.
 */
package naming;

/**
 * A dot-separated qualified name of a declaration.
 */
public final class QualifiedName {
    public final String value;

    public QualifiedName(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // A SimpleName or ClassIdentifier with the same text never equals it.
        return o instanceof QualifiedName && value.equals(((QualifiedName) o).value);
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
