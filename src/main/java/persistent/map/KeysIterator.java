package persistent.map;

import v5.o0_2;

public final class KeysIterator<K, V> extends TrieNodeIteratorBase<K, V, K> {
    public KeysIterator(TrieNode<K, V> trieNode) {
        super(trieNode, createIterators(trieNode));
    }

    private static TrieIterator[] createIterators(TrieNode trieNode) {
        o0_2.m(trieNode, "node");
        // Every slot gets a KeyIterator, so only the key half of each stored pair is returned.
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new KeyIterator();
        }
        return trieIteratorArr;
    }
}
