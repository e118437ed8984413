/*
 * Builder for PersistentHashMap whose entry view walks the shared trie through a modCount-checked
 * iterator, so adding a key mid-walk throws ConcurrentModificationException at the next step.
 */
package persistent.map;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The map builder: a mutable map over a hash trie whose entries write their values back into it.
 */
public final class MutableHashMap<K, V> extends HashMapBuilderBase<K, V> {
    public MutableHashMap(PersistentHashMap<K, V> map) {
        super(map);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new PersistentBuilderBase<>(MutableHashMap.this, createIterators(MutableHashMap.this));
            }

            @Override
            public int size() {
                return MutableHashMap.this.size;
            }
        };
    }

    /**
     * Shifts 0 to 30 in steps of five give seven trie levels, and a collision node below the last
     * makes eight, so each level of a path gets one iterator.
     */
    private static TrieIterator[] createIterators(MutableHashMap builder) {
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new BuilderEntriesIterator(builder);
        }
        return trieIteratorArr;
    }
}
