package dao;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.LocalPushInfo;
import net.calnevio.store.datamanager.bean.PlayGame;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.UserActionRecordTable;
import net.calnevio.store.datamanager.bean.AdShowHistory;

/**
 * 数据库操作的Dao抽象类
 */
public abstract class AppDataDao {

  /**
   * Every method here is abstract. This class fixes only the signatures, so the meaning and order
   * of each argument are set by the implementing class.
   */
  public abstract boolean exists(String first, String second, String third);

  public abstract void updateTime(String key, long time);

  public abstract List<PlayGame> queryPlayGames(int[] ids, int limit);

  public abstract int countBetween(long start, long end);

  public abstract GameTable queryGame(int id, String first, String second);

  public abstract long findIdByPkg(String pkg);

  public abstract long findMaxUpdateTime();

  public abstract List<FullGameTable> queryFullGames(int limit);

  public abstract List<FullGameTable> queryFullGamesPage(int offset, int limit);

  public abstract int countByType(int type);

  public abstract List<FullGameTable> queryFullGamesByType(int type);

  public abstract int deleteByTypeAndTimeRange(int type, long start, long end);

  public abstract UserActionRecordTable queryRecordByType(int type);

  public abstract int countByTypeAndTimeRange(int type, long start, long end);

  public abstract List<Long> queryRecordTimes(int type);

  public abstract LocalPushInfo queryLocalPush(long id);

  public abstract List<AdShowHistory> queryAdShowHistory(String first, String second, long start, long end, String[] values);

  public abstract UserActionRecordTable queryRecordById(long id);

  public abstract long findMaxId();

  public abstract long insert(UserActionRecordTable record);

  public abstract List<Integer> queryGameIdL(int type);

  public abstract void update(long id, long start, long end);
}
