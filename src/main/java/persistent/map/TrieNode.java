package persistent.map;

import java.util.Arrays;
import java.util.Objects;

/**
 * One node of a hash trie. Each level takes five bits of the key's hash; a node's buffer holds its
 * own key/value pairs first (key at an even index, value after it), then its child nodes. Below
 * the last level, keys whose whole hash is equal share a collision node that holds only pairs.
 * Nodes are never changed once built: put returns a new node.
 */
public final class TrieNode<K, V> {
    /** Holder of the shared empty node, as the companion of this class. */
    public static final class TrieNodeKt {
        private TrieNodeKt() {
        }

        public TrieNode getEMPTY() {
            return EMPTY;
        }
    }

    public static final int ENTRY_SIZE = 2;
    public static final int LOG_MAX_BRANCHING_FACTOR = 5;
    public static final int MAX_SHIFT = 30;
    /** Levels a path through the trie can have above a collision node. */
    public static final int TRIE_MAX_HEIGHT = 7;

    public static final TrieNodeKt COMPANION = new TrieNodeKt();
    public static final TrieNode EMPTY = new TrieNode(0, 0, new Object[0]);

    /** Bit i set: hash segment i is a key/value pair in this node. */
    public final int dataMap;
    /** Bit i set: hash segment i is a child node. */
    public final int nodeMap;
    public final Object[] buffer;

    public TrieNode(int dataMap, int nodeMap, Object[] buffer) {
        this.dataMap = dataMap;
        this.nodeMap = nodeMap;
        this.buffer = buffer;
    }

    public static int hashOf(Object key) {
        return key == null ? 0 : key.hashCode();
    }

    static int indexSegment(int hash, int shift) {
        return (hash >>> shift) & ((1 << LOG_MAX_BRANCHING_FACTOR) - 1);
    }

    /** Pairs held in this node itself (not in its children). */
    public int entryCount() {
        return Integer.bitCount(dataMap);
    }

    private int entryKeyIndex(int position) {
        return ENTRY_SIZE * Integer.bitCount(dataMap & (position - 1));
    }

    private int nodeIndex(int position) {
        return ENTRY_SIZE * entryCount() + Integer.bitCount(nodeMap & (position - 1));
    }

    private TrieNode<K, V> nodeAt(int index) {
        return (TrieNode<K, V>) buffer[index];
    }

    public boolean containsKey(int hash, Object key, int shift) {
        int position = 1 << indexSegment(hash, shift);
        if ((dataMap & position) != 0) {
            return Objects.equals(key, buffer[entryKeyIndex(position)]);
        }
        if ((nodeMap & position) != 0) {
            TrieNode<K, V> child = nodeAt(nodeIndex(position));
            if (shift == MAX_SHIFT) {
                return child.collisionKeyIndex(key) != -1;
            }
            return child.containsKey(hash, key, shift + LOG_MAX_BRANCHING_FACTOR);
        }
        return false;
    }

    /** The key's value, or null when the key is absent (or mapped to null). */
    public V get(int hash, Object key, int shift) {
        int position = 1 << indexSegment(hash, shift);
        if ((dataMap & position) != 0) {
            int keyIndex = entryKeyIndex(position);
            return Objects.equals(key, buffer[keyIndex]) ? (V) buffer[keyIndex + 1] : null;
        }
        if ((nodeMap & position) != 0) {
            TrieNode<K, V> child = nodeAt(nodeIndex(position));
            if (shift == MAX_SHIFT) {
                int keyIndex = child.collisionKeyIndex(key);
                return keyIndex == -1 ? null : (V) child.buffer[keyIndex + 1];
            }
            return child.get(hash, key, shift + LOG_MAX_BRANCHING_FACTOR);
        }
        return null;
    }

