/*
 * Builds sign-in rows from sign-in configs and rebuilds a seven-day sign-in streak from stored
 * rows. createSignTable makes one row for a new sign-in, and createSignTables backdates rows for
 * configs already marked signed. updateSignInState trims the stored rows to the latest unbroken
 * run of days, writes signed flags and styles back into the configs, and reports the streak length
 * on the response.
 */
package app.lanrolix;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.bean.SignInResponse;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.util.DateUtil;

public class SignInTableMapper {


    /**
     * Returns null when config is null or userId is empty; otherwise returns a status-5 row
     * stamped now, where a config id of 0 is stored as taskId "-1".
     */
    public static LanroLixSignTable createSignTable(String userId, SignInConfig config) {
        if (config != null && !TextUtils.isEmpty(userId)) {
            LanroLixSignTable table = new LanroLixSignTable();
            table.signStatus = 5;
            table.timestamp = System.currentTimeMillis();
            table.points = config.points;
            table.title = config.title;
            table.iconUrl = config.signInRewardIcon;
            table.userId = userId;
            if (config.id == 0) {
                table.taskId = "-1";
            } else {
                table.taskId = String.valueOf(config.id);
            }
            return table;

        } else {
            return null;
        }
    }


    /**
     * 根据本地签到的任务列表创建签到信息表
     *
     * @param isSigned 是否已签到，
     */
    public static List<LanroLixSignTable> createSignTables(String userId, List<SignInConfig> config,
                                                               boolean isSigned) {
        List<LanroLixSignTable> list = new ArrayList<>();
        if (config == null || TextUtils.isEmpty(userId)) {
            return list;
        }
        // Counts the leading configs marked signed, skipping null entries and stopping at the
        // first unsigned one; for example, flags [true, true, true, false] give 3.
        int c = 0;
        for (SignInConfig item : config) {
            if (item == null) {
                continue;
            }
            if (!item.whetherSignIn) {
                break;
            }
            c++;
        }
        // When today is already signed, one fewer row is backdated, so the last signed row gets
        // the current time.
        if (isSigned) {
            c--;
        }
        for (SignInConfig item : config) {
            if (item != null && item.whetherSignIn) {
                LanroLixSignTable table = new LanroLixSignTable();
                table.signStatus = 3;
                if (c > 0) {
                    // Each row is placed c days before now and c then drops by one. With c = 3,
                    // rows land three, two and one days back; with isSigned it starts at 2, giving
                    // two days back, one day back, then now.
                    table.timestamp = System.currentTimeMillis() - 24 * 60 * 60 * 1000L * c;
                    c--;
                } else {
                    table.timestamp = System.currentTimeMillis();
                }
                table.points = item.points;
                table.title = item.title;
                table.iconUrl = item.signInRewardIcon;
                table.userId = userId;
                table.taskId = String.valueOf(item.id);
                list.add(table);
            } else {
                // The first null or unsigned config ends the list, matching the leading run
                // counted above.
                return list;
            }
        }
        return list;
    }

    /**
     * 使用请求数据来更新签到状态
     *
     * @param response 当前已向服务器请求的数据
     * @return 返回今日是否已签到
     */
    public static boolean updateSignInState(SignInResponse response,
                                            List<LanroLixSignTable> dbList,
                                            List<SignInConfig> configList) {
        // Only the trailing unbroken run is kept, and the today and yesterday flags come from its
        // newest row.
        List<LanroLixSignTable> tables = filterContinuous(dbList);

        boolean todaySigned;
        boolean yestSigned;
        if (tables.isEmpty()) {
            todaySigned = false;
            yestSigned = false;
        } else {
            todaySigned = isSignedToday(tables.get(tables.size() - 1));
            yestSigned = isSignedYesterday(tables.get(tables.size() - 1));
        }

        // Drops whole blocks of seven from the front, so 16 rows become 9 and then 2.
        while (tables.size() > 7) {
            tables = tables.subList(7,
                    tables.size());
        }
        if (tables.size() == 7 && !todaySigned) {
            // 刚刚7天,如果今天没有签到，表示已经错过了签到机会，要清空记录
            tables.clear();
        }
        if (!yestSigned && !todaySigned) {
            // 昨天和今天都没有签到, 表示错过了签到机会，要清空记录
            tables.clear();
        }
        // c marks the slot for today. With today signed and 3 rows it is 2, the last signed slot;
        // with today unsigned and 3 rows it is 3, the next open slot.
        int c = todaySigned ? tables.size() - 1 : tables.size();
        updateStyles(c, tables, configList);
        // A null response is accepted; only the streak count is not reported.
        if (response != null) {
            response.continuitySignInCount = tables.size();
        }
        return todaySigned;
    }


    /**
     * Walks the rows in list order. A null row, or a status other than 5 or 3, discards everything
     * gathered so far and is itself skipped. When element 0 of DateUtil.getDayRange moves more
     * than 24 hours past the previous row's, the run restarts at the current row.
     */
    private static List<LanroLixSignTable> filterContinuous(List<LanroLixSignTable> list) {
        List<LanroLixSignTable> tables = new ArrayList<>();

        if (list.isEmpty()) {
            return tables;
        }
        long last = 0;
        for (LanroLixSignTable item : list) {
            if (item == null ||
                    (item.signStatus != 5 &&
                            item.signStatus != 3)) {
                tables.clear();
                continue;
            }
            if (last > 0) {
                long[] date = DateUtil.getDayRange(last);
                long target = DateUtil.getDayRange(item.timestamp)[0] - date[0];
                if (target > 24 * 60 * 60 * 1000) {
                    tables.clear();
                }
            }
            tables.add(item);
            last = item.timestamp;
        }
        return tables;
    }

    /**
     * Fills at most the first seven configs and stops early when there are fewer. A config counts
     * as signed when the row at the same index exists with status 5 or 3. The config at index c
     * gets style 3 if signed, else 2; the others get 1 if signed, else 0.
     */
    private static void updateStyles(int c,
                                     List<LanroLixSignTable> tables,
                                     List<SignInConfig> configList) {
        for (int i = 0; i < 7; i++) {
            if (configList.size() <= i) {
                return;
            }
            LanroLixSignTable table = null;
            if (tables.size() > i) {
                table = tables.get(i);
            }
            SignInConfig s = configList.get(i);
            if (table != null) {
                s.whetherSignIn = table.signStatus == 5 ||
                        table.signStatus == 3;
            } else {
                s.whetherSignIn = false;
            }
            if (c == i) {
                s.style = s.whetherSignIn ? 3 : 2;
            } else {
                s.style = s.whetherSignIn ? 1 : 0;
            }
        }
    }

    /**
     * 今天是否签到
     */
    private static boolean isSignedToday(LanroLixSignTable table) {
        if (table == null) {
            return false;
        }
        return DateUtils.isToday(table.timestamp);
    }

    private static boolean isSignedYesterday(LanroLixSignTable table) {
        if (table == null) {
            return false;
        }
        // Adding one day before asking DateUtils.isToday tests whether the timestamp falls on the
        // previous day.
        return DateUtils.isToday(table.timestamp + 24 * 60 * 60 * 1000);
    }

}
