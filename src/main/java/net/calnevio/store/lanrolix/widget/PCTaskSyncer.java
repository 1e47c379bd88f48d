/*
 * Uploads the current user's locally stored task completions and sign-ins whose status is 5, then
 * updates or deletes those rows according to the server's answer. startSync registers as a network
 * observer and posts this runnable on the main handler after the interval. run calls
 * checkAndSyncTask only while isRunning is set, and each pass either reposts itself or calls
 * stopSync. A pass reads a page of task rows and a page of sign rows and encrypts each non-empty
 * batch with GcmEncryptor before enqueuing it. Response handling hands database work to
 * ThreadUtils.post, and a network change to any value but -1 restarts the loop through onChanged.
 */
package net.calnevio.store.lanrolix.widget;

import android.os.Handler;
import android.text.format.DateUtils;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.PointsApi;
import app.lanrolix.DaoProvider;
import app.json2.JsonParser;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.bean.PCMultiTaskCompleteResponse;
import net.calnevio.store.lanrolix.bean.PCMultiTaskDoneResponse;
import net.calnevio.store.lanrolix.bean.PCQueryRequestBody;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.lanrolix.table.LanroLixTaskTable;
import net.calnevio.store.thread.ThreadUtils;
import network.NetworkMonitor;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import retrofit2.Call;
import app.storage.KvStores;

public class PCTaskSyncer implements Runnable, Observer<Integer> {
    /**
     * Five minutes, 5 * 60 * 1000 = 300000 ms, used when no interval is stored.
     */
    private static final long DEFAULT_INTERVAL_TIME = 5 * 60 * 1000L;
    private long intervalTime = DEFAULT_INTERVAL_TIME;
    /**
     * Gates run, so a pass does nothing once stopSync has cleared it; startSync checks it to avoid
     * a second loop.
     */
    private volatile boolean isRunning = false;
    private final Handler handler = ThreadUtils.getMainHandler();
    
    /**
     * At Long.MAX_VALUE the retry limit is not reached in practice, so the loop ends on lost
     * network, a missing user, or no task rows.
     */
    private static final long DEFAULT_MAX_RETRY_COUNT = Long.MAX_VALUE;
    private long maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
    /**
     * Counts passes that found pending rows and is reset to 0 by startSync.
     */
    private long currentRetryCount = 0;
    
