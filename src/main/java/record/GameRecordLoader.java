/*
 * Builds play records with one record per distinct game id, kept in the order the ids are
 * returned, each with the greatest start time stored for that id.
 */
package record;

import android.content.Context;

import java.util.List;

import dao.AppDataDao;

import net.calnevio.store.ahacomponent.DaoProvider;

/**
 * Reads the play records of the H5 games (type 1): the last 30 games played, newest first, each
 * with the time of its latest play.
 */
public final class GameRecordLoader {
    private GameRecordLoader() {
    }

    public static GameRecordList load(Context context) {
        AppDataDao dao = DaoProvider.getTaskDao();
        List<Integer> ids = dao.getIntIdsByType(1);
        // A null id list yields null rather than an empty list, while an empty id list yields an
        // empty record list.
        if (ids == null) {
            return null;
        }
        GameRecordList list = new GameRecordList();
        for (Integer id : ids) {
            // Null and repeated ids are skipped, so the first occurrence of an id keeps its place.
            if (id == null || contains(list, id)) {
                continue;
            }
            // Stays 0 when no non-null time exists. For example, times of [null], or no times at
            // all, give timestamp 0.
            long latest = 0;
            List<Long> startTimes = dao.getIdsByType(id);
            if (startTimes != null) {
                for (Long time : startTimes) {
                    if (time != null && time > latest) {
                        latest = time;
                    }
                }
            }
            list.records.add(new GameRecordList.GameRecord(id, latest));
        }
        return list;
    }

    private static boolean contains(GameRecordList list, Integer id) {
        for (GameRecordList.GameRecord record : list.records) {
            if (id.equals(record.gameId)) {
                return true;
            }
        }
        return false;
    }
}
