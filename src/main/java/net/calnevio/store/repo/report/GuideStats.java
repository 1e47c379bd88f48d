package net.calnevio.store.repo.report;

import net.calnevio.store.statistics.EventClientProvider;

/** Reports of the game lobby's step-by-step guide. */
public final class GuideStats {
    private GuideStats() {
    }

    /** The user finished a guide step (its id: the step number minus one). */
    public static void onGuideFinished(int guideId) {
        EventClientProvider.getClient().newEvent().setAction("Finish")
                .getHeaderElement().setType("Guide").setId(String.valueOf(guideId)).buildEvent();
    }
}
