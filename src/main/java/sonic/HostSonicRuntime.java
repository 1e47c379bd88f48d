package sonic;

import android.content.Context;

/**
 * The app's Sonic host hooks (see {@link SonicRuntimeImpl}).
 */
public class HostSonicRuntime extends SonicRuntimeImpl {
    public HostSonicRuntime(Context context) {
        super(context);
    }
}
