package install;

import android.content.Context;

/**
 * Told the result of a package install: the action, the package, the status code and its message.
 */
public interface InstallListener {
    void onInstall(Context context, String action, String pkg, int statusCode, String message);
}
