/*
 * Writes the JSON literal null, whatever argument it is given.
 */
package json.writer;

/**
 * 空序列化.
 */
public class NullWriter extends BaseWriter {
    @Override
    public void write(Object ignored) {
        writer().writeRaw("null");
    }
}
