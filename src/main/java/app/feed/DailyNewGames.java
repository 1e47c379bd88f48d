/*
 * Reads a bundled JSON asset of daily new games and returns them, minus any whose id appears in an
 * exclusion list, capped at a requested count.
 */
package app.feed;

import app.json2.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.web.InternalWebGame.AssetGameLoader;

public class DailyNewGames {

    public static List<Game> loadDailyNewGames() {
        String readAsset = AssetGameLoader.readAsset("internal_web_game/daily_new_games_ensure_info.json");
        JsonParser json2 = new JsonParser();
        List parseGames = AssetGameLoader.parseGames(readAsset, json2);

        return new ArrayList<Game>(parseGames);
    }

    public static List<Game> getDailyGamesExcluding(int requestGameCount, List<Game> excludeGames) {
        // Each call rereads and reparses the asset file.
        List<Game> dailyGames = loadDailyNewGames();

        List<Game> filteredGames = new ArrayList<>();

        if (excludeGames == null || excludeGames.isEmpty()) {
            filteredGames.addAll(dailyGames);
        } else {
            // Matching uses HashSet equality on game.id, so it depends on the id type's equals and
            // hashCode.
            Set<Object> excludeIds = new HashSet<>();
            for (Game game : excludeGames) {
                excludeIds.add(game.id);
            }
            for (Game game : dailyGames) {
                if (!excludeIds.contains(game.id)) {
                    filteredGames.add(game);
                }
            }
        }

        // With 5 remaining games, a count of 2 gives the first 2 and a count of 9 gives all 5. A
        // negative count makes subList throw.
        return filteredGames.subList(0, Math.min(requestGameCount, filteredGames.size()));
    }
}
