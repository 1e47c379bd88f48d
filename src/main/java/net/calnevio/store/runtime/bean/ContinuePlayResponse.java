package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * Games to continue playing, as the backend or the local played-games table gives them.
 */
public class ContinuePlayResponse {
    public List<ContinuePlayItem> list;

    public static class ContinuePlayItem extends Game {
        /** When the game was last played (ms). */
        public long playTime;
    }
}
