package net.calnevio.store.runtime.bean2;

import com.google.gson.Gson;

import net.calnevio.store.runtime.bean.Game1v1Player;

/**
 * A step of a quick game's match: the event (1 matching, 13 matched, 15 started, 31 next round,
 * 32 exit ...), the result code (2 is an error), both players and the voice channel. toScript is
 * the state handed to the game as its script argument, in JSON.
 */
public class VoiceStateInfo {
    public int resultCode;
    public int event;
    public Game1v1Player player;
    public Game1v1Player opponent;
    public String channel;

    public String toScript() {
        return new Gson().toJson(this);
    }
}
