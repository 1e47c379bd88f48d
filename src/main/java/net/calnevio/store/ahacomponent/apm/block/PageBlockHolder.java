package net.calnevio.store.ahacomponent.apm.block;

import app.event.EventBuilder;

/**
 * The page element of the page shown last, for reports about the main thread blocking.
 */
public final class PageBlockHolder {

    public static volatile EventBuilder.ElementBuilder event;

    private PageBlockHolder() {
    }
}
