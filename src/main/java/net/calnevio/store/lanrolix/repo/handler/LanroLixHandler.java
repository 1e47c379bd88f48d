/*
 * Serves the points-center page to a generic ResponseAdapter pipeline: it caches the response as
 * one JSON row per user, builds requests, merges local sign-in and task tables into the data, and
 * turns it into the ordered list items the page renders. loadCache rebuilds the page from that
 * row, or from a bundled asset when there is no row, and then prunes expired config. isCacheValid
 * never accepts the cache but decides needSyncTaskStatus, which the next request sends and then
 * clears, so those calls must precede request for the flag to reach the server. process adds local
 * state and point totals, and convert reads them back.
 */
package net.calnevio.store.lanrolix.repo.handler;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.event.EventBuilder;
import app.event.EventConverter;
import app.feed.registry.PcLayoutIds;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.lanrolix.DaoProvider;
import app.lanrolix.SignInTableMapper;

import com.google.gson.JsonSyntaxException;

import dao.CommonDataDao;

import list.ListItem;

import api.LanroLixApi;

import result.ResponseAdapter;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.lanrolix.bean.HeadTotalPoints;
import net.calnevio.store.lanrolix.bean.LotteryTickets;
import net.calnevio.store.lanrolix.bean.PCBusinessConfig;
import net.calnevio.store.lanrolix.bean.PCBusinessConfigItem;
import net.calnevio.store.lanrolix.bean.PCExchangeMallResponse;
import net.calnevio.store.lanrolix.bean.PCRequestBody;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.bean.SignInResponse;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.lanrolix.table.LanroLixTaskTable;
import net.calnevio.store.lanrolix.view.adapter.vh.PointsRulesViewHolder;
import net.calnevio.store.lanrolix.widget.AssetTextReader;
import net.calnevio.store.lanrolix.widget.PCSignManager;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;

public class LanroLixHandler extends ResponseAdapter<LanroLixResponse> {
    /**
     * Set by loadCache and isCacheValid and read and reset by request, so a true value goes out on
     * one request at most; isCacheValid can also clear it before any request sees it.
     */
    private boolean needSyncTaskStatus;
    /**
     * This class only ever posts null here, from syncSignInRecords, when the merged records say
     * today is not signed in.
     */
    private final MutableLiveData<Pair<Integer, Integer>> statusLiveData;
    public LanroLixHandler(MutableLiveData<Pair<Integer, Integer>> data) {
        statusLiveData = data;
    }

    @Override
    public void saveToCache(@NonNull RequestParams params, @NonNull LanroLixResponse data) {
        // The page is stored as one JSON row per user, keyed by "LanroLix", "PageData" and the
        // user id.
        CommonDataDao dao = net.calnevio.store.ahacomponent.DaoProvider.getEventDao();
        // A response with no timestamp is stamped with the current time, so the stored updateTime
        // is not zero; this changes the caller's object too.
        if (data.timestamp == 0L) {
            data.timestamp = System.currentTimeMillis();
        }

        // Nothing is cached without a current user, because the row key needs the user id.
        UserInfo info = PointsUserHelper.getCurrentUser();
        if (info == null) {
            return;
        }

        CommonDataTable table = new CommonDataTable("LanroLix", "PageData", info.userId);
        table.updateTime = data.timestamp;
        JsonParser parser = new JsonParser();
        // The whole response is stored as JSON; loadCache parses it back with the same class.
        table.data = parser.toJson(data);
        dao.insert(table);
    }

    @Override
    public Call<BaseResponse2<LanroLixResponse>> request(@NonNull RequestParams params) {
        PCRequestBody requestBody = new PCRequestBody();
        // The flag is read and cleared in one step, so only one request carries true; later
        // requests send false until loadCache or isCacheValid raises it again.
        if (needSyncTaskStatus) {
            requestBody.put("isSyncTaskStatus", true);
            needSyncTaskStatus = false;
        } else {
            requestBody.put("isSyncTaskStatus", false);
        }

        // The client's current time goes with every request, separate from any cached timestamp.
        requestBody.put("timestamp", System.currentTimeMillis());
        // The API proxy is obtained from HttpClientFactory on each call.
        LanroLixApi api = HttpClientFactory.create(LanroLixApi.class);

        return api.getLanroLix(requestBody);
    }

