package common.collection;

import java.util.ArrayList;

/**
 * Values kept in the order they were added, read back by index.
 */
public class IndexedCollection<T> {
    private final ArrayList<T> values;

    public IndexedCollection(int capacity) {
        values = new ArrayList<>(capacity);
    }

    public void add(T value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public T valueAt(int index) {
        return values.get(index);
    }
}
