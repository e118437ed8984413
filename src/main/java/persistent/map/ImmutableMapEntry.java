package persistent.map;

import java.util.Map;
import java.util.Objects;

/**
 * A key/value pair read from a map; it cannot be changed.
 */
public class ImmutableMapEntry<K, V> implements Map.Entry<K, V> {
    public final K key;
    public V value;

    public ImmutableMapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Same rules as any Map.Entry, so entries of different maps compare equal.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
        return Objects.equals(key, other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return key + "=" + getValue();
    }
}
