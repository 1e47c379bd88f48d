package app.callback;

import androidx.annotation.RecentlyNonNull;

/**
 * Callback that receives an UpdateManager once a result is available.
 */
public interface ResultListener {
    /**
     * The argument is annotated non-null, so implementations need no null check.
     */
    void onResult(@RecentlyNonNull UpdateManager updateManager);
}
