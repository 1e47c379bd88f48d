package net.calnevio.store.runtime.bean2;

/**
 * The "recently used" part of the quick-game tab's top data (CpkTopInfo.recentQuickAppData); no
 * caller reads its members.
 */
public class RecentQuickAppData {
}
