/*
 * Gives static access to the Application by delegating to AppContext.
 */
package app.download;

import android.app.Application;

import app.context.AppContext;

public class AppHolder {
    public static Application getApplication() {
        return AppContext.getApplication();
    }
}
