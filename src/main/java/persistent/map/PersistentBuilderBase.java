package persistent.map;

import java.util.ConcurrentModificationException;

/**
 * Walks the trie of a map builder. A key added to the builder during the walk ends it with
 * ConcurrentModificationException; values set through the returned entries do not.
 */
public class PersistentBuilderBase<K, V, T> extends TrieNodeIteratorBase<K, V, T> {
    public final HashMapBuilderBase<K, V> builder;
    private final int expectedModCount;

    public PersistentBuilderBase(HashMapBuilderBase<K, V> builder, TrieIterator[] path) {
        super(builder.root, path);
        this.builder = builder;
        this.expectedModCount = builder.modCount;
    }

    @Override
    public T next() {
        if (builder.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        return super.next();
    }
}
