/*
 * Writes a String value as a JSON string through the WriterContext's writeString.
 */
package json.writer;

/**
 * String序列化.
 */
public class StringWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        writer().writeString((String) object);
    }
}
