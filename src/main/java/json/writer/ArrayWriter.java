/*
 * Writes any Java array, primitive or object, as a JSON array through the current WriterContext.
 * It reads elements with java.lang.reflect.Array and hands each one to writeValue. A comma
 * precedes an element whenever the shared array state already reports itself in use, and acquire()
 * is called for every element after that check.
 */
package json.writer;

import java.lang.reflect.Array;

import holder.SharedParserHolder;

/**
 * 数组序列化.
 */
public class ArrayWriter extends BaseWriter {
    public ArrayWriter() {
        super();
    }

    @Override
    public void write(Object array) {
        SharedParserHolder sharedState = writer().openArrayState();
        for (int i = 0, len = Array.getLength(array); i < len; i++) {
            if (sharedState.isInUse()) {
                writer().writeComma();
            }
            sharedState.acquire();
            writer().writeValue(Array.get(array, i));
        }
        writer().closeArray();
    }
}
