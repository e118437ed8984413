/*
 * Read-only entry set view over a PersistentHashMap: size and membership go to the map, and
 * iteration walks from the map's root trie node.
 */
package persistent.map;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class EntrySet<K, V> extends kotlin.collections.AbstractSet<Map.Entry<? extends K, ? extends V>> implements kotlinx.collections.immutable.ImmutableSet<Map.Entry<? extends K, ? extends V>> {
    public final PersistentHashMap<K, V> map;

    @Override
    public int getSize() {
        return this.map.size();
    }

    public EntrySet(PersistentHashMap<K, V> persistentHashMap) {
        this.map = persistentHashMap;
    }

    /**
     * Anything that is not a Map.Entry is never a member; a non-null stored value must equal the
     * entry's value, so a map {a=1} contains a=1 but not a=2.
     */
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "element");
        V value = this.map.get(entry.getKey());
        if (value != null) {
            return Intrinsics.areEqual(value, entry.getValue());
        }
        // a null value only matches when the key is actually present
        return entry.getValue() == null && this.map.containsKey(entry.getKey());
    }

    @Override
    public Iterator<Map.Entry<? extends K, ? extends V>> iterator() {
        return new EntriesIterator<>(this.map.root);
    }
}
