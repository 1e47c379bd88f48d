/*
 * Weak reference that records the referent's hash code when created, so the hash stays readable
 * after the referent is collected; a null referent gets hash 0.
 */
package app.util.ref;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import kotlin.jvm.JvmField;

public final class HashedWeakReference<T> extends WeakReference<T> {
    @JvmField
    public final int hash;

    public HashedWeakReference(T reference, ReferenceQueue<T> referenceQueue) {
        super(reference, referenceQueue);
        if (reference == null) {
            this.hash = 0;
        } else {
            this.hash = reference.hashCode();
        }
    }
}
