/*
 * Keeps a HashMap from key to node alongside the node structure that BaseCache manages, so key
 * lookups go through the map while node creation and removal go through the base class.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class MapCache<K, V> extends BaseCache<K, V> {

    private HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

    @Override
    protected Node<K, V> findNode(K key) {
        return entries.get(key);
    }

    @Override
    public V put(K key, V value) {
        Node<K, V> cacheEntry = findNode(key);
        // A key already present keeps its stored value: the call returns that value and adds no
        // new node.
        if (cacheEntry != null) {
            return cacheEntry.value;
        }

        entries.put(key, addNode(key, value));
        return null;
    }

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    @Override
    public V remove(K key) {
        V lastValue = super.remove(key);
        entries.remove(key);
        return lastValue;
    }

    public Map.Entry<K, V> getEntry(K key) {
        if (contains(key)) {
            return entries.get(key).linkedEntry;
        }
        return null;
    }
}
