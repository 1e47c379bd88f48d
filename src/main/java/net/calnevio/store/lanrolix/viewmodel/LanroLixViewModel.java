/*
 * Backs the points check-in screen with LiveData streams for check-in progress, sign state, task
 * rewards, the pending-task dialog and the task list, all driven through a LanroLixRepo built on a
 * LanroLixHandler. Most work is queued on ThreadUtils executors and published with postValue, so
 * observers receive it on the main thread. signIn and getCachedResponse run on the caller's thread
 * instead. The handler is built with the same progressLiveData that signIn passes to the repo, so
 * progress from either path reaches one observer. Local data comes from the login repository, the
 * event and game DAOs, the sign table and a LanroLixCache entry that syncLowVersionSignData copies
 * into the sign table.
 */
package net.calnevio.store.lanrolix.viewmodel;

import android.text.format.DateUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;


import java.util.List;

import list.ListItem;

import app.lanrolix.DaoProvider;
import app.json2.JsonParser;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.bean.CheckDialogBean;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.repo.handler.LanroLixHandler;
import net.calnevio.store.lanrolix.repo.impl.LanroLixRepo;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.lanrolix.widget.GameProvider;
import net.calnevio.store.lanrolix.widget.PCLog;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.LanroLixCache;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DateUtil;
import network.NetworkMonitor;

import org.json.JSONObject;

public class LanroLixViewModel extends base.SingleRepoViewModel {

    private final MutableLiveData<CheckDialogBean> checkDialogLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<Integer, Integer>> progressLiveData = new MutableLiveData<>();
    /**
     * Must stay below progressLiveData, because field initializers run in declaration order and
     * the handler is built with the same LiveData that getProgressLiveData returns.
     */
    private final LanroLixHandler pointsHandler = new LanroLixHandler(progressLiveData);
    private final MutableLiveData<Integer> signLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> getSignLiveData() {
        return signLiveData;
    }
    private final MutableLiveData<Pair<String, Integer>> taskResultLiveData = new MutableLiveData<>();

    /**
     * Created lazily by getTaskList and then reused, so every caller observes one instance.
     */
    private MutableLiveData<List<ListItem<?>>> taskListLiveData;

    @Override
    public LanroLixRepo createRepo() {
        return new LanroLixRepo(pointsHandler);
    }

    @Override
    protected void onCleared() {
        // Releases the handler that createRepo gave the repo, then lets the base class finish
        // clearing.
        pointsHandler.release();

        super.onCleared();
    }

    public MutableLiveData<Pair<String, Integer>> getTaskResultLiveData() {
        return taskResultLiveData;
    }

    public MutableLiveData<CheckDialogBean> getCheckDialogLiveData() {
        return checkDialogLiveData;
    }

    public LiveData<Pair<Integer, Integer>> getProgressLiveData() {
        return progressLiveData;
    }

    /**
     * Each call queues a fresh build of the check-in items and returns the same LiveData. Because
     * the serial executor runs builds one after another, the list from the latest call is posted
     * last.
     */
    public LiveData<List<ListItem<?>>> getTaskList() {
        if (taskListLiveData == null) {
            taskListLiveData = new MutableLiveData<>();
        }

        ThreadUtils.executeSerial(new Runnable() {
            @Override
            public void run() {
                List<ListItem<?>> items = ((LanroLixRepo) getRepo()).createSignInItems();

                // This runs off the main thread, hence postValue rather than setValue.
                taskListLiveData.postValue(items);
            }
        });
        return taskListLiveData;
    }

    /**
     * Returns null when nobody is logged in or no page data is stored for this user under
     * "LanroLix"/"PageData". The database read runs on the calling thread.
     */
    public LanroLixResponse getCachedResponse() {
        UserInfo user = LoginRepository.getInstance().getUserInfo();
        if (user == null) {
            return null;
        }

        CommonDataTable table = net.calnevio.store.ahacomponent.DaoProvider.getEventDao().queryById("LanroLix", "PageData", user.userId);
        if (table == null) {
            return null;
        }
        return new JsonParser().parse(table.data, LanroLixResponse.class);
    }

