/*
 * Reads the "quic" item of the ab_network experiment through a lazily created singleton and
 * returns whether it is switched on. The first value found in storage is cached, and quicDefault
 * is used whenever no entry or item exists.
 */
package abtest;

import android.text.TextUtils;

import net.calnevio.store.ahacomponent.bean.ABInfo;

public final class QuicSwitch {

    public static String quicKey = "quic";

    // 兜底默认值
    public static boolean quicDefault = true;

    /**
     * Stays null until a stored item is found. Once it is set, storage is never read again in this
     * process, whereas default answers are not cached, so later calls check storage again.
     */
    private Boolean cachedValue = null;

    private static class InstanceHolder {
        private static final QuicSwitch instance = new QuicSwitch();
    }

    public static QuicSwitch getInstance() {
        return InstanceHolder.instance;
    }

    private QuicSwitch() {}

    // 返回 quic 开关
    public boolean isEnabled() {
        if (cachedValue != null) {
            return cachedValue;
        }

        ABInfo abInfo = AbTestHelper.getAbInfo(AbTestHelper.networkKey);
        if (abInfo == null) {
            return quicDefault;
        }

        final ABInfo.Data item;
        // A running experiment supplies its info list; any other status falls back to defaultInfo.
        if (abInfo.status == ABInfo.STATUS_RUNNING) {
            item = AbTestHelper.findData(abInfo.info, quicKey);
        } else {
            item = AbTestHelper.findData(abInfo.defaultInfo, quicKey);
        }
        if (item == null) {
            return quicDefault;
        }

        // Only the exact string "1" enables the switch. "true", " 1" and null all give false.
        cachedValue = TextUtils.equals(item.value, "1");
        return cachedValue;
    }
}
