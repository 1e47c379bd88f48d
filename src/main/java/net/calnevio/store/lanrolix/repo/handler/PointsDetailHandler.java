/*
 * Serves the paged points history: request maps the start position to a page number, the first
 * page is cached per user as JSON and served back only for refreshes, and convert builds the rows.
 * On the first page, addUnRecordedPoints first gathers locally stored points from three sources, a
 * cached check-in entry, task rows and sign rows with status 5. Those points are added to the
 * header total and listed before the server rows. Later pages contain server rows only.
 */
package net.calnevio.store.lanrolix.repo.handler;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import app.feed.registry.PcLayoutIds;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.lanrolix.DaoProvider;

import com.google.gson.JsonSyntaxException;

import dao.CommonDataDao;

import list.ListItem;

import api.PointsDetailApi;

import result.ResponseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.lanrolix.bean.PointsDetail;
import net.calnevio.store.lanrolix.bean.PointsDetailResponse;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.lanrolix.table.LanroLixTaskTable;
import net.calnevio.store.lanrolix.widget.PCSignManager;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.LanroLixCache;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.util.DateUtil;

import org.json.JSONObject;

import retrofit2.Call;

public class PointsDetailHandler extends ResponseAdapter<PointsDetailResponse> {
    @Override
    public Call<BaseResponse2<PointsDetailResponse>> request(@NonNull RequestParams params) {
        Map<String, String> filter = new HashMap<>();
        // The page number assumes 20 rows per page while pageSize sends requestCount; for example
        // startPosition 40 gives page 3, and the two agree only when requestCount is 20.
        filter.put("pageNum", String.valueOf(params.startPosition / 20 + 1));
        filter.put("pageSize", String.valueOf(params.requestCount));
        return HttpClientFactory.create(PointsDetailApi.class).getPointsDetail(filter);
    }

    @Override
    public RepoResponse<PointsDetailResponse> loadCache(@NonNull RequestParams params) {
        // 仅支持刷新的时候读取缓存，否则返回 null
        if (params.startPosition != 0) {
            return null;
        }

        UserInfo info = PointsUserHelper.getCurrentUser();
        if (info == null) {
            return null;
        }

        CommonDataDao dao = net.calnevio.store.ahacomponent.DaoProvider.getEventDao();
        // Uses the same key scheme that saveToCache writes with.
        CommonDataTable table = dao.queryById("PointsDetail", "PageData", info.userId);
        if (table == null) {
            return null;
        }

        try {
            JsonParser parser = new JsonParser();
            PointsDetailResponse response = parser.fromJson(table.data, PointsDetailResponse.class);
            return new RepoResponse<>(response, table.updateTime);
        } catch (JsonSyntaxException ne) {
            // in case that Parsing error
        }

        return null;
    }

    @Override
    public boolean isCacheValid(RepoResponse<PointsDetailResponse> data) {
        return false;
    }

    @Override
    public int getRawCount(PointsDetailResponse data) {
        // Counts only server rows; the local entries added in convert are not included.
        return data.list == null ? 0 : data.list.size();
    }