    /**
     * Queues the claim on a background thread. The repo receives both taskResultLiveData and
     * signLiveData to report through.
     */
    public void claimTaskReward(final int taskType, final int points, final String taskId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ((LanroLixRepo) getRepo()).requestTaskClaimed(taskResultLiveData, signLiveData, taskType, points, taskId);
            }
        });
    }

    /**
     * Any stored page, however old, suppresses the reload. refresh runs only when
     * getCachedResponse returns null, which also happens when nobody is logged in.
     */
    public void refreshIfEmpty() {
        LanroLixResponse cachedResponse = getCachedResponse();
        if (cachedResponse == null) {
            refresh();
        }
    }

    /**
     * Counts, from 0 to 3, how many of three days (the day before yesterday, yesterday and today)
     * have a total above 1000 from the game DAO for this user, so user must not be null. Each
     * day's bounds come from DateUtil.getDayRange applied to now shifted back by whole 24-hour
     * steps. Example: stored totals of 0, 5000 and 1500 give 0 + 1 + 1 = 2.
     */
    public int countRecentActiveDays(UserInfo user) {
        long now = System.currentTimeMillis();

        // 前天
        long[] range = DateUtil.getDayRange(now - 2 * (24 * 60 * 60 * 1000L));
        int day1 = 0;
        if (DaoProvider.getGameDao().getTotalDurationBetween(user.userId, range[0], range[1]) > 1000L) {
            day1 = 1;
        }

        // 昨天
        range = DateUtil.getDayRange(now - 24 * 60 * 60 * 1000L);
        int day2 = 0;
        if (DaoProvider.getGameDao().getTotalDurationBetween(user.userId, range[0], range[1]) > 1000L) {
            day2 = 1;
        }

        // 今天
        range = DateUtil.getDayRange(now);
        // A start time of 0 or less means no running task, so today uses only the stored count.
        // Otherwise the running value is added: 400 running plus 700 stored gives 1100, so today
        // counts.
        long startTime = PCTaskManager.getInstance().getStartTime();
        int day3 = 0;
        if (startTime <= 0) {
            if (DaoProvider.getGameDao().getTotalDurationBetween(user.userId, range[0], range[1]) > 1000L) {
                day3 = 1;
            }
        } else {
            if ((now - startTime + DaoProvider.getGameDao().getTotalDurationBetween(user.userId, range[0], range[1])) > 1000L) {
                day3 = 1;
            }
        }
        return day1 + day2 + day3;
    }

    /**
     * Posts a CheckDialogBean describing the unfinished duration stage that PCTaskManager reports.
     * Nothing is posted when no user is logged in. The user check runs on the caller's thread, and
     * the task lookup runs on a background thread.
     */
    public void loadCheckDialog() {
        UserInfo userInfo = PointsUserHelper.getCurrentUser();
        if (userInfo == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                CheckDialogBean checkDialogBean = new CheckDialogBean();
                // The Pair itself is dereferenced, so getUncompleteTask must not return null. A
                // null first element means no dialog is needed.
                Pair<PCTaskList.SubDuration, PCTaskList> pair = PCTaskManager.getInstance().getUncompleteTask(userInfo.userId);
                PCTaskList.SubDuration duration = pair.first;
                PCTaskList pcTaskList = pair.second;
                if (duration == null) {
                    checkDialogBean.needShowDialog = false;
                } else {
                    checkDialogBean.needShowDialog = true;
                    checkDialogBean.moreCoins = duration.points;
                    checkDialogBean.morePlayTime = (int) duration.stageTime;

                    // The task's gameTask is used only when it is present and getNetType is not
                    // -1. Otherwise the game from the registered GameProvider is used, and if that
                    // is also unavailable the bean carries neither.
                    if (pcTaskList != null && pcTaskList.gameTask != null &&
                            NetworkMonitor.getNetType() != -1)
                    {
                        checkDialogBean.gameTask = pcTaskList.gameTask;
                    } else {
                        GameProvider dataCallback = PCTaskManager.getInstance().getDataCallback();
                        if (dataCallback != null) {
                            Game game = dataCallback.getGame();
                            if (game != null) {
                                checkDialogBean.game = game;
                            }
                        }
                    }
                }
                // A bean is posted in every case, so observers must read needShowDialog rather
                // than rely on a value arriving.
                checkDialogLiveData.postValue(checkDialogBean);
            }
        });
    }

    /**
     * The repo call is made directly on the caller's thread rather than through ThreadUtils.
     * Progress is reported through progressLiveData.
     */
    public void signIn(SignInConfig signInConfig) {
        ((LanroLixRepo) getRepo()).claimCheckIn(progressLiveData, signInConfig);
    }

    /**
     * Copies a pending check-in record from LanroLixCache into the sign table when its timestamp
     * falls on today.
     */
    public void syncLowVersionSignData() {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 同步低版本签到数据到签到表
                String key = String.format("key.points.center.check.in.not.synchronized_%s", user.userId);
                // The key includes the user id, so each account has its own pending record.
                String lowVersionData = LanroLixCache.getCache().getString(key, null);
                if (lowVersionData != null) {
                    PCLog.i("syncLowVersionSignData data->" + lowVersionData);
                    try {
                        JSONObject jsonObject = new JSONObject(lowVersionData);

                        // Any JSON problem, such as a missing timestamp or points field, lands in
                        // the empty catch and leaves the cached record in place for a later call.
                        long timestamp = jsonObject.getLong("timestamp");
                        // 判断是否为当天的签到数据
                        if (DateUtils.isToday(DateUtil.getDayRange(timestamp)[0])) {
                            int points = jsonObject.getInt("points");
                            // A non-positive points value ends the sync without touching the table
                            // or the cache.
                            if (points <= 0) {
                                return;
                            }
                            LanroLixSignTable sign = DaoProvider.getSignDao().getLatestSign(user.userId);
                            PCLog.i("syncLowVersionSignData getTodaySign->" + sign);
                            // If the latest row is from today, it is kept with its own points and
                            // taskId and only its status changes. Otherwise a new row with taskId
                            // "-1" is built, which PCSignManager sends as -1 in its query body.
                            if (sign == null || !DateUtils.isToday(sign.timestamp)) {
                                sign = new LanroLixSignTable();
                                sign.points = points;
                                sign.taskId = "-1";
                                sign.userId = user.userId;
                                sign.timestamp = timestamp;
                            }
                            // 标记为今日已签到
                            sign.signStatus = 5;
                            // The cache entry is removed only after this insert. Records dated
                            // another day are skipped and stay in the cache.
                            DaoProvider.getSignDao().insertSign(sign);
                            PCLog.i("syncLowVersionSignData insertOrReplace->" + sign);

                            // 清除数据，防止重复同步
                            LanroLixCache.getCache().remove(String.format("key.points.center.check.in.not.synchronized_%s", user.userId));
                        }
                    } catch (Exception ignore) { }
                }
            }
        });
    }

}
