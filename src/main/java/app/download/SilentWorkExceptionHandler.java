/*
 * Handles WorkManager initialization failures by discarding the throwable, so nothing is rethrown
 * or logged from here.
 */
package app.download;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.work.InitializationExceptionHandler;

@SuppressLint("RestrictedApi")
public class SilentWorkExceptionHandler implements InitializationExceptionHandler {

    @Override
    public void handleException(@NonNull Throwable throwable) {
        // Errors are intentionally swallowed.
    }

}
