/*
 * Declares a one-method callback that receives a map of string keys to string values.
 */
package net.calnevio.store.runtime.localpush;

import java.util.Map;

public interface MapCallback {
    void onMapResult(Map<String, String> result);
}
