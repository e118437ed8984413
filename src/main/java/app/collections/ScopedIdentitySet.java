/*
 * Keeps each distinct reference value with a bucket of scopes, so callers can record that a value
 * belongs to a scope and later drop one scope from one value or from all values. Values and
 * buckets sit in fixed slots of elements and buckets. sortedIndices lists the live slots first,
 * ordered by identity hash code, and the free slots after them. add and remove find values through
 * indexOf, which binary-searches that order. A value leaves the set once its bucket is empty, and
 * emptied buckets stay in their slots for later adds.
 */
package app.collections;

import kotlin.collections.ArraysKt;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * A map from reference values to [ScopeBucket] buckets holding the scopes each value belongs to.
 *
 * Values are compared by reference (`===`) and kept ordered by
 * [System.identityHashCode][System.identityHashCode] through [sortedIndices].
 */
public final class ScopedIdentitySet<T> {

    public int size;
    public Object[] elements;
    public ScopeBucket<T>[] buckets;
    /**
     * Positions below size hold slot numbers sorted by the identity hash of their elements;
     * positions from size onward hold free slot numbers, so sortedIndices[size] is the next slot
     * to use.
     */
    public int[] sortedIndices;

    public ScopedIdentitySet() {
        int[] box = new int[50];
        for (int i = 0; i < 50; i++) {
            box[i] = i;
        }
        this.sortedIndices = box;
        this.elements = new Object[50];
        this.buckets = new ScopeBucket[50];
    }

    public final boolean add(Object value, T scope) {
        int existingElementIndex = -1;
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // indexOf is skipped on an empty set; existingElementIndex then stays -1, which decodes to
        // insertion position 0.
        if (this.size > 0) {
            existingElementIndex = indexOf(value);
            if (existingElementIndex >= 0) {
                ScopeBucket<T> bucked = this.buckets[this.sortedIndices[existingElementIndex]];
                Intrinsics.checkNotNull(bucked);
                return bucked.add(scope);
            }
        }
        int insertionIndex = -(existingElementIndex + 1);
        int size = this.size;
        ScopeBucket<T> bucket;
        // A free slot exists whenever size is below the slot count; its bucket is either null or
        // was emptied before the slot was freed, so reusing it starts with no scopes.
        if (size < this.sortedIndices.length) {
            int bucketIndex = this.sortedIndices[size];
            this.elements[bucketIndex] = value;
            bucket = this.buckets[bucketIndex];
            if (bucket == null) {
                bucket = new ScopeBucket<>();
                this.buckets[bucketIndex] = bucket;
            }
            if (insertionIndex < size) {
                ArraysKt.copyInto(this.sortedIndices, this.sortedIndices, insertionIndex + 1, insertionIndex, size);
            }
            this.sortedIndices[insertionIndex] = bucketIndex;
            this.size++;
        } else {
            // All slots are in use, so slot numbers 0 to size-1 all appear in sortedIndices and
            // the new value takes slot size; e.g. the 51st value goes to slot 50 of 100.
            int s2 = this.sortedIndices.length * 2;
            Object[] b2 = Arrays.copyOf(this.buckets, s2);
            Intrinsics.checkNotNullExpressionValue(b2, "copyOf(this, newSize)");
            this.buckets = (ScopeBucket[]) b2;
            bucket = new ScopeBucket<>();
            this.buckets[size] = bucket;
            Object[] e2 = Arrays.copyOf(this.elements, s2);
            Intrinsics.checkNotNullExpressionValue(e2, "copyOf(this, newSize)");
            this.elements = e2;
            this.elements[size] = value;
            // Positions size+1 onward list their own slot numbers as the new free list, since slot
            // size is taken by the new value.
            int[] si2 = new int[s2];
            int sii = size;
            while (true) {
                sii++;
                if (sii >= s2) {
                    break;
                }
                si2[sii] = sii;
            }
            // Rebuilds the sorted order in the new array: the tail shifted up by one, the new slot
            // at insertionIndex, then the unchanged head.
            if (insertionIndex < this.size) {
                ArraysKt.copyInto(this.sortedIndices, si2, insertionIndex + 1, insertionIndex, this.size);
            }
            si2[insertionIndex] = size;
            if (insertionIndex > 0) {
                ArraysKt.copyInto(this.sortedIndices, si2, 0, 0, insertionIndex);
            }
            this.sortedIndices = si2;
            this.size++;
        }
        return bucket.add(scope);
    }

