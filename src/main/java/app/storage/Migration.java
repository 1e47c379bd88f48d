/*
 * Abstract step that moves stored data between two versions and is handed a Callback, which here
 * is an empty marker interface.
 */
package app.storage;

import android.content.Context;

public abstract class Migration {
    public abstract void migrate(Context context, int oldVersion, int newVersion, Callback callback);

    public interface Callback {
    }
}
