package sonic;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * The app's host hooks for the Sonic web page preloader.
 */
public class SonicRuntimeImpl extends SonicRuntime {
    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
