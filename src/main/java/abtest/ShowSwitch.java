/*
 * Singleton switch that reads the "is_show" item from the points_suspend experiment and reports
 * whether it is on. The first stored value is kept for the rest of the process, and isShowDefault
 * (false) is returned while no entry or item is present.
 */
package abtest;

import android.text.TextUtils;

import net.calnevio.store.ahacomponent.bean.ABInfo;

public final class ShowSwitch {

    public static String isShowKey = "is_show";

    public static boolean isShowDefault = false;

    /**
     * Null until a stored item has been read. Fallback results leave it null, so the next call
     * looks at storage again.
     */
    private Boolean cachedValue = null;

    private static class InstanceHolder {
        private static final ShowSwitch instance = new ShowSwitch();
    }

    public static ShowSwitch getInstance() {
        return InstanceHolder.instance;
    }

    private ShowSwitch() {}

    public boolean isEnabled() {
        if (cachedValue != null) {
            return cachedValue;
        }

        ABInfo abInfo = AbTestHelper.getAbInfo(AbTestHelper.suspendKey);
        if (abInfo == null) {
            return isShowDefault;
        }

        final ABInfo.Data item;
        // A running experiment supplies its info list; any other status falls back to defaultInfo.
        if (abInfo.status == ABInfo.STATUS_RUNNING) {
            item = AbTestHelper.findData(abInfo.info, isShowKey);
        } else {
            item = AbTestHelper.findData(abInfo.defaultInfo, isShowKey);
        }
        if (item == null) {
            return isShowDefault;
        }

        // Only an exact "1" counts as shown; any other value, including null, caches false.
        cachedValue = TextUtils.equals(item.value, "1");
        return cachedValue;
    }
}
