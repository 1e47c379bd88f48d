/*
 * Writes an enum constant as a JSON string of its name(), ignoring any toString() override.
 */
package json.writer;

/**
 * Enum序列化.
 */
public class EnumWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        writer().writeString(((Enum) object).name());
    }
}
