/*
 * Builds the recent-games list on a worker thread from the locally saved game records. Each
 * record's id is looked up in the cached game table, and each game found becomes a recentHistory
 * ListItem. The list is always posted to the given LiveData, even when it is empty.
 */
package net.calnevio.store.runtime.repo;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.context.AppContext;
import app.feed.registry.BottomLayoutIds;
import dao.GameTableDao;
import list.ListItem;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.thread.ThreadUtils;
import record.GameRecordList;
import record.GameRecordLoader;

import java.util.ArrayList;
import java.util.List;

public class H5DownloadedRepoImpl {

    public void loadRecentGames(MutableLiveData<List<ListItem<?>>> recentGames) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<ListItem<?>> data = new ArrayList<>();
                Application application = AppContext.getApplication();
                GameRecordList gameRecordList = GameRecordLoader.load(application);
                // When no record list loads, an empty list is still posted, so observers always
                // receive a value.
                if (gameRecordList != null) {
                    GameTableDao cacheDao = DaoProvider.getCacheDao();
                    // Positions count only the games actually added, starting at 1: for records A,
                    // an unknown id, then B, A gets 1 and B gets 2.
                    int position = 1;
                    for (GameRecordList.GameRecord gameRecord : gameRecordList.records) {
                        Integer recordGameId = gameRecord.gameId;
                        // Records with no id, or with no matching cached game, are skipped.
                        if (recordGameId == null) {
                            continue;
                        }
                        GameTable gameTable = cacheDao.getGame(recordGameId, 1);
                        if (gameTable == null) {
                            continue;
                        }
                        Game game = Game.gameTableToGame(gameTable, null);
                        if (game == null) {
                            continue;
                        }
                        game.position = position;
                        data.add(new ListItem<>(BottomLayoutIds.recentHistory, game));
                        position += 1;
                    }
                }
                recentGames.postValue(data);
            }
        });
    }
}
