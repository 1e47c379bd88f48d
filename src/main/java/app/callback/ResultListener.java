/*
 * Single-method callback that onResult hands a non-null UpdateManager.
 */
package app.callback;

import androidx.annotation.NonNull;

import app.update2.UpdateManager;

public interface ResultListener {
    void onResult(@NonNull UpdateManager updateManager);
}
