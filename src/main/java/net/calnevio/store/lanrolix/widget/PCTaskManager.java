/*
 * Works out which of the signed-in user's daily play-time and widget tasks can now be claimed, and
 * stores those results in a per-user task table. Task lists are parsed from cached page data, or
 * from a bundled mock asset when none is cached. Statuses are reset when the data is not from
 * today, then overlaid with stored records. syncUserTaskData and buildNotification both add the
 * live session set up by markGameStart to today's stored play time and compare the sum with each
 * task's threshold in minutes. Widget visibility calls go to an optional delegate, and one shared
 * instance is built lazily through a holder class.
 */
package net.calnevio.store.lanrolix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.context.AppContext;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.lanrolix.DaoProvider;
import app.lanrolix.TaskTableMapper;
import app.resources2.StringResourceIds;
import app.storage.KvStores;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.bean.PCMultiTaskCompleteResponse;
import net.calnevio.store.lanrolix.bean.PCMultiTaskDoneResponse;
import net.calnevio.store.lanrolix.bean.PCNotificationData;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.SignInResponse;
import net.calnevio.store.lanrolix.table.LanroLixTaskTable;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.util.DisplayUtil;

public class PCTaskManager implements PointsWidgetListener {

    /**
     * Epoch milliseconds at which the current game session began; 0 means no session is running,
     * and only then is live time left out of the duration checks.
     */
    private long startTime = 0;
    /**
     * Live session time counts toward a single-game task only when this id equals the task's
     * gameId; it is not cleared by resetStartTime.
     */
    private int currentGameId = 0;
    private PCTaskSyncer taskSyncer = new PCTaskSyncer();
    private boolean syncEnabled = true;
    /**
     * Default of seven days, replaced in the constructor by the stored setting.
     */
    private int maxDelayDays = 7;
    /**
     * May be null; the forwarding methods then do nothing and canShow reports false.
     */
    private PointsWidgetListener delegate = null;
    public GameProvider dataCallback;

