package persistent.map;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A read-only map over a hash trie. The views (entries, keys, values) read the trie directly; a
 * changed map is made through a MutableHashMap builder.
 */
public final class PersistentHashMap<K, V> extends AbstractMap<K, V> {
    public static final PersistentHashMap EMPTY = new PersistentHashMap(TrieNode.EMPTY, 0);

    public final TrieNode<K, V> root;
    public final int size;

    public PersistentHashMap(TrieNode<K, V> root, int size) {
        this.root = root;
        this.size = size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return root.containsKey(TrieNode.hashOf(key), key, 0);
    }

    @Override
    public V get(Object key) {
        return root.get(TrieNode.hashOf(key), key, 0);
    }

    @Override
    public boolean containsValue(Object value) {
        // Walks the values themselves: the values view asks this method for its contains.
        ValuesIterator<K, V> iterator = new ValuesIterator<>(root);
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next(), value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return (Set) new EntrySet<>(this);
    }

    @Override
    public Set<K> keySet() {
        return new KeySet<>(this);
    }

    @Override
    public Collection<V> values() {
        return new MapValues<>(this);
    }

    /**
     * A builder that starts with this map's contents.
     */
    public MutableHashMap<K, V> builder() {
        return new MutableHashMap<>(this);
    }
}
