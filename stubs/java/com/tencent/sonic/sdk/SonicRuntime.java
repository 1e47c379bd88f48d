/*
 * Stand-in for VasSonic's SonicRuntime, the host hooks that the app's sonic.SonicRuntimeImpl and
 * sonic.HostSonicRuntime extend. The stand-in engine asks the host for nothing.
 */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
