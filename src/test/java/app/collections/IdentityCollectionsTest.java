/*
 * Checks that ScopedIdentitySet and IdentityArrayMap compare keys by reference: two equal but
 * separately created strings count as different keys. Both loops add many extra objects. The
 * checks after each loop confirm that the earlier keys are still found and that the sizes stay
 * exact.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdentityCollectionsTest {
    @Test
    public void equalButDistinctObjectsAreSeparateKeys() {
        String first = new String("value");
        String second = new String("value");
        Object scope = new Object();

        ScopedIdentitySet<Object> set = new ScopedIdentitySet<>();
        assertTrue(set.add(first, scope));
        assertFalse(set.add(first, scope));
        assertTrue(set.contains(first));
        assertFalse(set.contains(second));
        for (int i = 0; i < 60; i++) {
            set.add(new Object(), scope);
        }
        assertTrue(set.contains(first));
        assertEquals(61, set.size);
        assertTrue(set.remove(first, scope));
        assertFalse(set.contains(first));
        assertEquals(60, set.size);

        IdentityArrayMap<Object, Object> map = new IdentityArrayMap<>(4, 0);
        map.put(first, "a");
        map.put(second, "b");
        for (int i = 0; i < 10; i++) {
            map.put(new Object(), i);
        }
        map.put(first, "c");
        // Putting first again replaces its value instead of adding an entry, so the count is 2
        // distinct strings plus 10 objects, 12.
        assertEquals(12, map.size);
        assertSame("c", map.values[map.indexOfKey(first)]);
        assertSame("b", map.values[map.indexOfKey(second)]);
        // A third equal string is yet another reference, so the lookup reports a negative index
        // for it.
        assertTrue(map.indexOfKey(new String("value")) < 0);
    }
}
