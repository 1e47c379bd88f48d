/*
 * Turns the lifecycle callbacks of BaseTimeRecorder into stored and reported game play time. A
 * pause saves a partial time, and a stop saves the full start and end times and publishes them to
 * PlayTimeObserver; both run on the executor and only when the owner is a DownloadBinding. A stop
 * also sends a "DurTime" event whatever the owner is. savePlayTime first writes through the task
 * DAO and then, for a signed-in user only, inserts a row in the game table. setRecordId must be
 * called before saving, since a null record id makes every save a no-op.
 */
package net.calnevio.store.runtime.helper;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.context.AppContext;
import dao.AppDataDao;
import download.DownloadBinding;
import app.event.EventBuilder;
import app.lanrolix.LanroLixGameDao;

import java.util.concurrent.Executor;

import net.calnevio.store.ahacomponent.BaseTimeRecorder;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.table.UserActionRecordTable;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.table.LanroLixGameTable;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.runtime.bean2.CpkPlayTime;
import net.calnevio.store.runtime.service.PlayTimeObserver;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * 游戏时长统计
 */
public class GamePlayTimeRecorder extends BaseTimeRecorder {
    /**
     * 时长业务标记 ID
     */
    private Long recordId;
    /**
     * Added to the duration event as its loader when not empty.
     */
    private String sourceTag;

    private final int playType;
    private final Executor executor;
    public final String channel;

    private final boolean sameSource;
    private final String exprId;
    private final String[] varIds;

    public GamePlayTimeRecorder(int playType, String channel, Executor executor, String exprId, String[] varIds) {
        super();
        this.playType = playType;
        this.executor = executor;
        // A null or empty channel falls back to "aha".
        if (TextUtils.isEmpty(channel)) {
            channel = "aha";
        }
        this.channel = channel;
        this.sameSource = AppContext.getPackageName().equals(AppContext.getProcessName());
        this.exprId = exprId;
        this.varIds = varIds;
    }

    /**
     * 保存游戏时长
     *
     * @param cpkPlayTime 游戏时长数据
     */
    private static void savePlayTime(CpkPlayTime cpkPlayTime) {
        // Both stores are keyed on the record id, so nothing is written without one.
        if (cpkPlayTime == null || cpkPlayTime.recordId == null) {
            return;
        }
        AppDataDao dao = DaoProvider.getTaskDao();
        Long playTime = cpkPlayTime.playTime;
        // With no total supplied, the total is the stored record's time plus the added time, e.g.
        // stored 30000 plus added 5000 gives 35000; a null stored time counts as 0.
        if (playTime == null) {
            UserActionRecordTable task = dao.getUserActionRecordById(cpkPlayTime.recordId);
            // No stored record means there is nothing to add to, so the whole save is skipped.
            if (task == null) {
                return;
            }
            playTime = task.playTime;
            playTime = (playTime == null ? 0 : playTime) + cpkPlayTime.addedPlayTime;
        }
        long endTime = cpkPlayTime.endTime;
        // This DAO call runs before the user check, so it happens for signed-out users too.
        dao.deleteRecordsInRange(cpkPlayTime.recordId, playTime, endTime);
        // 保存游戏时长记录
        UserInfo user = PointsUserHelper.getCurrentUser();
        // Only a signed-in user gets a game-table row, because the row needs a user id.
        if (user == null) {
            return;
        }
        LanroLixGameDao dao2 = app.lanrolix.DaoProvider.getGameDao();
        LanroLixGameTable table = new LanroLixGameTable();
        // toIntExact throws ArithmeticException when the record id is outside the int range, and
        // that aborts the insert.
        table.id = Math.toIntExact(cpkPlayTime.recordId);
        table.endTime = endTime;
        table.gameId = cpkPlayTime.gameId;
        table.userId = user.userId;
        table.playTime = playTime;
        dao2.insertGame(table);
    }

    /**
     * 上传游戏时长
     *
     * @param startTime 启动时间
     * @param endTime   退出时间
     */
    private void uploadPlayTime(long startTime, long endTime) {
        // A full record carries both end time and the total recorded time from the base recorder.
        CpkPlayTime d = new CpkPlayTime(playType, recordId, startTime, endTime, getRecordTime(), channel);
        savePlayTime(d);
        // Publishing happens on the executor thread, after both stores have been written.
        PlayTimeObserver.INSTANCE.sendPlayTime(d);
    }

    /**
     * 保存游戏时长
     *
     * @param startTime 启动时间
     */
    private void savePartialPlayTime(long startTime) {
        // A partial record has no end time and uses the partial recorded time.
        CpkPlayTime d = new CpkPlayTime(playType, recordId, startTime, null, getPartialRecordTime(), channel);
        savePlayTime(d);
    }

    /**
     * 上报游戏时长服务端
     *
     * @param owner    能绑定的组件实例
     * @param playType 游戏类型
     * @param duration 时长
     */
    private static void reportDuration(LifecycleOwner owner, int playType, long duration, String sourceTag, String exprId, String[] varIds) {
        // The event type is "H5Game" for an H5WebGameActivity owner and "QuickApp" for any other;
        // the play type becomes the style as a string.
        EventBuilder.ElementBuilder builder = EventClientProvider.getClient().newEvent().setTags(varIds).attachTo(owner).setActionName("DurTime").setRealTime(true).setDuration(duration).getHeaderElement().setType(owner instanceof H5WebGameActivity ? "H5Game" : "QuickApp").setStyle(String.valueOf(playType));
        if (!TextUtils.isEmpty(sourceTag)) {
            builder.setLoader(sourceTag);
        }
        if (!TextUtils.isEmpty(exprId)) {
            builder.putExtra("exprId2", exprId);
        }
        builder.getBuilder().buildEvent();
    }

    @Override
    protected void onRecordStop(LifecycleOwner owner) {
        // Clears the start time in the task manager, paired with markGameStart in onRecordStart.
        PCTaskManager.getInstance().resetStartTime();
        DownloadBinding b = owner instanceof DownloadBinding ? (DownloadBinding) owner : null;
        // Both times are read on the calling thread before the task is queued, so the saved values
        // are those at stop time.
        long startTime = getStartTime();
        long endTime = getEndTime();
        if (b != null) {
            executor.execute(() -> uploadPlayTime(startTime, endTime));
        }
        // Reported for every owner, even when nothing was saved locally.
        reportDuration(owner, playType, getRecordTime(), sourceTag, exprId, varIds);
    }

    @Override
    protected void onRecordPause(LifecycleOwner owner, long cost) {
        DownloadBinding b = owner instanceof DownloadBinding ? (DownloadBinding) owner : null;
        long startTime = getStartTime();
        // Partial times are saved only for DownloadBinding owners, the same rule as the stop path.
        if (b != null) {
            executor.execute(() -> savePartialPlayTime(startTime));
        }
    }

    @Override
    protected void onRecordStart(LifecycleOwner owner) {
        // A start only notifies the task manager with the play type; no time is saved here.
        PCTaskManager.getInstance().markGameStart(playType);
    }

    /**
     * Resuming needs no work here; the base recorder keeps the timing.
     */
    @Override
    protected void onRecordResume(LifecycleOwner owner) {
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Must be set before a pause or stop, or savePlayTime skips the save.
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}
