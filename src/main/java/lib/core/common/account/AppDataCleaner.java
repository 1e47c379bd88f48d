package lib.core.common.account;

import java.util.List;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Clears what the app keeps of an app that was uninstalled (AhaTPMSService): its games leave the
 * played list, as a delete by the user does.
 */
public final class AppDataCleaner {

    private AppDataCleaner() {
    }

    public static void clean(String packageName) {
        if (packageName == null) return;
        ThreadUtils.execute(() -> {
            List<GameTable> games = DaoProvider.getCacheDao().getGames(packageName);
            if (games == null) return;
            for (GameTable game : games) {
                PlayedGamesRepo.deleteGame(game.id);
            }
        });
    }
}
