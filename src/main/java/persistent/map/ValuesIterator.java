/*
 * Walks values starting from a trie root, giving the base class eight ValueIterators that each
 * start on the empty buffer.
 */
package persistent.map;

import kotlin.jvm.internal.Intrinsics;

public final class ValuesIterator<K, V> extends TrieNodeIteratorBase<K, V, V> {
    public ValuesIterator(TrieNode<K, V> trieNode) {
        super(trieNode, createIterators(trieNode));
    }

    static TrieIterator[] createIterators(TrieNode trieNode) {
        Intrinsics.checkNotNullParameter(trieNode, "node");
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new ValueIterator();
        }
        return trieIteratorArr;
    }
}
