/*
 * Immutable pairing of a title with a list of games, stored as given without copying.
 */
package app.game;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class GameGroup {
    public final String title;
    public final List<Game> games;

    public GameGroup(String title,List<Game> games){
        this.title = title;
        this.games = games;
    }
}
