/*
 * Wraps an unqualified name as a value; equality, hash and text follow the wrapped string.
 */
package naming;

/**
 * A simple (unqualified) name of a declaration.
 */
public final class SimpleName {
    public final String value;

    public SimpleName(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another SimpleName, not to a String of the same text.
        return o instanceof SimpleName && value.equals(((SimpleName) o).value);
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
