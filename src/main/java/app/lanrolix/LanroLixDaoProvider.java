package app.lanrolix;

/**
 * The DAOs of the points center (tasks, games, sign-ins).
 */
public interface LanroLixDaoProvider {

    TaskDao getTaskDao();

    LanroLixGameDao getGameDao();

    LanroLixSignDao getSignDao();
}
