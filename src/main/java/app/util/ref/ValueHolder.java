/*
 * Wraps a single object, which may be null, in a final field.
 */
package app.util.ref;

import kotlin.jvm.JvmField;

final class ValueHolder {
    @JvmField
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }
}
