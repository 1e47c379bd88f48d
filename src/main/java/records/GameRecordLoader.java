package records;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;

/**
 * Reads the play records of H5 games (type 1) from the user-action table, newest first; null when
 * there are none.
 */
public class GameRecordLoader {

    public static GameRecordList load(Context context) {
        List<FullGameTable> played = DaoProvider.getTaskDao().getFullGamesByType(1);
        if (played == null || played.isEmpty()) {
            return null;
        }
        GameRecordList list = new GameRecordList();
        list.records = new ArrayList<>(played.size());
        for (FullGameTable table : played) {
            if (table == null) {
                continue;
            }
            GameRecordList.GameRecord record = new GameRecordList.GameRecord();
            record.gameId = table.id;
            record.timestamp = table.startTime == null ? 0L : table.startTime;
            list.records.add(record);
        }
        return list;
    }
}
