package app.storage;

import androidx.collection.a_2;

/**
 * Holds the results container created by the migration runner.
 */
public final class MigrationCallbackImpl implements Migration.Callback {
    public final a_2 results;

    public MigrationCallbackImpl(a_2 results) {
        this.results = results;
    }
}
