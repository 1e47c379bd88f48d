/*
 * Writes a Number as its toString() text, except that infinite or NaN Double and Float values,
 * which JSON cannot represent, become null.
 */
package json.writer;

/**
 * 数字序列化.
 */
public class NumberWriter extends BaseWriter {
    @Override
    public void write(Object object) {
        // For example, 1.0/0 gives Infinity and writes null, while a Double of 1e20 writes 1.0E20
        // and an Integer of 7 writes 7.
        if (object instanceof Double && (Double.isInfinite((Double) object) || Double.isNaN((Double) object))) {
            writer().writeRaw("null");
        } else if (object instanceof Float && (Float.isInfinite((Float) object) || Float.isNaN((Float) object))) {
            writer().writeRaw("null");
        } else {
            writer().writeRaw(object.toString());
        }
    }
}
