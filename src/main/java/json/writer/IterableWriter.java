/*
 * Writes any Iterable as a JSON array in its iteration order, passing each element to writeValue.
 * A comma precedes an element whenever the shared array state already reports itself in use, and
 * acquire() is called for each element after that check. An empty iterable opens the array state
 * and closes the array with nothing in between.
 */
package json.writer;

import holder.SharedParserHolder;

/**
 * Iterable序列化.
 */
public class IterableWriter extends BaseWriter {
    @SuppressWarnings("unchecked")
    @Override
    public void write(Object object) {
        Iterable<Object> iterable = (Iterable) object;
        SharedParserHolder sharedState = writer().openArrayState();
        for (Object obj : iterable) {
            if (sharedState.isInUse()) {
                writer().writeComma();
            }
            sharedState.acquire();
            writer().writeValue(obj);
        }
        writer().closeArray();
    }
}
