package net.calnevio.store.runtime.helper;

import androidx.lifecycle.LifecycleOwner;

import net.calnevio.store.ahacomponent.BaseTimeRecorder;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.thread.ThreadUtils;

import app.notification.ActionRecord;
import dao.AppDataDao;
import net.calnevio.store.ahacomponent.DaoProvider;

/**
 * Play time of one quick game: start writes a "play" record for the game into the played-games
 * table (user_action_record), stop writes the time played in the foreground and the end time into
 * that record. page is the page the game was opened from; launchUptime the uptime at its launch.
 */
public class GameTimeRecorder extends BaseTimeRecorder {
    private final int gameId;
    private final String page;
    private final long launchUptime;
    private volatile long recordId = -1;

    public GameTimeRecorder(int gameId, String page, long launchUptime) {
        this.gameId = gameId;
        this.page = page;
        this.launchUptime = launchUptime;
    }

    public long getDuration() {
        return getRecordTime();
    }

    @Override
    protected void onRecordStart(LifecycleOwner owner) {
        final ActionRecord record = new ActionRecord.Builder("play")
                .setGameId(gameId)
                .setType(BaseGameResponse.TYPE_QUICK_APP)
                .setStartTime(getStartTime())
                .build();
        ThreadUtils.executeSerial(() -> recordId = DaoProvider.getTaskDao().insertUserActionRecord(record.toTable()));
    }

    @Override
    protected void onRecordPause(LifecycleOwner owner, long cost) {
    }

    @Override
    protected void onRecordStop(LifecycleOwner owner) {
        final long playTime = getRecordTime();
        final long endTime = getEndTime();
        ThreadUtils.executeSerial(() -> {
            if (recordId >= 0) {
                AppDataDao dao = DaoProvider.getTaskDao();
                dao.deleteRecordsInRange(recordId, playTime, endTime);
            }
        });
    }

    @Override
    protected void onRecordResume(LifecycleOwner owner) {
    }
}
