/*
 * Declares the abstract data-access operations the app runs against its store, with no logic of
 * its own. Callers get records, counts, ids and timestamps back from it, and the subclasses supply
 * the queries behind each call. Several methods take a pair of long values, start then end, that
 * bound a range, as in countRecordsBetween, updateShelfStatus, deleteUserActionRecords,
 * getAdShowHistories and deleteRecordsInRange. Other lookups are keyed by an int type, a long id,
 * a String key or an int[] of ids. Results come back as entity objects, lists of entities or ids,
 * counts, or the number of affected rows.
 */
package dao;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.datamanager.bean.LocalPushInfo;
import net.calnevio.store.datamanager.bean.PlayGame;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.UserActionRecordTable;
import net.calnevio.store.datamanager.bean.AdShowHistory;

/**
 * 数据库操作的Dao抽象类
 */
public abstract class AppDataDao {

  public abstract boolean isRecordPresent(String first, String second, String third);

  public abstract void deleteUserLocalPushActionById(String key, long time);

  public abstract List<PlayGame> getPlayGames(int[] ids, int limit);

  public abstract int countRecordsBetween(long start, long end);

  public abstract GameTable getGameByKey(int id, String first, String second);

  public abstract long findIdByName(String pkg);

  public abstract long getMaxSequence();

  public abstract List<FullGameTable> getFullGamesByType(int limit);

  public abstract List<FullGameTable> getFullGamesByTypeAndStatus(int offset, int limit);

  public abstract int countGamesByType(int type);

  public abstract List<FullGameTable> getFullGamesByStatus(int type);

  public abstract int updateShelfStatus(int type, long start, long end);

  public abstract UserActionRecordTable getUserActionRecord(int type);

  public abstract int deleteUserActionRecords(int type, long start, long end);

  public abstract List<Long> getIdsByType(int type);

  public abstract LocalPushInfo getLocalPushInfo(long id);

  public abstract List<AdShowHistory> getAdShowHistories(String first, String second, long start, long end, String[] values);

  public abstract UserActionRecordTable getUserActionRecordById(long id);

  public abstract long getMaxUpdateTime();

  public abstract long insertUserActionRecord(UserActionRecordTable record);

  public abstract List<Integer> getIntIdsByType(int type);

  /** Ids of the games that have a record of this action, newest record first. */
  public abstract List<Integer> getGameIdsByAction(String action);

  public abstract void deleteRecordsInRange(long id, long start, long end);
}