    @Override
    public List<ListItem<?>> convert(@NonNull RequestParams params, @NonNull PointsDetailResponse data) {
        List<ListItem<?>> listItems = new ArrayList<>();
        // 头部数据, 只有在刷新数据时返回
        if (params.startPosition == 0) {
            // 获取缓存中未上报成功的记录
            addUnRecordedPoints(data);
            // The header total is the server total, with null taken as 0, plus every local entry;
            // for example 300 + 10 + 5 gives 315.
            int totalPoint = data.totalPoints != null ? data.totalPoints : 0;

            if (data.unRecordData != null) {
                for (PointsDetail detail : data.unRecordData) {
                    totalPoint += detail.missionPoints;
                }
            }

            DataWrapper<Integer> header = RequestFactory.create(totalPoint, 1, null);
            listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.headerTotalPoint, header));
            // 如果不为空，展示刚刚签到的
            if (data.unRecordData != null) {

                // Local entries get positions from 0, while the server rows below all get 1.
                for (int i = 0; i < data.unRecordData.size(); i++) {
                    DataWrapper<PointsDetail> pointItem = RequestFactory.create(data.unRecordData.get(i), i, null);
                    listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.pointItem, pointItem));
                }
            }
        }

        // 如果页面没有积分记录内容，则展示无内容
        if (params.startPosition == 0 && (data.list == null || data.list.isEmpty()) &&
                (data.unRecordData == null || data.unRecordData.isEmpty())) {
            // The placeholder appears only on the first page when both server and local lists are
            // empty, and it ends the list right after the header.
            DataWrapper<Integer> empty = RequestFactory.create(0, 1, null);
            listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.noData, empty));
            return listItems;
        }

        if (data.list != null && !data.list.isEmpty()) {
            int itemIndex = 0;
            for (; itemIndex < data.list.size(); itemIndex++) {
                DataWrapper<PointsDetail> pointItem =
                        RequestFactory.create(data.list.get(itemIndex), 1, null);
                listItems.add(new ListItem<DataWrapper<?>>(PcLayoutIds.pointItem, pointItem));
            }
        }

        return listItems;
    }

    @Override
    public void saveToCache(@NonNull RequestParams params, @NonNull PointsDetailResponse data) {
        // Empty pages are never cached, so an empty history leaves any earlier cached first page
        // in place.
        if (data.list == null || data.list.isEmpty()) {
            return;
        }

        UserInfo info = PointsUserHelper.getCurrentUser();

        if (info == null) {
            return;
        }

        // 如果是第一页, 则缓存到数据库
        if (params.startPosition == 0) {
            // Only the first page is stored, matching loadCache, which reads the cache only for
            // refreshes.
            CommonDataDao dao = net.calnevio.store.ahacomponent.DaoProvider.getEventDao();
            long timestamp = System.currentTimeMillis();
            CommonDataTable table = new CommonDataTable("PointsDetail",
                    "PageData", info.userId);
            table.updateTime = timestamp;
            JsonParser parser = new JsonParser();
            table.data = parser.toJson(data);
            dao.insert(table);
        }
    }

    /**
     * 获取缓存中未上报成功的记录
     */
    private void addUnRecordedPoints(PointsDetailResponse response) {
        if (response == null) {
            return;
        }
        // unRecordData is replaced with a fresh list on each call, so repeated converts do not
        // duplicate entries; without a user it stays empty.
        response.unRecordData = new ArrayList<>();
        UserInfo info = PointsUserHelper.getCurrentUser();

        if (info == null) {
            return;
        }
        // 获取今日已签到但未上报成功的积分
        String signInfo =
                LanroLixCache.getCache().getString(String.format("key.points.center.check.in.not.synchronized_%s", info.userId), null);
        // The cached value is JSON holding timestamp and points, and it counts only when the first
        // value from getDayRange for that timestamp is today and points is above 0. Any parse or
        // key error drops just this entry, and the task and sign sources below still run.
        if (signInfo != null) {
            try {
                JSONObject obj = new JSONObject(signInfo);
                long timestamp = obj.getLong("timestamp");
                long timestampWithTimeZone =
                        DateUtil.getDayRange(timestamp)[0];
                if (DateUtils.isToday(timestampWithTimeZone)) {
                    int points = obj.getInt("points");
                    if (points > 0) {
                        PointsDetail item = new PointsDetail();
                        item.missionPoints = points;
                        item.status = 1;
                        item.operationTime = DateUtil.formatDateTime(timestamp);
                        response.unRecordData.add(item);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // 获取已完成但未上报成功的任务积分
        List<LanroLixTaskTable> taskList = DaoProvider.getTaskDao()
                .queryPageByUser(info.userId,
                        5,
                        PCTaskManager.getInstance().getMaxDelayDays());

        if (taskList != null && !taskList.isEmpty()) {
            for (LanroLixTaskTable table : taskList) {
                // Only task rows with status 5 are listed, each with its own title, points and
                // formatted time.
                if (table.taskStatus == 5) {
                    PointsDetail item = new PointsDetail();
                    item.title = table.title;
                    item.missionPoints = table.points;
                    item.status = 1;
                    item.operationTime = DateUtil.formatDateTime(table.timestamp);
                    response.unRecordData.add(item);
                }
            }
        }

        // 已签到 (userSignIn) 未上报成功的签到积分
        List<LanroLixSignTable> signList = DaoProvider.getSignDao()
                .getSignsInRange(info.userId, PCSignManager.getInstance().getMaxDays(),
                        5);

        if (signList != null && !signList.isEmpty()) {
            for (LanroLixSignTable table : signList) {
                // Sign rows with status 5 are listed the same way, but all share the fixed title
                // "daily check".
                if (table.signStatus == 5) {
                    PointsDetail item = new PointsDetail();
                    item.title = "daily check"; // 默认都是签到任务的名称
                    item.missionPoints = table.points;
                    item.status = 1;
                    item.operationTime = DateUtil.formatDateTime(table.timestamp);
                    response.unRecordData.add(item);
                }
            }
        }
    }

}
