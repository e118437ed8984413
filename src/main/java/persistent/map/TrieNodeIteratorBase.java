package persistent.map;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a trie depth first. path holds one TrieIterator per level: each reads the pairs of its
 * node, then its children are visited in order, so every pair is returned exactly once.
 */
public abstract class TrieNodeIteratorBase<K, V, T> implements Iterator<T> {
    public final TrieIterator<K, V, T>[] path;
    public int pathLastIndex;
    private boolean hasNext = true;

    protected TrieNodeIteratorBase(TrieNode<K, V> node, TrieIterator<K, V, T>[] path) {
        this.path = path;
        path[0].resetBuffer(node.buffer, TrieNode.ENTRY_SIZE * node.entryCount());
        this.pathLastIndex = 0;
        ensureNextEntryIsReady();
    }

    /** The level, at or below pathIndex, whose iterator has a pair to read; -1 if none. */
    private int moveToNextNodeWithData(int pathIndex) {
        TrieIterator<K, V, T> level = path[pathIndex];
        if (level.hasBufferedItems()) {
            return pathIndex;
        }
        if (level.hasBufferLeft()) {
            TrieNode<K, V> node = (TrieNode<K, V>) level.buffer[level.index];
            if (pathIndex == TrieNode.TRIE_MAX_HEIGHT - 1) {
                // A collision node: its whole buffer is pairs.
                path[pathIndex + 1].resetBuffer(node.buffer, node.buffer.length);
            } else {
                path[pathIndex + 1].resetBuffer(node.buffer, TrieNode.ENTRY_SIZE * node.entryCount());
            }
            return moveToNextNodeWithData(pathIndex + 1);
        }
        return -1;
    }

    private void ensureNextEntryIsReady() {
        if (path[pathLastIndex].hasBufferedItems()) {
            return;
        }
        for (int i = pathLastIndex; i >= 0; i--) {
            int result = moveToNextNodeWithData(i);
            if (result == -1 && path[i].hasBufferLeft()) {
                path[i].index++;
                result = moveToNextNodeWithData(i);
            }
            if (result != -1) {
                pathLastIndex = result;
                return;
            }
            if (i > 0) {
                // This level is spent: the parent moves past the child it came from.
                path[i - 1].index++;
            }
            path[i].resetBuffer(TrieNode.EMPTY.buffer, 0);
        }
        hasNext = false;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public T next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        T result = path[pathLastIndex].next();
        ensureNextEntryIsReady();
        return result;
    }
}
