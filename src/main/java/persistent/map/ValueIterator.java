/*
 * Returns the value in the slot after each key and skips ahead to the next pair.
 */
package persistent.map;

public final class ValueIterator<K, V> extends TrieIterator<K, V, V> {
    @Override
    public V next() {
        int i = this.index;
        this.index = i + 2;
        return (V) this.buffer[i + 1];
    }
}
