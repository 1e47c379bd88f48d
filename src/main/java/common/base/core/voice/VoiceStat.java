package common.base.core.voice;

import net.calnevio.store.statistics.StatisticsManager;

/** Statistics of a game's voice chat panel: shown, clicked and switched (mic / speaker on or off). */
public final class VoiceStat {
    private VoiceStat() {
    }

    public static void reportShow(Object page, String target) {
        StatisticsManager.getInstance().newEvent().action("Show").target(target).area("Audio").from(page).report();
    }

    public static void reportClick(Object page, String target, String action) {
        StatisticsManager.getInstance().newEvent().action(action).target(target).area("Audio").from(page).report();
    }

    public static void reportSwitch(Object page, String target, String state) {
        StatisticsManager.getInstance().newEvent().action("Switch").target(target).result(state).area("Audio").from(page).report();
    }
}
