package net.calnevio.store.runtime.bean2;

/**
 * An entry of a finished ranking in the lobby answers; the app reads no field of it.
 */
public class RankCompleteItem {
}
