/*
 * Exposes getters for the six data-access objects the database provides.
 */
package dao;

public interface AppDatabase {
  AppDataDao getSearchDao();

  GameExpansionDao getConfigDao();

  GameDao getGameDao2();

  GameTableDao getHomeDao();

  CommonDataDao getCommonDataDao2();

  CursorQueryDao getCursorQueryDao();
}
