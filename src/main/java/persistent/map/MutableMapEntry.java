package persistent.map;

/**
 * An entry of a map builder: setting its value puts the new value into the builder.
 */
public final class MutableMapEntry<K, V> extends ImmutableMapEntry<K, V> {
    public final MutableHashMap<K, V> builder;

    public MutableMapEntry(MutableHashMap<K, V> builder, K key, V value) {
        super(key, value);
        this.builder = builder;
    }

    @Override
    public V setValue(V newValue) {
        V old = this.value;
        this.value = newValue;
        this.builder.put(this.key, newValue);
        return old;
    }
}
