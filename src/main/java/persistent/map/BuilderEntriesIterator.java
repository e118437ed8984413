/*
 * Walks a flat key/value buffer and yields entries bound to the mutable builder map.
 */
package persistent.map;

public final class BuilderEntriesIterator<K, V> extends TrieIterator {
    public final MutableHashMap<K, V> builder;

    public BuilderEntriesIterator(MutableHashMap<K, V> mutableHashMap) {
        this.builder = mutableHashMap;
    }

    @Override
    public Object next() {
        // Keys sit at even slots with each value right after, so index moves by 2 per entry.
        Object obj = this.buffer[this.index];
        Object[] objArr = this.buffer;
        int i = this.index;
        this.index = i + 2;
        return new MutableMapEntry(this.builder, obj, objArr[i + 1]);
    }
}