    public final boolean contains(Object element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return indexOf(element) >= 0;
    }

    /** Returns the sorted position of [element], or `-(insertionIndex + 1)` if it is absent. */
    public final int indexOf(Object element) {
        // Different objects can share an identity hash, so a hash match at mid that is not the
        // element starts a linear scan left, then right, over the run of equal hashes.
        int hashCode = System.identityHashCode(element);
        int low = 0;
        int high = this.size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            Object e = this.elements[this.sortedIndices[mid]];
            Intrinsics.checkNotNull(e);
            int h = System.identityHashCode(e);
            if (h < hashCode) {
                low = mid + 1;
            } else if (h > hashCode) {
                high = mid - 1;
            } else {
                if (element == e) {
                    return mid;
                }
                int i1 = mid - 1;
                while (-1 < i1) {
                    Object e1 = this.elements[this.sortedIndices[i1]];
                    Intrinsics.checkNotNull(e1);
                    if (e1 == element) {
                        return i1;
                    } else if (System.identityHashCode(e1) != hashCode) {
                        break;
                    } else {
                        --i1;
                    }
                }
                // On a miss the insertion point is the end of the equal-hash run, or size when the
                // run reaches the end of the live range.
                int i2 = mid + 1;
                int s = this.size;
                while (true) {
                    if (i2 < s) {
                        Object e2 = this.elements[this.sortedIndices[i2]];
                        Intrinsics.checkNotNull(e2);
                        if (e2 == element) {
                            return i2;
                        }
                        if (System.identityHashCode(e2) != hashCode) {
                            return -(i2 + 1);
                        }
                        ++i2;
                    } else {
                        return -(this.size + 1);
                    }
                }
            }
        }
        return -(low + 1);
    }

    public final boolean remove(Object value, T scope) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(scope, "scope");
        int index = indexOf(value);
        if (index >= 0) {
            int bucketIndex = this.sortedIndices[index];
            ScopeBucket<T> b = this.buckets[bucketIndex];
            if (b == null) {
                return false;
            } else {
                boolean wasRemoved = b.remove(scope);
                // Once the bucket is empty the value leaves: later positions shift left, the freed
                // slot moves to position size-1 to become the first free slot, and the element is
                // cleared while the empty bucket stays for reuse.
                if (b.size == 0) {
                    int i = index + 1;
                    int s = this.size;
                    if (i < s) {
                        ArraysKt.copyInto(this.sortedIndices, this.sortedIndices, index, i, s);
                    }
                    this.sortedIndices[this.size - 1] = bucketIndex;
                    this.elements[bucketIndex] = null;
                    this.size--;
                }
                return wasRemoved;
            }
        } else {
            return false;
        }
    }

    /**
     * Removes scope from every bucket and compacts the live order in one pass: entries whose
     * bucket is still non-empty are swapped down to position output, keeping their relative order,
     * while emptied slots gather after them.
     */
    public final void removeFromAll(T scope) {
        int output = 0;
        int size1 = this.size;
        for (int i = 0; i < size1; i++) {
            int bIndex = this.sortedIndices[i];
            ScopeBucket<T> b = this.buckets[bIndex];
            Intrinsics.checkNotNull(b);
            ScopeBucket<T> bucket = b;
            bucket.remove(scope);
            if (bucket.size > 0) {
                if (output != i) {
                    int b2 = this.sortedIndices[output];
                    this.sortedIndices[output] = bIndex;
                    this.sortedIndices[i] = b2;
                }
                ++output;
            }
        }
        // Slots past the new size are now free; clearing their elements drops the references to
        // removed values.
        int s = this.size;
        for (int i = output; i < s; i++) {
            this.elements[this.sortedIndices[i]] = null;
        }
        this.size = output;
    }
}
