/*
 * Writes a Boolean as the bare JSON literal true or false; any other type throws
 * ClassCastException.
 */
package json.writer;

/**
 * Boolean序列化.
 */
public class BooleanWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        writer().writeRaw(((Boolean) object) ? "true" : "false");
    }
}
