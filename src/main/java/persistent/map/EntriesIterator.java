/*
 * Iterates a persistent map's entries starting from a root trie node, giving the base class eight
 * EntryIterators that each yield immutable key/value entries.
 */
package persistent.map;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class EntriesIterator<K, V> extends TrieNodeIteratorBase<K, V, Map.Entry<? extends K, ? extends V>> {
    public EntriesIterator(TrieNode<K, V> trieNode) {
        super(trieNode, createIterators(trieNode));
    }

    /**
     * The node is only null-checked; each of the eight iterators begins on the empty node's
     * buffer.
     */
    static TrieIterator[] createIterators(TrieNode trieNode) {
        Intrinsics.checkNotNullParameter(trieNode, "node");
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new EntryIterator();
        }
        return trieIteratorArr;
    }
}
