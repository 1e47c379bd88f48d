/*
 * Static entry points for A/B test settings. getAbInfo reads a cached experiment entry by its flag
 * through AbTestRepository, findData picks one key's data item from that entry's list, and preload
 * starts a network refresh when one is due.
 */
package abtest;

import android.text.TextUtils;

import java.util.List;

import app.json2.JsonParser;
import net.calnevio.store.ahacomponent.bean.ABInfo;

public class AbTestHelper {
    public static String progressKey = "abtest_game_progress";

    public static String networkKey = "ab_network";

    public static String suspendKey = "points_suspend";

    public static ABInfo getAbInfo(String tag) {
        return getAbInfoWithParser(tag, null);
    }

    public static ABInfo getAbInfoWithParser(String tag, JsonParser jsonParser) {
        return AbTestRepository.parseAbInfo(tag, jsonParser);
    }

    /**
     * Returns the first non-null item whose key equals the given key. A null list, an empty key or
     * no match all give null.
     */
    public static ABInfo.Data findData(List<ABInfo.Data> list, String key) {
        if (list == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (ABInfo.Data data : list) {
            if (data != null && TextUtils.equals(data.key, key)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Only schedules the refresh. Nothing is fetched if the last successful update is less than a
     * day old.
     */
    public static void preload() {
        AbTestRepository.scheduleRefresh();
    }
}
