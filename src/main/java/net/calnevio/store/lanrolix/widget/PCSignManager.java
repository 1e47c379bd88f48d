/*
 * Manages the current user's local check-in records in the sign table. It builds the request body
 * listing recent records, reports whether the latest record counts as checked in, saves new
 * records and moves records between statuses. One lazily created instance exists per process; its
 * constructor reads the retention window in days and queues a purge of older rows. Reads and
 * inserts run on the caller's thread, while the purge and status updates are queued on a
 * background thread.
 */
package net.calnevio.store.lanrolix.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lanrolix.DaoProvider;
import app.lanrolix.SignInTableMapper;
import app.storage.KvStores;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.bean.PCQueryRequestBody;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.thread.ThreadUtils;

/**
 * 签到本地数据管理
 */
public class PCSignManager {

    /**
     * The holder class is initialised on the first getInstance call, so the constructor and its
     * purge run once per process.
     */
    private static final class SingletonHolder {
        static final PCSignManager INSTANCE = new PCSignManager();
    }

    public static PCSignManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private int maxDays = 7;

    private PCSignManager() {
        // maxUploadDelayTime is stored in milliseconds and integer-divided by a day's length. The
        // 7-day default gives 7, and 36 hours gives 1.
        maxDays = (int) (KvStores.defaultStore().getLong("maxUploadDelayTime", 7L * 24 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000));
        // The purge receives at least 15 days even when the window is shorter.
        int dayCount = Math.max(maxDays, 15);
        UserInfo user = PointsUserHelper.getCurrentUser();
        // If nobody is logged in when the instance is created, no purge is queued for the life of
        // the process.
        if (user == null) {
            return;
        }
        // 删除过期数据
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DaoProvider.getSignDao().deleteSignsBefore(user.userId, dayCount);
            }
        });
    }

    public int getMaxDays() {
        return maxDays;
    }

    /**
     * 构建查询数据体
     */
    public PCQueryRequestBody buildLocalQueryBody() {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            return null;
        }

        // Passes the maxDays window and status 5 to the DAO, and reads on the caller's thread.
        List<LanroLixSignTable> signs = DaoProvider.getSignDao().getSignsInRange(user.userId, maxDays, 5);
        return buildQueryRequestBody(signs);
    }

    /**
     * 构建查询数据体
     */
    private static PCQueryRequestBody buildQueryRequestBody(List<LanroLixSignTable> signs) {
        // A null list yields null, an empty list yields a body with an empty query list, and null
        // entries are skipped.
        if (signs == null) {
            return null;
        }

        List<Map<String, Object>> querySigns = new ArrayList<>();
        for (LanroLixSignTable sign : signs) {
            if (sign == null) {
                continue;
            }
            Map<String, Object> sub = new HashMap<>();
            try {
                // A taskId that is null or not a whole number is sent as -1. The "-1" rows written
                // by LanroLixViewModel also parse to -1.
                sub.put("taskId", Integer.parseInt(sign.taskId));
            } catch (Exception ignore) {
                sub.put("taskId", -1);
            }
            sub.put("signInTimeStamp", sign.timestamp);
            sub.put("points", sign.points);

            querySigns.add(sub);
        }
        PCQueryRequestBody bean = new PCQueryRequestBody();
        bean.setQuery(querySigns);
        return bean;
    }

    /**
     * Returns true when nobody is logged in. Otherwise the answer depends only on the latest row's
     * status being 3 or 5.
     */
    public boolean hasSignedToday() {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            return true;
        }

        LanroLixSignTable sign = DaoProvider.getSignDao().getLatestSign(user.userId);
        if (sign != null &&
                (sign.signStatus == 3 ||
                        sign.signStatus == 5))
        {
            return true;
        }

        return false;
    }

    /**
     * 保存签到数据到本地
     */
    public void saveLocalSign(SignInConfig config) {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            return;
        }

        // The mapper may return null, in which case nothing is stored. The insert runs on the
        // caller's thread.
        LanroLixSignTable sign = SignInTableMapper.createSignTable(user.userId, config);
        PCLog.i("localSign -> " + sign);
        if (sign != null) {
            DaoProvider.getSignDao().insertSign(sign);
        }
    }

    /**
     * 更新数据库状态
     */
    public void updateSignStatus(final int preStatus, final int updateStatus, final boolean includeToday) {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // includeToday picks which DAO update runs. Both receive preStatus, updateStatus
                // and the maxDays window.
                if (includeToday) {
                    DaoProvider.getSignDao().updateSignState(user.userId, preStatus, updateStatus, maxDays);
                } else {
                    DaoProvider.getSignDao().updateSignAndDays(user.userId, preStatus, updateStatus, maxDays);
                }
            }
        });
    }
}