    private PCTaskManager() {
        // The setting is in milliseconds (default 604,800,000, seven days) and is divided by
        // 86,400,000 to give whole days; the integer division truncates, so ten days minus one
        // millisecond gives 9.
        maxDelayDays = (int) (KvStores.defaultStore().getLong("maxUploadDelayTime", 7 * 24 * 3600 * 1000) / (24*3600*1000));
        UserInfo userInfo = PointsUserHelper.getCurrentUser();
        if (userInfo != null) {
            // The table queries run on a worker thread; the rows are logged before and after
            // updateStatus so the effect of the day limit shows in the log.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<LanroLixTaskTable> list1 = DaoProvider.getTaskDao().queryAllByUser(userInfo.userId);
                    PCLog.i("list1: " + list1.size() + " " + list1);
                    DaoProvider.getTaskDao().updateStatus(userInfo.userId, maxDelayDays);
                    List<LanroLixTaskTable> list2 = DaoProvider.getTaskDao().queryAllByUser(userInfo.userId);
                    PCLog.i("list2: " + list2.size() + " " + list2);
                }
            });
        }
    }

    /**
     * The holder class is initialised on the first call, so the constructor and its background
     * table update run once, on first use.
     */
    public static PCTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setDelegate(PointsWidgetListener listener) {
        this.delegate = listener;
    }

    public void setGameProvider(GameProvider callback) {
        this.dataCallback = callback;
    }

    /**
     * extractDoneTasks also calls this when its request fails and the caller asked for a sync.
     */
    public void triggerSync() {
        taskSyncer.startSync();
    }

    public String getStatusText(int status) {
        // Status codes: 3 Claimed, 2 UnClaimed, 5 UnSyncClaimed; every other value, including the
        // 1 written by resetDailyStatus, reads as UnCompleted.
        return status == 3 ? "Claimed" : status == 2 ? "UnClaimed" : status == 5 ? "UnSyncClaimed" : "UnCompleted";
    }

    @Override
    public void reset() {
        if (this.delegate != null) this.delegate.reset();
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.delegate != null) this.delegate.setVisible(visible);
    }

    @Override
    public boolean canShow(Context context) {
        // With no delegate this returns false, which the widget tasks in syncUserTaskData and
        // buildNotification take to mean the widget was already created.
        if (this.delegate == null) return false;
        return this.delegate.canShow(context);
    }

    /**
     * Sorts in place: tasks with status 1 or lower are ordered by type, highest first; otherwise
     * lower status comes first, with ties by type descending. For (status, type) pairs (2,1),
     * (1,3), (1,1), (3,2) the result is (1,3), (1,1), (2,1), (3,2).
     */
    public void sortTasks(List<PCTaskList> taskLists) {
        if (taskLists == null) return;

        Collections.sort(taskLists, new Comparator<PCTaskList>() {
            @Override
            public int compare(PCTaskList o1, PCTaskList o2) {
                if (o1.status <= 1 && o2.status <= 1) return o2.type - o1.type;
                if (o1.status != o2.status) return o1.status - o2.status;
                return o2.type - o1.type;
            }
        });
    }

    private static final class InstanceHolder {
        static final PCTaskManager INSTANCE = new PCTaskManager();
    }

    /**
     * Changes statuses in the given list in place and saves a record for each task that becomes
     * claimable. Tasks already at status 2, 3 or 5 are skipped, and nothing happens without a
     * signed-in user.
     */
    public void syncUserTaskData(List<PCTaskList> taskLists) {
        if (taskLists == null || taskLists.isEmpty()) return;

        UserInfo userInfo = PointsUserHelper.getCurrentUser();
        if (userInfo == null) return;

        // Index 0 serves as the start of today and is the lower bound for every duration query
        // below.
        long[] dayRange = DateUtil.getDayRange(System.currentTimeMillis());

        // Drop duration records older than three days before today
        DaoProvider.getGameDao().deleteGamesBefore(userInfo.userId, dayRange[0] - 3 * 24 * 3600 * 1000L);

        Set<Integer> shouldNotifyIds = new HashSet<>();
        for (PCTaskList taskList : taskLists) {
            if (taskList.status == 3 || taskList.status == 2 || taskList.status == 5) continue;

            if (taskList.type == 1) {
                PCTaskList.TotalDurationTaskChild child = taskList.subTask;
                if (child == null || child.list == null) continue;

                // The total covers all games played today, and any running session is added
                // whatever game it is for.
                long taskTime = DaoProvider.getGameDao().getTotalDurationAfter(userInfo.userId, dayRange[0]);
                if (startTime > 0) {
                    taskTime += System.currentTimeMillis() - startTime;
                }

                PCLog.i("syncUserTaskData " + taskList.type + " durationTimeToday--> " + taskTime);
                // The loop relies on list order: it stops at the first stage not yet reached. With
                // 25 minutes played and stages of 10, 20 and 30, the first two become 2 and the 30
                // stops the loop.
                for (PCTaskList.SubDuration subDuration : child.list) {
                    if (subDuration.status == 3 || subDuration.status == 2 || subDuration.status == 5) continue;

                    // stageTime is in minutes; for example 30 becomes 1,800,000 ms.
                    if (taskTime >= subDuration.stageTime * 60 * 1000L) {
                        subDuration.status = 2;
                        // A stage without an id is still marked 2 in memory but gets no stored
                        // record.
                        if (!TextUtils.isEmpty(subDuration.id)) {
                            saveTaskRecord(TaskTableMapper.fromSubDuration(userInfo.userId, subDuration));
                        }
                    } else {
                        break;
                    }
                }
            } else if (taskList.type == 2) {
                int gameId = taskList.gameTask.gameId;
                long taskTime = DaoProvider.getGameDao().getTotalDurationForGame(userInfo.userId, gameId, dayRange[0]);
                // The live session counts only if it is for this task's game.
                if (currentGameId == gameId && startTime > 0) {
                    taskTime += (int) (System.currentTimeMillis() - startTime);
                }

                PCLog.i("syncUserTaskData " + taskList.type + " durationTimeToday--> " + taskTime);
                if (taskTime >= taskList.gameTask.taskTime * 60L * 1000L) {
                    taskList.status = 2;
                    if (!TextUtils.isEmpty(taskList.id)) {
                        saveTaskRecord(TaskTableMapper.fromTaskList(userInfo.userId, taskList));
                    }
                }
            } else if (taskList.type == 3) {
                // The widget task counts as done when the cache flag is set or when canShow
                // returns false.
                boolean createdWidget = LanroLixCache.getCache().getBoolean("create_widget", false);
                if (!createdWidget) {
                    createdWidget = !canShow(AppContext.getApplication());
                }

                PCLog.i("syncUserTaskData " + taskList.type + " createdWidget --> " + createdWidget);
                if (createdWidget) {
                    taskList.status = 2;
                    // Unlike the duration tasks, this record is saved without checking for an
                    // empty id.
                    saveTaskRecord(TaskTableMapper.fromTaskList(userInfo.userId, taskList));
                }
            }
        }
        PCLog.i("syncUserTaskData end --> " + new JsonParser().toJson(taskLists));
    }

    /**
     * Returns (stage, task): the shortest-duration stage with status 1 from a type-1 task, and a
     * type-2 task with status 1. The loop never breaks, so later matches replace earlier ones, and
     * either side may be null, for example when loading fails.
     */
    public Pair<PCTaskList.SubDuration, PCTaskList> getUncompleteTask(String userId) {
        List<PCTaskList> taskLists = loadTaskList(userId);
        PCTaskList right = null;
        PCTaskList.SubDuration left = null;
        if (taskLists != null && !taskLists.isEmpty()) {
            for (PCTaskList taskList : taskLists) {
                if (taskList != null && taskList.status == 1 &&
                        taskList.type == 2) {
                    right = taskList;
                } else if (taskList != null &&
                        taskList.type == 1 && taskList.subTask != null &&
                        taskList.subTask.list != null) {
                    // Order stages by duration so the shortest uncompleted one is picked
                    Collections.sort(taskList.subTask.list, new Comparator<PCTaskList.SubDuration>() {
                        @Override
                        public int compare(PCTaskList.SubDuration o1, PCTaskList.SubDuration o2) {
                            // Null entries compare as equal to anything, so they stay roughly
                            // where they were.
                            if (o1 == null || o2 == null) return 0;
                            return (int) (o1.stageTime - o2.stageTime);
                        }
                    });
                    for (PCTaskList.SubDuration duration : taskList.subTask.list) {
                        if (duration != null && duration.status == 1) {
                            left = duration;
                            break;
                        }
                    }
                }
            }
        }
        PCLog.i("getUnCompleteTask left->" + left + " right->" + right);
        return new Pair<>(left, right);
    }

    /**
     * Looks up by user and task id. A new row is inserted as it is; an existing row keeps all its
     * other fields, takes only the new timestamp and status, and is passed back to insert.
     */
    public void saveTaskRecord(LanroLixTaskTable table) {
        LanroLixTaskTable oldTb = DaoProvider.getTaskDao().queryByTaskId(table.userId, table.taskId);
        if (oldTb == null) {
            DaoProvider.getTaskDao().insert(table);
        } else {
            oldTb.timestamp = table.timestamp;
            oldTb.taskStatus = table.taskStatus;
            DaoProvider.getTaskDao().insert(oldTb);
        }
    }

    /**
     * Only one session is tracked: calling this again restarts the clock, and the elapsed time of
     * the earlier session is no longer added.
     */
    public void markGameStart(int gameId) {
        this.currentGameId = gameId;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Cached data has its daily status reset and is then merged with completed records; the mock
     * data is merged without the reset. Any exception while parsing or merging is logged and the
     * method returns null.
     */
    public List<PCTaskList> loadTaskList(final String userId) {
        CommonDataTable cdt = net.calnevio.store.ahacomponent.DaoProvider.getEventDao().queryById("LanroLix", "PageData", userId);
        try {
            if (cdt != null) {
                LanroLixResponse response = new JsonParser().fromJson(cdt.data, LanroLixResponse.class);
                List<LanroLixTaskTable> taskTables = DaoProvider.getTaskDao().queryCompletedByUser(userId);
                resetDailyStatus(response);
                mergeTaskStatus(response, taskTables);
                return response.userTaskList;
            } else {
                // No cached page data: fall back to the bundled mock task list
                String mockData = AssetTextReader.readAssetText("task-mock.json");
                LanroLixResponse response = new JsonParser().fromJson(mockData, LanroLixResponse.class);
                List<LanroLixTaskTable> taskTables = DaoProvider.getTaskDao().queryCompletedByUser(userId);
                mergeTaskStatus(response, taskTables);
                return response.userTaskList;
            }
        } catch (Exception e) {
            PCLog.i("loadTaskList --> failed " + e.getMessage());
        }
        return null;
    }

    /**
     * DateUtils.isToday reads the timestamp as epoch milliseconds. Stale data sets every task and
     * stage back to 1, claimed ones included, so mergeTaskStatus can then restore statuses from
     * stored records.
     */
    public void resetDailyStatus(LanroLixResponse response) {
        if (response == null) return;

        long timeStamp = response.timestamp;
        if (!DateUtils.isToday(timeStamp)) {
            if (response.userTaskList == null || response.userTaskList.isEmpty()) {
                return;
            }
            for (PCTaskList pctl : response.userTaskList) {
                if (pctl == null) continue;
                pctl.status = 1;
                if (pctl.subTask != null && pctl.subTask.list != null) {
                    for (PCTaskList.SubDuration sdct : pctl.subTask.list) {
                        sdct.status = 1;
                    }
                }
            }
        }
    }

    /**
     * Posts true when no page data is cached, when today's sign-in is still open, or when any task
     * has status 2. It posts false for no user, unparsable data or an empty list. postValue is
     * used because most branches run on a worker thread, and an exception posts nothing.
     */
    public void checkHasClaimedPoints(MutableLiveData<Boolean> pcAnimatorShowLiveData) {
        UserInfo userInfo = PointsUserHelper.getCurrentUser();
        if (userInfo == null) {
            pcAnimatorShowLiveData.postValue(false);
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonDataTable cdt = net.calnevio.store.ahacomponent.DaoProvider.getEventDao().queryById("LanroLix", "PageData", userInfo.userId);
                    if (cdt == null) {
                        pcAnimatorShowLiveData.postValue(true);
                        return;
                    }

                    LanroLixResponse response = new JsonParser().fromJson(cdt.data, LanroLixResponse.class);
                    if (response == null) {
                        pcAnimatorShowLiveData.postValue(false);
                        return;
                    }

                    SignInResponse signInResponse = response.userSignIn;
                    if (signInResponse != null && !signInResponse.todaySignIn) {
                        pcAnimatorShowLiveData.postValue(true);
                        return;
                    }

                    if (response.userTaskList == null || response.userTaskList.isEmpty()) {
                        pcAnimatorShowLiveData.postValue(false);
                        return;
                    }

                    for (PCTaskList pctl : response.userTaskList) {
                        if (pctl != null && pctl.status == 2) {
                            pcAnimatorShowLiveData.postValue(true);;
                            return;
                        }
                    }

                    pcAnimatorShowLiveData.postValue(false);
                } catch (Exception e) {
                    PCLog.i("checkHasClaimedPoints --> failed " + e.getMessage());
                }
            }
        });
    }

    /**
     * Works like syncUserTaskData but counts status 2 as done and saves no records. It keeps at
     * most one notification per task type, keyed by type, and returns the highest-priority one, or
     * null if none apply or anything throws. Task statuses in the list are changed in place.
     */
    public PCNotificationData buildNotification(List<PCTaskList> taskDataSrc) {
        try {
            if (taskDataSrc == null || taskDataSrc.isEmpty()) return null;

            UserInfo userInfo = PointsUserHelper.getCurrentUser();
            if (userInfo == null) return null;

            long[] times = DateUtil.getDayRange(System.currentTimeMillis());
            Map<Integer, PCNotificationData> uniqueNotificationMap = new HashMap<>();

            DaoProvider.getGameDao().deleteGamesBefore(userInfo.userId, times[0] - 3 * 24 * 3600 * 1000L);

            for (PCTaskList taskList : taskDataSrc) {
                // Status 2 is not skipped here, so tasks that are already claimable still produce
                // a notification.
                if (taskList.status == 3 || taskList.status == 5) continue;

                if (taskList.type == 1) {
                    PCTaskList.TotalDurationTaskChild child = taskList.subTask;
                    if (child == null || child.list == null) continue;

                    long taskTime = DaoProvider.getGameDao().getTotalDurationAfter(userInfo.userId, times[0]);
                    if (startTime > 0) {
                        taskTime += System.currentTimeMillis() - startTime;
                    }

                    PCLog.i("syncUserTaskData " + taskList.type + " durationTimeToday--> " + taskTime);
                    for (PCTaskList.SubDuration subDuration : child.list) {
                        if (subDuration.status == 3 || subDuration.status == 5) continue;

                        // A stage with status 2 counts as reached even if the time played is
                        // lower, so the loop stops only at a stage that is neither reached nor
                        // already claimable.
                        if (taskTime >= subDuration.stageTime * 60 * 1000L || subDuration.status == 2) {

                            subDuration.status = 2;
                            if (!TextUtils.isEmpty(subDuration.id)) {
                                PCNotificationData notificationData = uniqueNotificationMap.get(1);
                                int stringResId = StringResourceIds.pc_notification_duration_task_title_mins;
                                // The singular title is used for stages of one minute or less.
                                if (subDuration.stageTime <= 1) {
                                    stringResId = StringResourceIds.pc_notification_duration_task_title_min;
                                }
                                if (notificationData == null) {
                                    String message = String.format(AppContext.getResources2().getString(stringResId), subDuration.stageTime);
                                    uniqueNotificationMap.put(1, new PCNotificationData(message, 1, String.valueOf(subDuration.stageTime)));
                                } else {
                                    // Keep only the notification for the longest completed stage
                                    String curTimeText = notificationData.subType;
                                    try {
                                        int curTime = Integer.parseInt(curTimeText);
                                        if (subDuration.stageTime > curTime) {
                                            String message = String.format(AppContext.getResources2().getString(stringResId), subDuration.stageTime);
                                            uniqueNotificationMap.put(1, new PCNotificationData(message, 1, String.valueOf(subDuration.stageTime)));
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                } else if (taskList.type == 2) {
                    // The game's cached row supplies the name in the message, so a game missing
                    // from the cache gives no notification.
                    GameTable gameTable = net.calnevio.store.ahacomponent.DaoProvider.getCacheDao().getFullGame(taskList.gameTask.gameId);
                    if (gameTable == null) continue;

                    if (taskList.status == 2) {
                        uniqueNotificationMap.put(2, new PCNotificationData(String.format(AppContext.getResources2().getString(StringResourceIds.pc_notification_single_game_title), gameTable.name), 2, gameTable.name));
                        continue;
                    }

                    PCTaskList.SingleGameTask gameTask = taskList.gameTask;
                    long taskTime = DaoProvider.getGameDao().getTotalDurationForGame(userInfo.userId, gameTask.gameId, times[0]);
                    if (currentGameId == gameTask.gameId && startTime > 0) {
                        taskTime += (int) (System.currentTimeMillis() - startTime);
                    }

                    PCLog.i("syncUserTaskData " + taskList.type + " durationTimeToday--> " + taskTime);
                    if (taskTime >= gameTask.taskTime * 60L * 1000L) {

                        taskList.status = 2;
                        if (!TextUtils.isEmpty(taskList.id)) {

                            uniqueNotificationMap.put(2, new PCNotificationData(String.format(AppContext.getResources2().getString(StringResourceIds.pc_notification_single_game_title), gameTable.name), 2, gameTable.name));
                        }
                    }
                } else if (taskList.type == 3) {
                    // An already claimable widget task produces its notification without checking
                    // the widget again.
                    if (taskList.status == 2) {
                        uniqueNotificationMap.put(3, new PCNotificationData(String.format(AppContext.getResources2().getString(StringResourceIds.pc_notification_create_widget_title)), 3, "add_widget"));
                        continue;
                    }

                    boolean createdWidget = LanroLixCache.getCache().getBoolean("create_widget", false);
                    if (!createdWidget) {
                        createdWidget = !canShow(AppContext.getApplication());
                    }

                    PCLog.i("syncUserTaskData " + taskList.type + " createdWidget --> " + createdWidget);
                    if (createdWidget) {
                        taskList.status = 2;
                        uniqueNotificationMap.put(3, new PCNotificationData(String.format(AppContext.getResources2().getString(StringResourceIds.pc_notification_create_widget_title)), 3, "add_widget"));
                    }
                }
            }

            if (uniqueNotificationMap.isEmpty()) return null;

            // Priority: widget task, then single game task, then duration task
            PCNotificationData notificationData = uniqueNotificationMap.get(3);
            if (notificationData != null) return notificationData;

            notificationData = uniqueNotificationMap.get(2);
            if (notificationData != null) return notificationData;

            notificationData = uniqueNotificationMap.get(1);
            if (notificationData != null) return notificationData;
        } catch (Exception e) {
            PCLog.i("buildNotification --> failed " + e.getMessage());
        }
        return null;
    }

    /**
     * Every stored record is checked against every task: type-1 tasks match by stage id, and other
     * types match by task id. Both arguments must be non-null, since both are read before any
     * check.
     */
    public void mergeTaskStatus(LanroLixResponse multiResponse, List<LanroLixTaskTable> taskRecords) {
        if (multiResponse.userTaskList == null || multiResponse.userTaskList.isEmpty()) return;
        if (taskRecords.isEmpty()) return;

        List<PCTaskList> taskList = multiResponse.userTaskList;

        for (LanroLixTaskTable record : taskRecords) {
            for (PCTaskList item : taskList) {
                if (item.type == 1) {
                    if (item.subTask != null && item.subTask.list != null &&
                                                !item.subTask.list.isEmpty()) {
                        for (PCTaskList.SubDuration subDuration : item.subTask.list) {
                            if (Objects.equals(record.taskId, subDuration.id)) {
                                syncSubTaskStatus(record, subDuration);
                            }
                        }
                    }
                    continue;
                }
                if (Objects.equals(record.taskId, item.id)) {
                    syncTaskStatus(record, item);
                }
            }
        }
    }

    /**
     * Each done task is marked 3 with the server's done timestamp; the numeric task id is turned
     * into text to match the stored ids.
     */
    public void updateTaskStatus( List<PCMultiTaskDoneResponse> doneTaskList, String userId) {
        if (TextUtils.isEmpty(userId)) return;
        if (doneTaskList == null || doneTaskList.isEmpty()) return;
        for (PCMultiTaskDoneResponse res : doneTaskList) {
            if (res == null) continue;
            PCLog.i("PCTaskManager updateTaskStatus response.id->" + res.taskId + " " + res.doneTimeStamp);
            DaoProvider.getTaskDao().updateTaskProgress(userId, res.doneTimeStamp, String.valueOf(res.taskId), 3);
        }
    }

    /**
     * Returns the done list only for a successful response. It returns null for no response, HTTP
     * 500 or above, code "2020", or any other unsuccessful result; the first three also start a
     * sync when hasSync is set.
     */
    public List<PCMultiTaskDoneResponse> extractDoneTasks(BaseResponse2<PCMultiTaskCompleteResponse> ds, int userId, boolean hasSync) {
        // Missing response, server error or timeout: optionally retry through the syncer
        if (ds == null) {
            PCLog.i("dataSource == null");
            if (hasSync) {
                triggerSync();
            }
            return null;
        } else if (ds.getHttpCode() >= 500) {
            PCLog.i("dataSource >= 500");
            if (hasSync) {
                triggerSync();
            }
            return null;
        } else if ("2020".equals(ds.getCode())) {
            PCLog.i("CODE_SUNBIRD_TIME_OUT");
            if (hasSync) {
                triggerSync();
            }
            return null;
        }
        if (BaseResponse2.isSuccess(ds)) {
            PCLog.i("request success");
            return ds.getData().doneTask;
        }
        return null;
    }

    /**
     * A claimed status in the response wins, and the stored record is raised to 3 if it differs.
     * Otherwise the record's status replaces the response's: response 1 with record 2 gives 2.
     */
    private void syncTaskStatus(LanroLixTaskTable record, PCTaskList multiTask) {
        if (multiTask.status == 3) {
            if (record.taskStatus != 3) {
                DaoProvider.getTaskDao().updateTaskProgress(record.userId, record.timestamp, record.taskId, 3);
            }
        } else {
            multiTask.status = record.taskStatus;
        }
    }

    /**
     * Applies the same rule as syncTaskStatus to a single duration stage.
     */
    private void syncSubTaskStatus(LanroLixTaskTable record, PCTaskList.SubDuration subTask) {
        if (subTask.status == 3) {
            if (record.taskStatus != 3) {
                DaoProvider.getTaskDao().updateTaskProgress(record.userId, record.timestamp, record.taskId, 3);
            }
        } else {
            subTask.status = record.taskStatus;
        }
    }

    /**
     * Posts 420 dp when there is no user, no cached data or unparsable data, and 540 dp when the
     * cached page data parses. The worker checks the user again through LoginRepository and posts
     * nothing if that user is null.
     */
    public void loadViewHeight(MutableLiveData<Integer> viewHeightLiveData) {
        if (PointsUserHelper.getCurrentUser() == null) {
            viewHeightLiveData.postValue(DisplayUtil.dpToPx(420.0F));
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = LoginRepository.getInstance().getUserInfo();
                if (userInfo == null) return;

                CommonDataTable cdt = net.calnevio.store.ahacomponent.DaoProvider.getEventDao().queryById("LanroLix", "PageData", userInfo.userId);
                if (cdt == null) {
                    viewHeightLiveData.postValue(DisplayUtil.dpToPx(420.0F));
                    return;
                }
                LanroLixResponse response = new JsonParser().fromJson(cdt.data, LanroLixResponse.class);
                if (response != null) {
                    viewHeightLiveData.postValue(DisplayUtil.dpToPx(540.0F));
                } else {
                    viewHeightLiveData.postValue(DisplayUtil.dpToPx(420.0F));
                }
            }
        });
    }

    /**
     * Stops live time from being added; currentGameId is left unchanged, but it has no effect
     * while startTime is 0.
     */
    public void resetStartTime() {
        this.startTime = 0;
    }

    public int getMaxDelayDays() {
        return maxDelayDays;
    }

    public long getStartTime() {
        return startTime;
    }

    public GameProvider getDataCallback() {
        return dataCallback;
    }

}
