/*
 * Writes an arbitrary object as a JSON object, with one key per readable property that BeanMeta
 * lists for its runtime class. It guards against cycles with the WriterContext's visited set: a
 * bean already in the set is not expanded, and properties whose value is in it are dropped. For
 * each property, shouldWriteProperty and writerFor decide whether and how it is written. Keys and
 * commas are emitted only for writers that are not skipped, and the property name is recorded as
 * the state's tag before the value writer runs.
 */
package json.writer;

import holder.BeanMeta;
import holder.IdentitySet;
import holder.PathTracker;
import holder.PropertyInfo;
import holder.SharedParserHolder;
import holder.WriterContext;

/**
 * Bean序列化.
 */
public class BeanWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        final WriterContext writer = writer();
        final PathTracker pathTracker = writer.keyTracker();
        IdentitySet visited = writer.visited();
        try {
            // An object already in the visited set is not expanded again; instead, the enclosing
            // container's current state, if any, is released.
            if (!visited.contains(object)) {
                // A new set built from the current one is installed before this bean is added. The
                // result of its pop() becomes the visited set again after the map is closed.
                writer.setVisited(new IdentitySet(visited));
                writer.visited().add(object);

                final BeanMeta beanMeta = BeanMeta.of(classOf(object));

                SharedParserHolder sharedState = writer.openMapState();
                for (PropertyInfo propertyInfo : beanMeta != null ? beanMeta.properties() : null) {
                    // The key path is pushed for every listed property and popped after it, even
                    // when the property is filtered out or unreadable.
                    pathTracker.push(propertyInfo.displayName());
                    if (writer.shouldWriteProperty(propertyInfo)) {
                        if (propertyInfo.isReadable()) {
                            Object val = propertyInfo.get(object);
                            // Values already in the visited set are skipped entirely and get no
                            // key, comma or value.
                            if (!writer.visited().contains(val)) {
                                Writer elementWriter = writer.writerFor(propertyInfo, val);
                                // A skipped writer gets no key or comma, but it is still invoked
                                // below with the value.
                                if (!(elementWriter instanceof Skippable && ((Skippable) elementWriter).isSkipped())) {
                                    if (sharedState.isInUse()) {
                                        writer.writeComma();
                                    }
                                    sharedState.acquire();
                                    writer.writeKey(propertyInfo.name());
                                }
                                // The tag is set even when the writer was skipped, so the value
                                // writer always sees the current property name.
                                sharedState.setTag(propertyInfo.name());
                                elementWriter.write(val);
                            }
                        }
                    }
                    pathTracker.pop();
                }
                writer.closeMap();
                writer.setVisited((IdentitySet) writer.visited().pop());
            } else {
                SharedParserHolder state = writer.currentState();
                if (state != null) {
                    state.release();
                }
            }
        } catch (InstantiationException e) {
            // Reflection failures restore the visited set captured on entry before being rethrown
            // as IllegalStateException.
            writer.setVisited(visited);
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            writer.setVisited(visited);
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取 Object 对应 Class.
     *
     * @param object 要查找 Class 的对象
     * @return 对象的 {@link Object#getClass()} 结果.
     */
    protected Class<?> classOf(Object object) {
        // Subclasses can override this to change which class's BeanMeta supplies the property
        // list.
        return object.getClass();
    }
}
