/*
 * Repository behind a daily check-in and task-reward screen, built on AhaRepo with caching and
 * refresh on start. It builds the seven check-in list items and sends GCM-encrypted reward claims
 * through PointsApi. Each claim posts its points to LiveData and saves a local record before the
 * request goes out, so the UI updates before the server answers. Result codes "2032", "2033" and
 * "2034" make the callbacks adjust local sign or task rows on the IO thread; other failures change
 * nothing locally.
 */
package net.calnevio.store.lanrolix.repo.impl;

import android.content.res.Resources;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import api.PointsApi;
import app.context.AppContext;
import app.lanrolix.DaoProvider;
import app.feed.registry.PcLayoutIds;
import list.ListItem;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.resources2.StringResourceIds;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.lanrolix.bean.PCMultiTaskCompleteResponse;
import net.calnevio.store.lanrolix.bean.PCMultiTaskDoneResponse;
import net.calnevio.store.lanrolix.bean.PCQueryRequestBody;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.table.LanroLixTaskTable;
import net.calnevio.store.lanrolix.widget.PCLog;
import net.calnevio.store.lanrolix.widget.PCSignManager;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.thread.ThreadUtils;

import result.ResponseAdapter;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanroLixRepo extends AhaRepo<BaseResponse2<LanroLixResponse>, LanroLixResponse, ListItem<?>> {

    /**
     * The same adapter serves as the settings' response adapter and as its handler.
     */
    public LanroLixRepo(ResponseAdapter<LanroLixResponse> adapter) {
        super(new RepoSettings.Builder<>(adapter)
                .setHandler(adapter)
                .setCacheEnabled(true)
                .setRefreshOnStart(true)
                .build());
    }

    /**
     * True only for exactly seven non-null entries; a null list, any other size, or one null
     * element gives false.
     */
    public static boolean isCompleteSignInList(List<SignInConfig> list) {
        if (list == null || list.size() != 7) {
            return false;
        }
        // check elements
        for (SignInConfig config : list) {
            if (config == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null unless the list is complete; otherwise one checkInItem entry per config, in
     * list order, each wrapping RequestFactory.create(config, 1, null).
     */
    public static List<ListItem<?>> toSignInRequests(List<SignInConfig> list) {
        if (!isCompleteSignInList(list)) {
            return null;
        }

        List<ListItem<?>> results = new ArrayList<>();
        for (SignInConfig signInConfig : list) {
            if (signInConfig == null) {
                return null;
            }
            DataWrapper requestWrapper = RequestFactory.create(signInConfig, 1, null);
            ListItem<DataWrapper> listItem = new ListItem<>(PcLayoutIds.checkInItem, requestWrapper);
            results.add(listItem);
        }

        return results;
    }

    /**
     * Maps the (signed, today) pair to a style: signed and today gives 3, signed on another day 1,
     * unsigned today 2, unsigned on another day 0. It mutates the given config in place.
     */
    private void applySignInStyle(SignInConfig signInConfig, boolean isToday) {
        if (signInConfig.whetherSignIn) { // 已签到
            if (isToday) { // 已签到，当天
                signInConfig.style = 3;
            } else { // 已签到，不是当天
                signInConfig.style = 1;
            }
            return;
        } else { // 未签到
            if (isToday) { // 当天，未签到
                signInConfig.style = 2;
            } else { // 非当天，未签到
                signInConfig.style = 0;
            }
        }
    }

    /**
     * On success, updateSignStatus(5, 3, true) runs. On codes 2032–2034, the current user's sign
     * rows with status 5 are deleted on the IO thread. If no user is logged in, nothing is
     * deleted. Any other result, including null, is ignored.
     */
    private void requestClaimCheckIn(PCQueryRequestBody requestBody, MutableLiveData<Pair<Integer, Integer>> liveData, int points) {
        Call<BaseResponse2<Object>> call = createClaimCall(requestBody);
        call.enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call,
                                     BaseResponse2<Object> result) {
                PCLog.i("claimCheckInPoints datasource -> " + result);
                if (BaseResponse2.isSuccess(result)) {//成功
                    PCLog.i("claimCheckInPoints success update all sign rewards");
                    PCSignManager.getInstance().updateSignStatus(5, 3, true);
                } else if (result != null && ("2032".equals(result.getCode())
                        || "2033".equals(result.getCode())
                        || "2034".equals(result.getCode()))) {//失败
                    ThreadUtils.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            UserInfo info = PointsUserHelper.getCurrentUser();
                            if (info == null) return;
                            PCLog.i("claimCheckInPoints deleteByStatus");
                            DaoProvider.getSignDao().deleteSignsForUser(info.userId, 5);
                        }
                    });
                }
            }
        });
    }

    /**
     * The body is encrypted first, and only the encryptor's requestFormat goes to claimSignReward.
     */
    private Call<BaseResponse2<Object>> createClaimCall(PCQueryRequestBody requestBody) {
        GcmEncryptResult gcm = GcmEncryptor.encrypt(requestBody);
        return HttpClientFactory.create(PointsApi.class).claimSignReward(gcm.requestFormat);
    }

    /**
     * Runs on a work thread. (5, points) is posted before any network call. The sign is saved
     * locally before the query body is built, so the body is built from state that already holds
     * this sign.
     */
    public void claimCheckIn(final MutableLiveData<Pair<Integer, Integer>> liveData, final SignInConfig signInConfig) {
        ThreadUtils.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                liveData.postValue(new Pair<>(5, signInConfig.points));
                // save temp
                PCSignManager.getInstance().saveLocalSign(signInConfig);
                // create request body
                PCQueryRequestBody requestBody = PCSignManager.getInstance().buildLocalQueryBody();
                // request
                LanroLixRepo.this.requestClaimCheckIn(requestBody, liveData, signInConfig.points);
            }
        });
    }

    /**
     * Builds seven placeholder days, all unsigned. Index 0 gets the "today" title and style 2.
     * Every other index gets the day-number title with i + 1 and style 0; for example, i = 1 reads
     * as day 2. The list is always complete, so seven items come back.
     */
    public List<ListItem<?>> createSignInItems() {
        List<SignInConfig> list = new ArrayList<>(7);

        Resources resources = AppContext.getResources2();
        for (int i = 0; i < 7; i++) {
            SignInConfig signInConfig = new SignInConfig();
            boolean isToday = i == 0;
            if (isToday) {
                signInConfig.title = resources.getString(StringResourceIds.today);
            } else {
                signInConfig.title = resources.getString(StringResourceIds.pc_check_in_day, i + 1);
            }
            signInConfig.whetherSignIn = false; // 默认都设置为未签到
            // 签到样式
            applySignInStyle(signInConfig, isToday);

            list.add(signInConfig);
        }

        return toSignInRequests(list);
    }

    /**
     * Posts the reward points first, even when no user is logged in; with no user it returns
     * before any record or request. Otherwise it saves a task row with status 5 stamped with the
     * current time, then sends one encrypted claim for that task.
     */
    public void requestTaskClaimed(MutableLiveData<Pair<String, Integer>> taskLiveData, MutableLiveData<Integer> rewardLiveData, final int taskType, final int points, final String taskId) {
        // post claim status
        rewardLiveData.postValue(points);

        final UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) return;

        // create task request
        long curTime = System.currentTimeMillis();
        final LanroLixTaskTable task = new LanroLixTaskTable();
        task.taskId = taskId;
        task.taskStatus = 5;
        task.points = points;
        task.timestamp = curTime;
        task.taskType = taskType;
        task.userId = user.userId;
        PCTaskManager.getInstance().saveTaskRecord(task);
        // A single-entry query: points, numeric taskId, taskType and doneTimeStamp, all sharing
        // curTime with the saved row.
        List queryList = new ArrayList();
        Map paramMap = new HashMap();
        paramMap.put("points", points);
        // When taskId is not numeric, the "taskId" key is left out and the request is still sent.
        try {
            paramMap.put("taskId", Integer.parseInt(taskId));
        } catch (Exception e) {
            PCLog.i("paramMap taskId error " + taskId + " error:" + e.getMessage());
        }
        paramMap.put("taskType", taskType);
        paramMap.put("doneTimeStamp", curTime);
        queryList.add(paramMap);
        final PCQueryRequestBody requestBody = new PCQueryRequestBody();
        requestBody.setQuery(queryList);
        // Built locally for the 2032–2034 path. A non-numeric taskId leaves this list empty, so
        // that path then updates nothing.
        final List<PCMultiTaskDoneResponse> doneResponses = new ArrayList();
        try {
            PCMultiTaskDoneResponse doneResponse = new PCMultiTaskDoneResponse();
            doneResponse.doneTimeStamp = curTime;
            doneResponse.taskId = Integer.parseInt(taskId);
            doneResponses.add(doneResponse);
        } catch (Exception e) {
            PCLog.i("PCMultiTaskDoneResponse taskId error " + taskId + " error:" + e.getMessage());
        }

        // execute request
        PCLog.i("PointCenterRepo requestTaskClaimed task request body -> " + new JsonParser().toJson(queryList));
        GcmEncryptResult gcm = GcmEncryptor.encrypt(requestBody);
        Call<BaseResponse2<PCMultiTaskCompleteResponse>> call = HttpClientFactory.create(PointsApi.class).claimTaskReward(gcm.requestFormat);
        call.enqueue(new ResultCallback<PCMultiTaskCompleteResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<PCMultiTaskCompleteResponse>> call, BaseResponse2<PCMultiTaskCompleteResponse> result) {
                // Done tasks come from the server result; this extraction runs before the result's
                // code is checked.
                final List<PCMultiTaskDoneResponse> doneTasks = PCTaskManager.getInstance().extractDoneTasks(result, 0, false);
                // On these codes the locally built done list is applied. Otherwise the server's
                // done list is applied, but only when it is non-empty.
                if (result != null && ("2032".equals(result.getCode())
                        || "2033".equals(result.getCode())
                        || "2034".equals(result.getCode()))) {
                    ThreadUtils.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            PCLog.i("LanroLixRepo delete -> taskId:" + taskId);
                            if (!doneResponses.isEmpty()) {
                                PCTaskManager.getInstance().updateTaskStatus(doneResponses, user.userId);
                            }
                        }
                    });
                } else if (doneTasks != null && !doneTasks.isEmpty()) {
                    ThreadUtils.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            PCTaskManager.getInstance().updateTaskStatus(doneTasks, user.userId);
                        }
                    });
                }
            }
        });
    }
}
