/*
 * Callback implementation whose only content is the ArrayMap it is constructed with, exposed as a
 * public final field.
 */
package app.storage;

import androidx.collection.ArrayMap;

public final class MigrationCallbackImpl implements Migration.Callback {
    public final ArrayMap results;

    public MigrationCallbackImpl(ArrayMap results) {
        this.results = results;
    }
}
