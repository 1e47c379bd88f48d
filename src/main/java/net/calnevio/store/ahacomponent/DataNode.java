/*
 * Builds a tree of values on top of ChainNode. The public constructor makes a root with a null
 * parent at depth 1, and child() links each new node to this one at one level deeper. Attributes
 * and data go through the DataWrapper methods to ChainNode's storage.
 */
package net.calnevio.store.ahacomponent;

import app.event.ChainNode;
import app.event.EventBuilder;
import app.event.EventConverter;

public class DataNode<T> extends ChainNode implements DataWrapper<T> {
    public DataNode(T value, Integer index, EventConverter converter) {
        this(null, value, index, 1, converter);
    }
    @Override
    public <ChildType> DataWrapper<ChildType> child(ChildType value, int index, EventConverter converter) {
        // Example: a child of a root gets depth 2, and its own child gets depth 3.
        return new DataNode<>(this, value, index, depth + 1, converter);
    }

    @Override
     public Object attribute(String key) {
        return getAttribute(key);
    }

    @Override
    public void putAttribute(String key, Object value) {
        setAttribute(key, value);
    }

    @Override
    public T getData() {
        // Unchecked cast of ChainNode's stored value. It holds because both constructors take that
        // value typed as T.
        return (T) value;
    }

    protected DataNode(DataNode<?> parent, T value, Integer index, int depth, EventConverter converter) {
        super(parent, value, index, depth, converter);
    }

    @Override
    public EventBuilder finish(EventBuilder builder) {
        // Adds nothing to the event; the same builder is returned unchanged.
        return builder;
    }
}
