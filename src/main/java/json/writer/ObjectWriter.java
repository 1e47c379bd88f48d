/*
 * Fallback that writes any object as a JSON string of its toString() result.
 */
package json.writer;

/**
 * Object序列化.
 */
public class ObjectWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        writer().writeString(object.toString());
    }
}
