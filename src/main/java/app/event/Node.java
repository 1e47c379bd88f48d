/*
 * An immutable link in a parent chain that holds a value, its index and its depth. It also has a
 * string-keyed attribute map that setAttribute creates on first use.
 */
package app.event;

import android.util.ArrayMap;

import java.util.Map;

public class Node {

    public final Node parent;
    public final Object value;
    public final Integer index;
    public final int depth;
    private Map<String, Object> attributes;

    protected Node(Node parent, Object value, Integer index, int depth) {
        this.parent = parent;
        this.value = value;
        this.index = index;
        this.depth = depth;
    }

    public Object getAttribute(String key) {
        Map<String, Object> map = attributes;
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.get(key);
    }

    public void setAttribute(String key, Object attr) {
        Map<String, Object> map = attributes;
        if (map == null) {
            // The ArrayMap is created only on the first set, so getAttribute returns null for
            // every key until then.
            map = attributes = new ArrayMap<>();
        }
        map.put(key, attr);
    }
}