    @Override
    public boolean isCacheValid(RepoResponse<LanroLixResponse> data) {
        // Returns false on every path, so it never accepts the cache; its effect is the flag: true
        // when there is no cached response or its task list is null or empty, false otherwise.
        if (data == null) {
            needSyncTaskStatus = true;
            return false;
        }

        LanroLixResponse response = data.data;
        if (response == null) {
            needSyncTaskStatus = true;
            return false;
        }

        if (response.userTaskList == null || response.userTaskList.isEmpty()) {
            needSyncTaskStatus = true;
            return false;
        }

        // Example: a cached page with four tasks clears the flag here, so the next request sends
        // isSyncTaskStatus false even if loadCache set it earlier.
        needSyncTaskStatus = false;
        return false;
    }

    @Override
    public RepoResponse<LanroLixResponse> loadCache(@NonNull RequestParams params) {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            // 用户处于退出登录的状态，则需要同步一次任务状态
            int avie = PointsUserHelper.getLoginUserId();
            // Only a getLoginUserId result of 2 raises the flag; any other value returns null and
            // leaves the flag as it was.
            if (avie == 2) {
                needSyncTaskStatus = true;
            }
            return null;
        }

        CommonDataDao dao = net.calnevio.store.ahacomponent.DaoProvider.getEventDao();
        // Reads the row saveToCache wrote under the same three-part key.
        CommonDataTable table = dao.queryById("LanroLix", "PageData", user.userId);
        try {
            if (table != null) {
                JsonParser parser = new JsonParser();
                LanroLixResponse response = parser.fromJson(table.data, LanroLixResponse.class);
                List<LanroLixTaskTable> tables = DaoProvider.getTaskDao().queryAllByUser(user.userId);
                // Daily status is reset before local task rows are merged, so the merged state is
                // applied on top of the reset; the asset branch below merges without resetting.
                PCTaskManager.getInstance().resetDailyStatus(response);
                PCTaskManager.getInstance().mergeTaskStatus(response, tables);
                // 在取缓存时，清理过期的banner和活动
                removeExpiredConfig(response.businessConfig);
                // The cache time is the row's updateTime, not the timestamp inside the parsed
                // JSON.
                return new RepoResponse<>(response, table.updateTime);
            } else {
                // With no stored row, the page is parsed from the asset task-mock.json, merged
                // with local task rows, and stamped with the timestamp from that file.
                String json = AssetTextReader.readAssetText("task-mock.json");
                JsonParser parser = new JsonParser();
                LanroLixResponse response = parser.fromJson(json, LanroLixResponse.class);
                List<LanroLixTaskTable> tables = DaoProvider.getTaskDao().queryAllByUser(user.userId);
                PCTaskManager.getInstance().mergeTaskStatus(response, tables);
                return new RepoResponse<>(response, response.timestamp);
            }

        } catch (JsonSyntaxException e) {
            // in case that Parsing error
        }
        // Reached after a JsonSyntaxException from either branch, giving the same null result as a
        // missing user.
        return null;
    }

    @Override
    public LanroLixResponse process(int source, @NonNull RequestParams params, @NonNull LanroLixResponse data) {
        UserInfo user = PointsUserHelper.getCurrentUser();
        // Without a current user or user id the response is returned as received, with no local
        // merging.
        if (user == null) {
            return data;
        }

        String userId = user.userId;
        if (userId == null) {
            return data;
        }

        /* 合并签到数据 */
        syncSignInRecords(userId, data);
        /* 查询已签到但未同步的记录 */
        List<LanroLixSignTable> signList = DaoProvider.getSignDao()
                .getSignsInRange(userId,
                        PCSignManager.getInstance().getMaxDays(),
                        5);

        // Note that the day limit and 5 are passed in the opposite order from the sign query
        // above; check each DAO method's parameters before changing either.
        List<LanroLixTaskTable> taskTables = DaoProvider.getTaskDao()
                .queryPageByUser(userId,
                        5,
                        PCTaskManager.getInstance().getMaxDelayDays());
        /* 统计积分 */
        accumulateUnSyncPoints(data, taskTables, signList);


        List<LanroLixTaskTable> tables = DaoProvider.getTaskDao().queryAllByUser(userId);

        // Local task state is merged in only when source equals 3; for other sources the response
        // keeps just the sign-in merge and the point totals.
        if (source == 3) {
            PCTaskManager.getInstance().mergeTaskStatus(data, tables);
        }
        // The same instance is returned, changed in place.
        return data;
    }

    @Override
    public int getRawCount(LanroLixResponse data) {
        // Counts as one raw item when any of sign-in, mall or task list is present, else zero; for
        // example a response holding only a task list yields 1.
        boolean flag = data.userSignIn == null && data.exchangeMall == null && data.userTaskList == null;
        return flag ? 0 : 1;
    }

    @Override
    public List<ListItem<?>> convert(@NonNull RequestParams params, @NonNull LanroLixResponse data) {
        // Returns null rather than an empty list when there is no current user.
        UserInfo info = PointsUserHelper.getCurrentUser();
        if (info == null) {
            return null;
        }
        // Sections are added in this order: header, optional coupon strip, check-in, optional
        // activity pair, optional banner, task title, tasks, optional redemption title, and then
        // the prizes or an empty placeholder.
        List<ListItem<?>> listItems = new ArrayList<>();
        HeadTotalPoints headTotalPoints = new HeadTotalPoints();
        SignInResponse signInResponse = data.userSignIn;
        int totalPoints = 0;
        if (signInResponse != null) {
            // The header total adds server points to the unSyncUserPoint summed in process; for
            // example 120 + 30 shows 150. Without sign-in data it stays 0 and currency stays
            // unset.
            totalPoints = signInResponse.userPoint + signInResponse.unSyncUserPoint;
            headTotalPoints.currency = signInResponse.currency;
        }
        headTotalPoints.totalPoints = totalPoints;
        if (data.userTaskList != null) {
            // taskItemCount keeps its default when there is no task list.
            headTotalPoints.taskItemCount = data.userTaskList.size();
        }

        // The converter gives this item's header element the type Coins for event reporting.
        DataWrapper<HeadTotalPoints> headTotalPointsDataWrapper = RequestFactory.create(headTotalPoints, 1, new EventConverter() {
            @Override
            public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                return builder.getHeaderElement().setType("Coins");
            }
        });
        listItems.add(new ListItem<>(PcLayoutIds.headUserTotalPoints, headTotalPointsDataWrapper));

        PCExchangeMallResponse couponActivityList = new PCExchangeMallResponse();
        if (data.exchangeMall != null && data.exchangeMall.prizeList != null) {
            couponActivityList.excRecordLink = data.exchangeMall.excRecordLink;
            List<LotteryTickets> temp = new ArrayList<>();
            // Keeps at most three non-null prizes with status 3, in list order; the count test
            // after each add stops at the third match. For example, statuses [3,1,3,3,3] pick the
            // first, third and fourth prizes.
            int limitCount = 0;
            for (LotteryTickets obj : data.exchangeMall.prizeList) {
                if (obj == null) {
                    continue;
                }
                if (obj.status == 3) {
                    ++limitCount;
                    temp.add(obj);
                }
                if (limitCount >= 3) {
                    break;
                }
            }
            couponActivityList.prizeList = temp;
            // The picked prizes are then sorted by ascending points, so sorting changes only their
            // order; for example 500, 200, 300 display as 200, 300, 500. The subtraction compare
            // expects point values well inside int range.
            Collections.sort(temp, new Comparator<LotteryTickets>() {
                @Override
                public int compare(LotteryTickets o1, LotteryTickets o2) {
                    return o1.points - o2.points;
                }
            });
        }
        // prizeList stays null when the mall or its list is missing, which leaves out the coupon
        // section below.
        List<LotteryTickets> couponList = couponActivityList.prizeList;

        boolean needCouponActivity = couponList != null && !couponList.isEmpty();
        // 兑换商城
        if (needCouponActivity) {
            // The coupon section shows the same total as the header.
            couponActivityList.totalPoints = headTotalPoints.totalPoints;
            DataWrapper<PCExchangeMallResponse> mallResponseDataWrapper = RequestFactory
                    .create(couponActivityList, null, new EventConverter() {
                        @Override
                        public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                            return builder.getSubElement().setName("Rfa").setType("Topic");
                        }
                    });
            listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.couponContainer, mallResponseDataWrapper));
        }


        // 签到
        SignInResponse response = signInResponse == null ? createDefaultSignIn() : signInResponse;
        // Missing sign-in data is replaced by a default with seven empty configs, so the check-in
        // section is always added.
        DataWrapper<SignInResponse> signDataWrapper = RequestFactory.create(response, null, new EventConverter() {
            @Override
            public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                return builder.getSubElement().setName("CheckIn").setType("Topic");
            }
        });

        // Existing wrapDatas entries are kept, and the day items are appended after them.
        if (response.wrapDatas == null) {
            response.wrapDatas = new ArrayList<>();
        }

        // Day items become children of the check-in wrapper, numbered from 1; seven configs get
        // positions 1 to 7.
        int position = 1;

        if (response.signInRewardConfig != null) {
            for (SignInConfig config : response.signInRewardConfig) {
                DataWrapper<SignInConfig> dataWrapper = signDataWrapper.createChild(config, position, null);
                response.wrapDatas.add(new ListItem<>(PcLayoutIds.checkInItem, dataWrapper));
                ++position;
            }
        }
        // The check-in item is added only after its children are attached to its data.
        listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.checkIn, signDataWrapper));

        // 自定义位置的行为1
        boolean extraValid = data.businessConfig != null && data.businessConfig.activityList != null && data.businessConfig.activityList.size() >= 2;
        // The activity pair is shown only with at least two activities that all have a non-empty
        // materialImage; isValid turns true on the first empty image and so hides the section.
        if (extraValid) {
            boolean isValid = false;
            for (PCBusinessConfigItem item : data.businessConfig.activityList) {
                if (TextUtils.isEmpty(item.materialImage)) {
                    isValid = true;
                    break;
                }
            }
            if (!isValid) {
                DataWrapper<List<PCBusinessConfigItem>> extraOneDataWrapper = RequestFactory.create(data.businessConfig.activityList, 1,
                        new EventConverter() {
                            @Override
                            public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                                return builder.getHeaderElement().setName("Task").setType("Topic");
                            }
                        });
                listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.businessConfigTwoItem, extraOneDataWrapper));
            }
        }

        // 自定义位置的行为2
        boolean extraThree = data.businessConfig != null && data.businessConfig.banner != null;
        // The banner is shown only when its materialImage is non-empty; expired banners were
        // already dropped only if this data came through loadCache.
        if (extraThree) {
            PCBusinessConfigItem item = data.businessConfig.banner;
            if (item != null && !TextUtils.isEmpty(item.materialImage)) {
                DataWrapper<PCBusinessConfigItem> extraThreeDataWrapper = RequestFactory.create(data.businessConfig.banner, 1,
                        new EventConverter() {
                            @Override
                            public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                                return builder.getHeaderElement().setName("Task").setType("Topic");
                            }
                        });
                listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.businessConfigBannerItem, extraThreeDataWrapper));
            }
        }

        //task title
        DataWrapper<Pair<Integer, String>> taskDataWrapper =
                RequestFactory.create(new Pair<>(PointsRulesViewHolder.TYPE_RULES, null), 1,
                        new EventConverter() {
                            @Override
                            public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                                return builder.getHeaderElement().setName("Task").setType("Topic");
                            }
                        });
        // The task title uses the listTopTitle layout with TYPE_RULES and no link; the redemption
        // title below uses the same layout with TYPE_REDEEM.
        listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.listTopTitle, taskDataWrapper));

        // The tasks go to PCTaskManager first, and then sortTasks runs on the same list before the
        // loop below walks it.
        PCTaskManager.getInstance().syncUserTaskData(data.userTaskList);
        // 默认的排序
        PCTaskManager.getInstance().sortTasks(data.userTaskList);

        // Task positions start at 1 and count every task; type 1 uses the step layout and all
        // other types the normal layout, with the same event naming.
        int taskCount = 1;
        if (data.userTaskList != null) {
            for (PCTaskList bean : data.userTaskList) {
                if (bean.type == 1) {
                    // step
                    DataWrapper<PCTaskList> taskDataStep =
                            RequestFactory.create(bean, taskCount, new EventConverter() {
                                @Override
                                public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                                    return builder.getHeaderElement().setName("Task").setType("Task");
                                }
                            });
                    listItems.add(new ListItem<>(PcLayoutIds.taskStepItem, taskDataStep));
                } else {
                    // normal
                    DataWrapper<PCTaskList> taskDataNormal =
                            RequestFactory.create(bean, taskCount, new EventConverter() {
                                @Override
                                public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                                    return builder.getHeaderElement().setName("Task").setType("Task");
                                }
                            });
                    listItems.add(new ListItem<>(PcLayoutIds.taskItem, taskDataNormal));
                }
                ++taskCount;
            }
        }

        // 兑换记录
        PCExchangeMallResponse mall = data.exchangeMall;
        // The redemption title appears only when the mall has a record link, which also becomes
        // its payload.
        if (mall != null && mall.excRecordLink != null) {
            DataWrapper<Pair<Integer, String>> recordDataWrapper =
                    RequestFactory.create(new Pair<>(PointsRulesViewHolder.TYPE_REDEEM, data.exchangeMall.excRecordLink), null,
                            new EventConverter() {
                                @Override
                                public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                                    return builder.getHeaderElement().setName("Redemption").setType("Topic");
                                }
                            });
            listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.listTopTitle, recordDataWrapper));
        }


        boolean needPrizeLIst = data.exchangeMall != null && data.exchangeMall.prizeList != null && !data.exchangeMall.prizeList.isEmpty();
        // Every prize is listed here with positions from 1, whatever its status, including those
        // left out of the coupon strip.
        if (needPrizeLIst) {
            int prizeIndex = 1;
            for (LotteryTickets obj : data.exchangeMall.prizeList) {
                DataWrapper<LotteryTickets> prizeWrapper = RequestFactory.create(obj, prizeIndex, new EventConverter() {
                    @Override
                    public EventBuilder.ElementBuilder onConvert(@NonNull EventBuilder builder, @Nullable Object data) {
                        return builder.getHeaderElement().setName("Redemption").setType("Commodities");
                    }
                });
                listItems.add(new ListItem<>(PcLayoutIds.listRedemptionItem, prizeWrapper));
                ++prizeIndex;
            }
        } else {
            // With no prizes, one empty placeholder takes the place of the list.
            DataWrapper<Integer> empty = RequestFactory.create(0, 1, null);
            listItems.add(new ListItem<>(PcLayoutIds.listRedemptionEmpty, empty));
        }

        return listItems;
    }

    public void release() {

    }

    /**
     * 签到记录同步
     */
    private void syncSignInRecords(@NonNull String userId, @NonNull LanroLixResponse data) {
        // Local sign rows are read before the response is checked, so this query runs even when
        // the method returns early.
        List<LanroLixSignTable> tables = DaoProvider.getSignDao().getSignsByUser(userId, 15);
        SignInResponse signInResponse = data.userSignIn;
        if (signInResponse == null) {
            return;
        }

        List<SignInConfig> configList = signInResponse.signInRewardConfig;
        // Only a response with exactly seven reward configs is merged; any other size leaves both
        // the local rows and the response untouched.
        if (configList == null || configList.size() != 7) {
            return;
        }

        if (tables == null || tables.isEmpty()) {
            // 如果本地没有签到记录则按照接口的构建
            tables = SignInTableMapper.createSignTables(userId, configList, signInResponse.todaySignIn);
            // Rows built from the server configs are stored only when the user has no local rows
            // yet; after that, the local rows drive the merge.
            if (tables != null && !tables.isEmpty()) {
                DaoProvider.getSignDao().insertSigns(tables);
            }
        }

        if (tables != null) {
            // The state computed from the local rows replaces the server's todaySignIn; a false
            // result also notifies statusLiveData observers.
            boolean todaySignIn = SignInTableMapper.updateSignInState(signInResponse, tables, configList);
            signInResponse.todaySignIn = todaySignIn;
            if (!todaySignIn) {
                statusLiveData.postValue(null);
            }
        }
    }


    /**
     * 计算未合并的签到积分和任务积分
     *
     * @param data 接口数据
     * @param tables 任务积分合并变量
     * @param signList 签到积分合并变量
     */

    private void accumulateUnSyncPoints(LanroLixResponse data,
                                        List<LanroLixTaskTable> tables,
                                        List<LanroLixSignTable> signList) {
        // 用户积分
        boolean userPointValid = data.userSignIn != null;
        // Without sign-in data there is no field to hold the sum, so nothing is counted.
        if (!userPointValid) {
            return;
        }

        if (tables != null && data.userTaskList != null && !data.userTaskList.isEmpty()) {
            // The total is reset to 0 only when there are task rows and a non-empty task list;
            // otherwise the server value is kept and the sign points are added to it. For example,
            // task rows with status 5 worth 10 and 20 plus a sign row worth 5 give 35.
            data.userSignIn.unSyncUserPoint = 0;
            for (LanroLixTaskTable table : tables) {
                if (table.taskStatus == 5) {
                    data.userSignIn.unSyncUserPoint += table.points;
                }
            }
        }

        if (signList != null) {
            for (LanroLixSignTable table : signList) {
                // Sign rows add their points on top of the task sum, whether or not the reset
                // above ran.
                if (table.signStatus == 5) {
                    data.userSignIn.unSyncUserPoint += table.points;
                }
            }
        }
    }

    private SignInResponse createDefaultSignIn() {
        // Seven configs match the size that syncSignInRecords requires before it merges.
        SignInResponse response = new SignInResponse();
        response.signInRewardConfig = new ArrayList<>();
        for (int i = 0; i < 7; ++i) {
            response.signInRewardConfig.add(new SignInConfig());
        }
        return response;
    }

    private void removeExpiredConfig(PCBusinessConfig config) {
        // The time is read once, so the banner and all activities are compared against the same
        // instant.
        final long currentTime = System.currentTimeMillis();
        if (config == null) {
            return;
        }

        PCBusinessConfigItem item = config.banner;

        if (item != null) {
            // An item whose endTime equals the current time is still kept; only times strictly
            // past it are removed.
            if (currentTime > item.endTime) {
                // 删除banner
                config.banner = null;
            }
        }

        List<PCBusinessConfigItem> activityList = config.activityList;
        if (activityList != null) {
            // Expired items are collected first and removed afterward, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<PCBusinessConfigItem> expired = new ArrayList<>();
            for (PCBusinessConfigItem item1 : activityList) {
                if (currentTime > item1.endTime) {
                    expired.add(item1);
                }
            }

            activityList.removeAll(expired);
        }
    }
}
