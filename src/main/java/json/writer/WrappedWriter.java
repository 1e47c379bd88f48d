/*
 * Decorator that puts the object being written at the front of the context's path deque while its
 * delegate writes it. It reports itself as skipped only when the delegate is Skippable and says
 * so. The entry is removed once the delegate returns, so nested wrapped writes always see their
 * own object first.
 */
package json.writer;

/**
 * 包裹序列化.
 */
public class WrappedWriter extends BaseWriter {
    protected final Writer delegate;

    public WrappedWriter(Writer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Boolean isSkipped() {
        return delegate instanceof Skippable && ((Skippable) delegate).isSkipped();
    }

    @Override
    public void write(Object object) {
        writer().path().addFirst(object);
        delegate.write(object);
        writer().path().removeFirst();
    }
}
