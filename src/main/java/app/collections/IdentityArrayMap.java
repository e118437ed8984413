package app.collections;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores values by keys that are compared by reference (`===`).
 *
 * The keys are kept sorted by `System.identityHashCode` so that they can be
 * found with a binary search followed by a linear probe over equal hash codes.
 */
public final class IdentityArrayMap<Key, Value> {

    public Object[] keys;
    public Object[] values;
    public int size;

    /**
     * Constructs a new [IdentityArrayMap] with the initial [capacity],
     * the array is resized when necessary.
     * When bit 0 of [defaultsMask] is set, a capacity of 16 is used instead.
     */
    public IdentityArrayMap(int capacity, int defaultsMask) {
        // For example, (4, 1) gives 16 slots and (4, 0) gives 4.
        int i = (defaultsMask & 1) != 0 ? 16 : capacity;
        keys = new Object[i];
        values = new Object[i];
    }

    /** Return the index of [key] if it is in the map,
     * or `-(insertionIndex + 1)` if it is not.
     */
    public final int indexOfKey(Object key) {
        int hashCode = System.identityHashCode(key);
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;

            Object element = keys[mid];
            int identityHashCode = System.identityHashCode(element);
            if (identityHashCode < hashCode) {
                low = mid + 1;
            } else if (identityHashCode > hashCode) {
                high = mid - 1;
            } else {
                // same hash
                if (key == element) {
                    return mid;
                } else {
                    // Different keys can share an identity hash, so equal hashes form a contiguous
                    // run. Scan left, then right, within that run only.
                    for (int i = mid - 1; i > -1; i--) {
                        if (keys[i] == key) {
                            return i;
                        } else if (System.identityHashCode(keys[i]) != hashCode) {
                            break;
                        }
                    }
                    mid++;
                    int size = this.size;
                    while (mid < size) {
                        if (keys[mid] == key) {
                            return mid;
                        } else if (System.identityHashCode(keys[mid]) != hashCode) {
                            return -(mid + 1);
                        }
                        mid++;
                    }
                    // The run reaches the end of the array, so the insertion point is after the
                    // last key.
                    return -(this.size + 1);
                }
            }
        }
        // low is the insertion point. For example, low 1 returns -2.
        return -(low + 1);
    }

    /** Puts the [key] and [value] into the map. */
    public final void put(Key key, Value value) {
        Intrinsics.checkNotNullParameter(key, "key");
        int index = indexOfKey(key);
        if (index >= 0) {
            values[index] = value;
        } else {
            // Decodes -(i + 1); for example, -2 becomes index 1.
            index = -index - 1;
            Object[] keysArr = keys;
            Object[] preferredArr = values;
            int size = this.size;
            // A full array doubles its length, for example from 8 to 16 slots.
            boolean useProvidedIndex = size == keysArr.length;
            Object[] preferredKeysArr;
            Object[] preferredValuesArr;
            if (useProvidedIndex) {
                preferredKeysArr = new Object[size * 2];
                preferredValuesArr = new Object[size * 2];
            } else {
                preferredKeysArr = keysArr;
                preferredValuesArr = preferredArr;
            }

            // Moves the entries from index onward one slot right, into the new array when grown.
            // keys and values are shifted the same way so they stay parallel.
            ArraysKt.copyInto(keysArr, preferredKeysArr, index + 1, index, size);
            if (useProvidedIndex) {
                // After growth, the entries before index must also be copied into the new array.
                ArraysKt.copyInto(keys, preferredKeysArr, 0, 0, index);
            }
            preferredKeysArr[index] = key;
            keys = preferredKeysArr;

            ArraysKt.copyInto(preferredArr, preferredValuesArr, index + 1, index, size);
            if (useProvidedIndex) {
                ArraysKt.copyInto(preferredArr, preferredValuesArr, 0, 0, index);
            }
            preferredValuesArr[index] = value;
            values = preferredValuesArr;
            this.size++;
        }
    }
}
