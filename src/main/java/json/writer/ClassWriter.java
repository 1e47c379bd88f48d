/*
 * Writes a Class as a JSON string holding the name returned by getName().
 */
package json.writer;

/**
 * Class序列化.
 */
public class ClassWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        writer().writeString(((Class) object).getName());
    }
}
