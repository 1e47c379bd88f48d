/*
 * Supplies GDPR tracking settings. Repay stays on unless the event_repay_switch store key is
 * false, and debug requires both debug and test mode.
 */
package net.calnevio.store.statistics;

import net.calnevio.store.runtime.util.DebugUtil;

import app.storage.KvStores;
import app.tracking2.GdprConfig;

public class RepayConfig implements GdprConfig {
    @Override
    public boolean isRepayEnabled() {
        return KvStores.defaultStore().getBoolean("event_repay_switch", true);
    }

    @Override
    public boolean isDebugAllowed() {
        return DebugUtil.isDebugMode() && DebugUtil.isTestMode();
    }
}
