/*
 * Values view of a hash map builder; the base class receives eight fresh ValueIterators, each
 * reading the value slot of a key/value pair.
 */
package persistent.map;

import kotlin.jvm.internal.Intrinsics;

public final class BuilderValues<K, V> extends PersistentBuilderBase<K, V, V> {
    public BuilderValues(HashMapBuilderBase<K, V> hashMapBuilderBase) {
        super(hashMapBuilderBase, createIterators(hashMapBuilderBase));
    }

    /**
     * The builder is only null-checked, not read; each iterator starts on the shared empty buffer.
     */
    static TrieIterator[] createIterators(HashMapBuilderBase hashMapBuilderBase) {
        Intrinsics.checkNotNullParameter(hashMapBuilderBase, "builder");
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new ValueIterator();
        }
        return trieIteratorArr;
    }
}
