package app.event;

/**
 * keyAt takes a depth, not a position: 0 is this node's own index and 1 is its parent's.
 */
public interface NodeSource {
    /**
     * @return index of the node at the given depth up the chain
     */
    Integer keyAt(int index);

    /**
     * @return builder filled from this chain
     */
    EventBuilder build(EventClient client);

    /**
     * @return converter if exists on this chain item
     */
    EventConverter getConverter();
}
