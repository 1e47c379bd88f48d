/*
 * Each node links to its parent, so a chain runs from this node up to a root. keyAt climbs that
 * chain and returns the index found at the requested depth. build first asks the client for a new
 * event builder. convertChain then walks from this node to the root and turns each non-null value
 * into an element of that builder. Finally the subclass's finish completes the builder.
 */
package app.event;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.ElementConverter;

public abstract class ChainNode extends Node implements NodeSource {

    private final transient EventConverter converter;

    protected ChainNode(ChainNode parent, Object value, Integer index, int depth, EventConverter converter) {
        super(parent, value, index, depth);
        this.converter = converter;
    }

    @Override
    public final Integer keyAt(int depth) {
        if (depth < 0) {
            return null;
        }
        int i = 0;
        // Depth 0 returns this node's own index and depth 2 returns the grandparent's index; a
        // chain too short for the depth gives null.
        for (Node node = this; ; ) {
            if (depth == i) {
                return node.index;
            }
            i++;
            node = node.parent;
            if (node == null) {
                return null;
            }
        }
    }

    @Override
    public EventConverter getConverter() {
        return converter;
    }

    public abstract EventBuilder finish(EventBuilder eventBuilder);

    public static EventBuilder convertChain(ChainNode node, EventClient client) {
        EventBuilder eventBuilder = client.getEventBuilder();
        do {
            final Object object = node.value;
            if (object != null) {
                // The node's own converter takes priority; only when it is null is the value
                // itself used, and only if it implements EventConverter.
                final ElementConverter convert = node.converter;
                if (convert != null) {
                    Element.Builder elementBuilder = convert.onConvert(eventBuilder, object);
                    if (elementBuilder != null) {
                        // Each element gets the node's index and the value's identity hash, the
                        // same identity that IdentityPairTracker.markEvent reads back from the
                        // page element.
                        elementBuilder.setIndex(node.index).setIdentity(System.identityHashCode(object));
                    }
                } else if (object instanceof EventConverter) {
                    Element.Builder elementBuilder = ((EventConverter) object).onConvert(eventBuilder, object);
                    if (elementBuilder != null) {
                        elementBuilder.setIndex(node.index).setIdentity(System.identityHashCode(object));
                    }
                }
            }
            // The cast expects every ancestor to be a ChainNode; a parent that is a plain Node
            // throws ClassCastException here.
            node = (ChainNode) node.parent;
        } while (node != null);
        return eventBuilder;
    }

    @Override
    public final EventBuilder build(EventClient client) {
        return finish(convertChain(this, client));
    }
}
