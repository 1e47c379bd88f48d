package records;

import java.util.List;

/**
 * The H5 games the user has played: each game's id and when it was last played (ms).
 */
public class GameRecordList {
    public List<GameRecord> records;

    public static class GameRecord {
        public Integer gameId;
        public long timestamp;
    }
}
