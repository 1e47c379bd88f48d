/*
 * Keeps small per-device values in CommonData rows through the inherited queryById and insert,
 * always in module GD with the device id in decimal as the row id. Plain integers use a group made
 * from the key plus a gmc_ prefix and are stored as decimal text. The gtn group holds two integers
 * written as first-second and parsed back into a Pair.
 */
package app.cache2;

import android.text.TextUtils;
import android.util.Pair;

import dao.CommonDataDao;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.util.NumberParser;

public abstract class GmcDataHelper extends CommonDataDao {
    /**
     * For example, key count becomes group gmc_count.
     */
    private String gmcKey(String key) {
        return "gmc_" + key;
    }

    // parses "first-second"; a part that is not a number becomes -1
    private Pair<Integer, Integer> parsePair(String value) {
        // split drops trailing empty parts and a leading minus adds one, so 3- gives one part and
        // -1-5 gives three; both return null, as does empty input.
        if (TextUtils.isEmpty(value)) return null;
        String[] split = value.split("-");
        if (split.length != 2) return null;
        return new Pair<Integer, Integer>(NumberParser.parseInt(split[0], -1), NumberParser.parseInt(split[1], -1));
    }

    private String joinPair(int a, int b) {
        return a + "-" + b;
    }

    public int getIntValue(int deviceId, String key) {
        CommonDataTable dataTable = queryById("GD", gmcKey(key), "" + deviceId);
        if (dataTable == null) return 0;
        return NumberParser.parseInt(dataTable.data, 0);
    }

    public Pair<Integer, Integer> getGtnPair(int deviceId) {
        CommonDataTable dataTable = queryById("GD", "gtn", "" + deviceId);
        if (dataTable == null) return null;
        return parsePair(dataTable.data);
    }

    public void setIntValue(int deviceId, String key, int value) {
        CommonDataTable dataTable = new CommonDataTable("GD", gmcKey(key), "" + deviceId);
        dataTable.data = "" + value;
        insert(dataTable);
    }

    /**
     * A null half is stored as 0, so (null, 4) is saved as 0-4.
     */
    public void setGtnPair(int deviceId, Integer first, Integer second) {
        if (first == null) {
            first = 0;
        }

        if (second == null) {
            second = 0;
        }

        String value = joinPair(first, second);
        CommonDataTable dataTable = new CommonDataTable("GD", "gtn", "" + deviceId);
        dataTable.data = value;
        insert(dataTable);
    }
}
