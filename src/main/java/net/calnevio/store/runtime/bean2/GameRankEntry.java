package net.calnevio.store.runtime.bean2;

/**
 * An entry of a game's ranking answer (the list and the user's own place); the app reads no field
 * of it.
 */
public class GameRankEntry {
}
