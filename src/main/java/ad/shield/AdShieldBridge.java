/*
 * Exposes the ad-shield decision on a bridge path: it logs AdShieldManager's answer and returns it
 * unchanged. That call can also record a shield start time.
 */
package ad.shield;

import android.util.Log;

import annotations.BridgeMethod;

public class AdShieldBridge {

    @BridgeMethod(path = "/ad/shouldShieldAdForUser")
    public boolean shouldShieldAd () {
        boolean result = AdShieldManager.getInstance().shouldShieldAd();
        Log.d("AdShieldJSBridge", "shouldShiedlAd: " + result);
        return result;
    }

}
