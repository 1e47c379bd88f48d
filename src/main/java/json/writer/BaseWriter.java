/*
 * Base for the writers here: it never reports itself as skipped and reaches the active
 * WriterContext through that class's static current().
 */
package json.writer;

import holder.WriterContext;

public abstract class BaseWriter implements Writer, Skippable {
    @Override
    public Boolean isSkipped() {
        return false;
    }

    public WriterContext writer() {
        return WriterContext.current();
    }
}
