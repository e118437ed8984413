/*
 * Read-only values collection over a PersistentHashMap: size and contains go to the map, and
 * iteration runs a ValuesIterator from its root node.
 */
package persistent.map;

import java.util.Iterator;

public final class MapValues<K, V> extends kotlin.collections.AbstractCollection<V> {
    public final PersistentHashMap<K, V> map;

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public boolean contains(Object obj) {
        // Membership checks values, not keys, through containsValue.
        return this.map.containsValue(obj);
    }

    public MapValues(PersistentHashMap<K, V> persistentHashMap) {
        this.map = persistentHashMap;
    }

    @Override
    public Iterator<V> iterator() {
        return (Iterator<V>) new ValuesIterator(this.map.root);
    }
}
