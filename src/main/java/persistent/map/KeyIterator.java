/*
 * Returns the key at each even slot of a key/value buffer, moving index by 2.
 */
package persistent.map;

public final class KeyIterator<K, V> extends TrieIterator<K, V, K> {
    @Override
    public K next() {
        int i = this.index;
        this.index = i + 2;
        return (K) this.buffer[i];
    }
}
