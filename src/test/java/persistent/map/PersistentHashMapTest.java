/*
 * Tests PersistentHashMap through its builder, MutableHashMap. The first test fills a builder with
 * 200 string keys and two Key objects that share one hash. It builds the map and checks lookups
 * and every view against a java.util.HashMap filled the same way. The second test checks that
 * setValue on a builder entry changes the builder and later builds, while a map built earlier
 * keeps its old values.
 */
package persistent.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class PersistentHashMapTest {
    /** A key whose hash the test chooses, so keys can share a trie path or a whole hash. */
    private static final class Key {
        final String name;
        final int hash;

        Key(String name, int hash) {
            this.name = name;
            this.hash = hash;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            // Equality goes by name only. So a and b, which share a hash, are two distinct keys,
            // and a third name with that hash is a miss.
            return o instanceof Key && ((Key) o).name.equals(name);
        }
    }

    @Test
    public void mapBuiltFromTrieNodesAnswersLookupsAndItsViewsVisitEveryEntryOnce() {
        Map<Object, Object> expected = new HashMap<>();
        MutableHashMap<Object, Object> builder = PersistentHashMap.EMPTY.builder();
        for (int i = 0; i < 200; i++) {
            builder.put("k" + i, i);
            expected.put("k" + i, i);
        }
        // Same whole hash: these end in a collision node below the last trie level.
        Key a = new Key("a", 0x7fffffff);
        Key b = new Key("b", 0x7fffffff);
        builder.put(a, "A");
        // A null value is still stored as an entry; containsKey and get below tell a present key
        // mapped to null apart from an absent key.
        builder.put(b, null);
        expected.put(a, "A");
        expected.put(b, null);
        PersistentHashMap<Object, Object> map = builder.build();

        // The 200 string keys plus a and b give 202.
        assertEquals(202, map.size());
        assertEquals(17, map.get("k17"));
        assertEquals("A", map.get(a));
        assertTrue(map.containsKey(b));
        assertNull(map.get(b));
        // This key has the same hash as a and b but a different name, so the lookup reaches their
        // shared hash and must then decide by equals.
        assertFalse(map.containsKey(new Key("c", 0x7fffffff)));
        assertTrue(map.containsValue(199));
        assertTrue(map.containsValue(null));
        // The values run from 0 to 199, so 200 is absent.
        assertFalse(map.containsValue(200));

        List<Object> keys = new ArrayList<>(map.keySet());
        assertEquals(202, keys.size());
        assertEquals(expected.keySet(), new HashSet<>(keys));
        List<Object> values = new ArrayList<>(map.values());
        assertEquals(202, values.size());
        Set<Map.Entry<Object, Object>> entries = new HashSet<>();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            // add returns false for a repeat, so this fails if the iterator visits any entry
            // twice.
            assertTrue(entries.add(entry));
        }
        assertEquals(expected.entrySet(), entries);
        // Entry containment compares both key and value: b with null is present, while k1 paired
        // with 2 is not, because k1 maps to 1.
        assertTrue(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry<Object, Object>(b, null)));
        assertFalse(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry<Object, Object>("k1", 2)));
    }

    @Test
    public void builderEntriesWriteTheirValueBackWithoutTouchingTheBuiltMap() {
        MutableHashMap<String, Integer> builder = PersistentHashMap.EMPTY.builder();
        builder.put("x", 1);
        builder.put("y", 2);
        // before is built ahead of the writes, so it must keep the original values.
        PersistentHashMap<String, Integer> before = builder.build();
        for (Map.Entry<String, Integer> entry : builder.entrySet()) {
            // This writes through the entry, so x goes from 1 to 10 in the builder.
            entry.setValue(entry.getValue() * 10);
        }
        assertEquals(Integer.valueOf(10), builder.get("x"));
        assertEquals(Integer.valueOf(20), builder.build().get("y"));
        // The earlier build still reads 1 for x after the builder changed.
        assertEquals(Integer.valueOf(1), before.get("x"));
    }
}
