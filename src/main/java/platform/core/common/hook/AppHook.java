package platform.core.common.hook;

import android.app.Application;

/**
 * Work a process runs around the application's creation: before it and after the initializers.
 */
public interface AppHook {
    void beforeCreate(Application application);

    void afterCreate(Application application);
}