    /**
     * 检查并同步待提交的任务
     */
    private void checkAndSyncTask() {
        // Drops any queued repost first, so a pass never leaves two copies of this runnable
        // waiting on the handler.
        handler.removeCallbacks(this);
        
        // -1 means the network is lost
        if (NetworkMonitor.getNetType() == -1) {
            stopSync();
            PCLog.i("stop sync NetState.LOST");
            return;
        }
        
        UserInfo userInfo = PointsUserHelper.getCurrentUser();
        if (userInfo == null) {
            stopSync();
            PCLog.i("stop sync userInfo == null");
            return;
        }
        
        // Page size 5 plus PCTaskManager's maximum delay days; the sign query passes
        // PCSignManager's maximum days and 5 in the other order.
        List<LanroLixTaskTable> taskResult = DaoProvider.getTaskDao()
                .queryPageByUser(userInfo.userId, 5, PCTaskManager.getInstance().getMaxDelayDays());
        boolean hasTask = taskResult != null && !taskResult.isEmpty();
        List<LanroLixSignTable> signResult = DaoProvider.getSignDao()
                .getSignsInRange(userInfo.userId, PCSignManager.getInstance().getMaxDays(), 5);
        boolean hasSign = signResult != null && !signResult.isEmpty();
        
        // With nothing pending on either side the loop ends here, before the retry count moves.
        if (!hasTask && !hasSign) {
            stopSync();
            return;
        }

        // Counted before any request is sent, so a pass whose requests fail still counts.
        currentRetryCount++;
        
        if (taskResult != null) {
            List<PCMultiTaskDoneResponse> requestTaskIds = new ArrayList<>();
            List<Map<String, Object>> queryList = new ArrayList<>();
            for (LanroLixTaskTable bean : taskResult) {
                if (bean == null) {
                    continue;
                }
                // Only status-5 rows are sent, but rows with other statuses still make hasTask
                // true and keep the loop rescheduling.
                if (bean.taskStatus == 5) {
                    PCLog.i("task retry sync taskId " + bean.taskId);
                    Map<String, Object> query = new HashMap<>();
                    query.put("points", bean.points);
                    // A taskId that is not an integer drops the row from both lists; for example
                    // "12" is sent as 12, while "abc" is logged and skipped.
                    try {
                        query.put("taskId", Integer.parseInt(bean.taskId));
                    } catch (Exception e) {
                        PCLog.i("PCSyncer LanroLixTaskTable taskId error " + bean.taskId + " error:" + e.getMessage());
                        continue;
                    }
                    query.put("taskType", bean.taskType);
                    query.put("doneTimeStamp", bean.timestamp);
                    queryList.add(query);
                    // This parses the same string that just succeeded above, so queryList and
                    // requestTaskIds stay the same length.
                    try {
                        PCMultiTaskDoneResponse response = new PCMultiTaskDoneResponse();
                        response.doneTimeStamp = bean.timestamp;
                        response.taskId = Integer.parseInt(bean.taskId);
                        requestTaskIds.add(response);
                    } catch (Exception e) {
                        PCLog.i("PCSyncer PCMultiTaskDoneResponse taskId error " + bean.taskId + " error:" + e.getMessage());
                    }
                }
                PCLog.i("task request body -> " + new JsonParser().toJson(queryList));
            }
            PCQueryRequestBody body = new PCQueryRequestBody();
            body.setQuery(queryList);
            // No request goes out when no row had status 5 or every id failed to parse.
            if (!queryList.isEmpty()) {
                GcmEncryptResult encrypt = GcmEncryptor.encrypt(body);
                HttpClientFactory.create(PointsApi.class).submitTasks(encrypt.requestFormat).enqueue(new ResultCallback<PCMultiTaskCompleteResponse>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<PCMultiTaskCompleteResponse>> call, BaseResponse2<PCMultiTaskCompleteResponse> result) {
                        List<PCMultiTaskDoneResponse> datas = PCTaskManager.getInstance().extractDoneTasks(result, 0, false);
                        // For codes 2032, 2033 or 2034, every task just sent is passed to
                        // updateTaskStatus with its locally recorded id and timestamp. Otherwise
                        // only the done tasks extracted from the response are passed, and nothing
                        // happens if that list is null or empty.
                        if (result != null && ("2032".equals(result.getCode()) || "2033".equals(result.getCode())
                                || "2034".equals(result.getCode()))) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    PCLog.i("delete -> requestTaskIds:" + requestTaskIds);
                                    PCTaskManager.getInstance().updateTaskStatus(requestTaskIds, userInfo.userId);
                                }
                            });
                        } else if (datas != null && !datas.isEmpty()) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    PCTaskManager.getInstance().updateTaskStatus(datas, userInfo.userId);
                                }
                            });
                        }
                    }
                });
            }
        }
        
        if (signResult != null) {
            // Taken from the last row of the page and captured before sending, so the callback
            // uses the value from send time.
            boolean isToday = !signResult.isEmpty()
                    && DateUtils.isToday(signResult.get(signResult.size() - 1).timestamp);
            List<Map<String, Object>> querySig = new ArrayList<>();
            for (LanroLixSignTable signBean : signResult) {
                if (signBean != null && signBean.signStatus == 5) {
                    HashMap<String, Object> map = new HashMap<>();
                    try {
                        // Unlike task rows, a sign row with an unparseable taskId is still sent,
                        // with taskId -1.
                        map.put("taskId", Integer.parseInt(signBean.taskId));
                    } catch (Exception ex) {
                        map.put("taskId", -1);
                    }
                    map.put("points", signBean.points);
                    map.put("signInTimeStamp", signBean.timestamp);
                    querySig.add(map);
                }
            }
            PCQueryRequestBody body = new PCQueryRequestBody();
            body.setQuery(querySig);
            PCLog.i("sign request body -> " + new JsonParser().toJson(body));
            if (!querySig.isEmpty()) {
                GcmEncryptResult encrypt = GcmEncryptor.encrypt(body);
                HttpClientFactory.create(PointsApi.class).submitSigns(encrypt.requestFormat).enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> result) {
                        // The same three codes call deleteSignsForUser with the user id and status
                        // 5, which is not limited to the rows just sent. A successful result
                        // instead calls updateSignStatus(5, 3, isToday).
                        if (result != null && ("2032".equals(result.getCode()) || "2033".equals(result.getCode())
                                || "2034".equals(result.getCode()))) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    PCLog.i("PCTaskSycner deleteByStatus");
                                    DaoProvider.getSignDao().deleteSignsForUser(userInfo.userId, 5);
                                }
                            });
                        } else if (BaseResponse2.isSuccess(result)) {
                            PCLog.i("PCTaskSycner sign success update all sign rewards");
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    PCSignManager.getInstance().updateSignStatus(5, 3, isToday);
                                }
                            });
                        }
                    }
                });
            }
        }
        
        // Rescheduling depends on task rows alone: a pass with only sign rows sends them and
        // stops, so later sign rows wait for the next startSync.
        if (!hasTask) {
            stopSync();
        } else if (currentRetryCount >= maxRetryCount) {
            stopSync();
        } else {
            handler.postDelayed(this, intervalTime);
        }
    }
    
    /**
     * The network observer stays registered, so a later network change can start the loop again.
     */
    private void stopSync() {
        isRunning = false;
        handler.removeCallbacks(this);
    }
    
    @Override
    public void run() {
        if (!isRunning) {
            return;
        }
        
        checkAndSyncTask();
    }
    
    /**
     * 启动同步任务
     */
    public synchronized void startSync() {
        PCLog.i("startSync " + isRunning);
        if (isRunning) {
            PCLog.i("startSync isRunning and return");
            return;
        }
        
        isRunning = true;
        currentRetryCount = 0;
        // The interval is reread from the default store under "pc_sync_task_time_interval" on each
        // start, and the first pass waits a full interval rather than running at once.
        intervalTime = KvStores.defaultStore().getLong("pc_sync_task_time_interval", DEFAULT_INTERVAL_TIME);
        PCLog.i("loop intervalTime " + intervalTime + " ms");
        NetworkMonitor.observeForever(this);
        handler.postDelayed(this, intervalTime);
    }

    @Override
    public void onChanged(Integer integer) {
        // null and -1 (the lost-network value checked in checkAndSyncTask) are ignored; any other
        // type calls startSync, which returns early if a loop is already running.
        if (integer == null || integer == -1) {
            return;
        }
        startSync();
    }
}
