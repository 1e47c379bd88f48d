package record;

import java.util.ArrayList;
import java.util.List;

/**
 * Play records of the H5 games: the game id and the time it was last played.
 */
public class GameRecordList {
    public final List<GameRecord> records = new ArrayList<>();

    public static class GameRecord {
        public Integer gameId;
        public long timestamp;

        public GameRecord(Integer gameId, long timestamp) {
            this.gameId = gameId;
            this.timestamp = timestamp;
        }
    }
}
