/*
 * Stand-in for the VUID SDK's host-app holder: the host is this app.
 */
package com.cloud.vuid.host;

import android.content.Context;

import app.context.AppContext;

public class HostApp {
    public static Context getContext() {
        return AppContext.getApplication();
    }
}
