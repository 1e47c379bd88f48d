/*
 * A single-method callback that receives a ProxyEvent together with a Bundle of accompanying
 * values.
 */
package net.calnevio.store.ahacomponent;

import android.os.Bundle;

import net.calnevio.store.ahacomponent.bean.ProxyEvent;

public interface ProxyEventHandler {
    void onProxyEvent(ProxyEvent event, Bundle bundle);
}
