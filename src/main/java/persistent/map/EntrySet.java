package persistent.map;

import java.util.Iterator;
import java.util.Map;

import v5.o0_2;

/**
 * Entry view over the map: size, membership and iteration all go straight to the map, so it always
 * reflects the map's current contents.
 */
public final class EntrySet<K, V> extends eb.g_2 implements f0.b_2<Map.Entry<? extends K, ? extends V>> {
    public final PersistentHashMap<K, V> map;

    @Override
    public int a() {
        return this.map.size();
    }

    public EntrySet(PersistentHashMap<K, V> persistentHashMap) {
        this.map = persistentHashMap;
    }

    @Override
    public final boolean contains(Object obj) {
        // Anything that is not a Map.Entry is never a member.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        o0_2.m(entry, "element");
        // get returns null both for an absent key and for a key mapped to null, so a null result
        // alone cannot decide membership.
        V value = this.map.get(entry.getKey());
        if (value != null) {
            return o0_2.h(value, entry.getValue());
        }
        // a null value only matches when the key is actually present
        return entry.getValue() == null && this.map.containsKey(entry.getKey());
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return (Iterator<Map.Entry<K, V>>) new EntriesIterator(this.map.root);
    }
}
