package net.calnevio.store.statistics;

/**
 * The statistics kept for a page while it lives: the exposures its items reported, which the event
 * client's pair tracker keeps under the page's identity hash.
 */
public final class PageStatCache {

    private PageStatCache() {
    }

    /**
     * Drops the page's statistics; called once the page is destroyed.
     */
    public static void clear(int identityHashCode) {
        EventClientProvider.getClient().getPolicy().forgetIdentity(identityHashCode);
    }
}
