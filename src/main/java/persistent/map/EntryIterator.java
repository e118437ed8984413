/*
 * Yields immutable entries from a buffer laid out as key, value, key, value, moving index by 2
 * each time.
 */
package persistent.map;

public final class EntryIterator<K, V> extends TrieIterator {
    @Override
    public Object next() {
        Object[] objArr = this.buffer;
        int i = this.index;
        this.index = i + 2;
        return new ImmutableMapEntry(objArr[i], this.buffer[i + 1]);
    }
}
