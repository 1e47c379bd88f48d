/*
 * Declares a one-method callback that receives a LocalPushResult.
 */
package net.calnevio.store.runtime.localpush;

import net.calnevio.store.runtime.bean.LocalPushResult;

public interface LocalPushResultCallback {
    void onResult(LocalPushResult result);
}
