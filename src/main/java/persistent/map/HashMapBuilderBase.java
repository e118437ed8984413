package persistent.map;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;

/**
 * A mutable map kept as a hash trie: each change makes a new root, so build() hands out the
 * current trie as a PersistentHashMap without copying. modCount counts the keys added, for the
 * iterators to notice one made under them.
 */
public abstract class HashMapBuilderBase<K, V> extends AbstractMap<K, V> {
    public TrieNode<K, V> root;
    public int size;
    public int modCount;

    protected HashMapBuilderBase(PersistentHashMap<K, V> map) {
        this.root = map.root;
        this.size = map.size;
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
    public V put(K key, V value) {
        int hash = TrieNode.hashOf(key);
        boolean present = root.containsKey(hash, key, 0);
        V old = present ? root.get(hash, key, 0) : null;
        TrieNode<K, V> newRoot = root.put(hash, key, value, 0);
        root = newRoot;
        // Only a new key is a structural change; replacing a value keeps running walks valid.
        if (!present) {
            size++;
            modCount++;
        }
        return old;
    }

    @Override
    public Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new BuilderValues<>(HashMapBuilderBase.this);
            }

            @Override
            public int size() {
                return HashMapBuilderBase.this.size;
            }
        };
    }

    public PersistentHashMap<K, V> build() {
        return new PersistentHashMap<>(root, size);
    }
}
