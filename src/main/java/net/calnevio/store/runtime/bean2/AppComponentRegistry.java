package net.calnevio.store.runtime.bean2;

/**
 * The PVP games part of the quick-game tab's top data (CpkTopInfo.pvPGameList); no caller reads
 * its members.
 */
public class AppComponentRegistry {
}
