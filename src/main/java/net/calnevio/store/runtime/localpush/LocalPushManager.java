package net.calnevio.store.runtime.localpush;

import java.util.List;
import java.util.Set;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.runtime.work.OfflineGameUtils;

/**
 * The game a local push (and the points centre without network) offers: a played H5 game whose
 * package is on the device, else a bundled game that is ready; null when there is none.
 */
public final class LocalPushManager {
    private LocalPushManager() {
    }

    public static Game getPushGame() {
        List<Game> offline = OfflineGameUtils.getOfflineGames(1);
        if (!offline.isEmpty()) {
            return offline.get(0);
        }
        Set<Game> ready = InternalWebGameApi.getReadyGames();
        return ready == null || ready.isEmpty() ? null : ready.iterator().next();
    }
}
