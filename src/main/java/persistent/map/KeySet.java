/*
 * Read-only key set view of a PersistentHashMap; membership and size go to the map, and iteration
 * starts a KeysIterator at the map's root node.
 */
package persistent.map;

import java.util.Iterator;

public final class KeySet<K, V> extends kotlin.collections.AbstractSet<K> implements kotlinx.collections.immutable.ImmutableSet<K> {
    public final PersistentHashMap<K, V> map;

    @Override
    public boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    public KeySet(PersistentHashMap<K, V> persistentHashMap) {
        this.map = persistentHashMap;
    }

    @Override
    public Iterator<K> iterator() {
        return (Iterator<K>) new KeysIterator(this.map.root);
    }
}