    /**
     * A node that also maps key to value; this node itself when the key already has that value.
     */
    public TrieNode<K, V> put(int hash, K key, V value, int shift) {
        int position = 1 << indexSegment(hash, shift);
        if ((dataMap & position) != 0) {
            int keyIndex = entryKeyIndex(position);
            Object oldKey = buffer[keyIndex];
            if (Objects.equals(key, oldKey)) {
                if (buffer[keyIndex + 1] == value) {
                    return this;
                }
                Object[] newBuffer = buffer.clone();
                newBuffer[keyIndex + 1] = value;
                return new TrieNode<>(dataMap, nodeMap, newBuffer);
            }
            // Two keys in one segment: the pair moves down into a new child with the new key.
            TrieNode<K, V> child = makeNode(hashOf(oldKey), (K) oldKey, (V) buffer[keyIndex + 1], hash, key, value,
                    shift + LOG_MAX_BRANCHING_FACTOR);
            int newDataMap = dataMap ^ position;
            int newNodeMap = nodeMap | position;
            Object[] newBuffer = new Object[buffer.length - ENTRY_SIZE + 1];
            System.arraycopy(buffer, 0, newBuffer, 0, keyIndex);
            int newNodeIndex = ENTRY_SIZE * Integer.bitCount(newDataMap) + Integer.bitCount(newNodeMap & (position - 1));
            // Pairs after the moved one and the children before the new one shift down by a pair.
            System.arraycopy(buffer, keyIndex + ENTRY_SIZE, newBuffer, keyIndex, newNodeIndex - keyIndex);
            newBuffer[newNodeIndex] = child;
            System.arraycopy(buffer, newNodeIndex + ENTRY_SIZE, newBuffer, newNodeIndex + 1, buffer.length - newNodeIndex - ENTRY_SIZE);
            return new TrieNode<>(newDataMap, newNodeMap, newBuffer);
        }
        if ((nodeMap & position) != 0) {
            int index = nodeIndex(position);
            TrieNode<K, V> child = nodeAt(index);
            TrieNode<K, V> newChild = shift == MAX_SHIFT
                    ? child.collisionPut(key, value)
                    : child.put(hash, key, value, shift + LOG_MAX_BRANCHING_FACTOR);
            if (newChild == child) {
                return this;
            }
            Object[] newBuffer = buffer.clone();
            newBuffer[index] = newChild;
            return new TrieNode<>(dataMap, nodeMap, newBuffer);
        }
        int keyIndex = entryKeyIndex(position);
        Object[] newBuffer = new Object[buffer.length + ENTRY_SIZE];
        System.arraycopy(buffer, 0, newBuffer, 0, keyIndex);
        newBuffer[keyIndex] = key;
        newBuffer[keyIndex + 1] = value;
        System.arraycopy(buffer, keyIndex, newBuffer, keyIndex + ENTRY_SIZE, buffer.length - keyIndex);
        return new TrieNode<>(dataMap | position, nodeMap, newBuffer);
    }

    private static <K, V> TrieNode<K, V> makeNode(int hash1, K key1, V value1, int hash2, K key2, V value2, int shift) {
        if (shift > MAX_SHIFT) {
            return new TrieNode<>(0, 0, new Object[] {key1, value1, key2, value2});
        }
        int segment1 = indexSegment(hash1, shift);
        int segment2 = indexSegment(hash2, shift);
        if (segment1 != segment2) {
            Object[] pairs = segment1 < segment2
                    ? new Object[] {key1, value1, key2, value2}
                    : new Object[] {key2, value2, key1, value1};
            return new TrieNode<>((1 << segment1) | (1 << segment2), 0, pairs);
        }
        TrieNode<K, V> child = makeNode(hash1, key1, value1, hash2, key2, value2, shift + LOG_MAX_BRANCHING_FACTOR);
        return new TrieNode<>(0, 1 << segment1, new Object[] {child});
    }

    private int collisionKeyIndex(Object key) {
        for (int i = 0; i < buffer.length; i += ENTRY_SIZE) {
            if (Objects.equals(key, buffer[i])) {
                return i;
            }
        }
        return -1;
    }

    private TrieNode<K, V> collisionPut(K key, V value) {
        int keyIndex = collisionKeyIndex(key);
        if (keyIndex != -1) {
            if (buffer[keyIndex + 1] == value) {
                return this;
            }
            Object[] newBuffer = buffer.clone();
            newBuffer[keyIndex + 1] = value;
            return new TrieNode<>(0, 0, newBuffer);
        }
        Object[] newBuffer = Arrays.copyOf(buffer, buffer.length + ENTRY_SIZE);
        newBuffer[buffer.length] = key;
        newBuffer[buffer.length + 1] = value;
        return new TrieNode<>(0, 0, newBuffer);
    }
}
