/*
 * Base iterator over one flat buffer: index moves toward end, and each subclass decides what
 * next() returns and how far index advances.
 */
package persistent.map;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class TrieIterator<K, V, T> implements Iterator<T> {
    /**
     * Starts as the empty node's shared buffer; with index and end both 0, hasNext is false until
     * a buffer is set.
     */
    public Object[] buffer;
    public int end;
    public int index;

    public TrieIterator() {
        TrieNode.TrieNodeKt trieNodeKt = TrieNode.COMPANION;
        this.buffer = TrieNode.EMPTY.buffer;
    }

    /**
     * Compares against end, whereas hasBufferLeft compares against the buffer's full length.
     */
    public final boolean hasBufferedItems() {
        return this.index < this.end;
    }

    public final boolean hasBufferLeft() {
        return this.index < this.buffer.length;
    }

    /**
     * Same as setBuffer with index restarted at 0.
     */
    public final void resetBuffer(Object[] objArr, int i) {
        Intrinsics.checkNotNullParameter(objArr, "buffer");
        setBuffer(objArr, i, 0);
    }

    public final void setBuffer(Object[] objArr, int i, int i2) {
        Intrinsics.checkNotNullParameter(objArr, "buffer");
        this.buffer = objArr;
        this.end = i;
        this.index = i2;
    }

    @Override
    public boolean hasNext() {
        return hasBufferedItems();
    }

    @Override
    public void remove() {
        // Every call throws, because the views built on these iterators are read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
