/*
 * Declares storage operations on per-user game rows: insert one, sum durations within end-time
 * bounds or for one game, and delete rows that ended before a cutoff.
 */
package app.lanrolix;

import net.calnevio.store.lanrolix.table.LanroLixGameTable;

public abstract class LanroLixGameDao {
    public abstract void insertGame(LanroLixGameTable gameTable);

    public abstract long getTotalDurationAfter(String userId, long endTime);

    public abstract long getTotalDurationBetween(String userId, long startTs, long endTs);

    public abstract long getTotalDurationForGame(String userId, int gameId, long endTime);

    public abstract void deleteGamesBefore(String userId, long endTs);
}
