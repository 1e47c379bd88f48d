package net.calnevio.store.runtime.bridge;

import com.cocos.game.CocosGameHandle;
import com.google.gson.Gson;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.view.activity.GameActivity;

/**
 * Talks to a running quick game through its custom JS entry (assets interface-interaction.js):
 * each command runs one of its functions with JSON arguments — onGameState(state),
 * resumeGame(), gameOver(data), restartGame(data). It is also the handle's custom command listener.
 */
public class CustomCommandHandler implements CocosGameHandle.CustomCommandListener {
    private final GameActivity activity;
    private final CocosGameHandle handle;
    private final Game game;
    private final String exprId;

    public CustomCommandHandler(GameActivity activity, CocosGameHandle handle, Game game, String exprId) {
        this.activity = activity;
        this.handle = handle;
        this.game = game;
        this.exprId = exprId;
    }

    /** Hands the match state (JSON) to the game. */
    public void runScript(String state, CocosGameHandle.GameRunScriptListener listener) {
        handle.runScript("onGameState(" + state + ")", listener);
    }

    public void resumeGame(CocosGameHandle.GameRunScriptListener listener) {
        handle.runScript("resumeGame()", listener);
    }

    public void notifyGameOver(Object data) {
        handle.runScript("gameOver(" + new Gson().toJson(data) + ")", null);
    }

    public void restart(Object data) {
        handle.runScript("restartGame(" + new Gson().toJson(data) + ")", null);
    }
}
