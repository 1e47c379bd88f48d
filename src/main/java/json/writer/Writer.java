/*
 * Single-method contract that each JSON writer implements to emit one value into the current
 * WriterContext.
 */
package json.writer;

/**
 * 序列化实体.
 */
public interface Writer {
    void write(Object object);
}
