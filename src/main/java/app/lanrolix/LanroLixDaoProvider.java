package app.lanrolix;

import dao.AppDatabase;

/**
 * Adds the points-center DAO accessors to AppDatabase.
 */
public interface LanroLixDaoProvider extends AppDatabase {
  LanroLixGameDao getUserDao();

  TaskDao getTaskDao();

  LanroLixSignDao getSignDao();
}
