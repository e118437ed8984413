package app.collections;

import java.util.Arrays;

/**
 * A set of scopes compared by reference (`===`), kept sorted by System.identityHashCode so a
 * scope is found by binary search and a scan over equal hash codes.
 */
public final class ScopeBucket<T> {
    public int size;
    public Object[] values = new Object[16];

    /** Adds scope; false when it is already in the set. */
    public boolean add(T scope) {
        int index = find(scope);
        if (index >= 0) {
            return false;
        }
        int insertAt = -(index + 1);
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(values, insertAt, values, insertAt + 1, size - insertAt);
        values[insertAt] = scope;
        size++;
        return true;
    }

    /** Removes scope; false when it was not in the set. */
    public boolean remove(T scope) {
        int index = find(scope);
        if (index < 0) {
            return false;
        }
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        values[size] = null;
        return true;
    }

    public boolean contains(T scope) {
        return find(scope) >= 0;
    }

    /** The index of scope, or -(insertion index + 1) when it is absent. */
    private int find(Object scope) {
        int hash = System.identityHashCode(scope);
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midHash = System.identityHashCode(values[mid]);
            if (midHash < hash) {
                low = mid + 1;
            } else if (midHash > hash) {
                high = mid - 1;
            } else {
                // Equal hashes form one run: look for the same reference on both sides of mid.
                for (int i = mid; i >= 0 && System.identityHashCode(values[i]) == hash; i--) {
                    if (values[i] == scope) {
                        return i;
                    }
                }
                int i = mid + 1;
                for (; i < size && System.identityHashCode(values[i]) == hash; i++) {
                    if (values[i] == scope) {
                        return i;
                    }
                }
                return -(i + 1);
            }
        }
        return -(low + 1);
    }
}
