/*
 * Walks keys starting from a trie root, supplying the base class with eight KeyIterators.
 */
package persistent.map;

import kotlin.jvm.internal.Intrinsics;

public final class KeysIterator<K, V> extends TrieNodeIteratorBase<K, V, K> {
    public KeysIterator(TrieNode<K, V> trieNode) {
        super(trieNode, createIterators(trieNode));
    }

    /**
     * Only the node is null-checked; each iterator starts on the shared empty buffer.
     */
    private static TrieIterator[] createIterators(TrieNode trieNode) {
        Intrinsics.checkNotNullParameter(trieNode, "node");
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new KeyIterator();
        }
        return trieIteratorArr;
    }
}
