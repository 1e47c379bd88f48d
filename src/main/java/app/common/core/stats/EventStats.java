package app.common.core.stats;

import shared.app.core.report.EventReporter;

/** Sends a named counting event for one item (its id), e.g. "game_open" when a game is opened. */
public final class EventStats {
    private EventStats() {
    }

    public static void record(String name, long id) {
        EventReporter.getInstance().newEvent().setActionName(name)
                .getHeaderElement().setId(String.valueOf(id)).getBuilder().buildEvent();
    }
}
