package net.calnevio.store.viewcomponent;

/**
 * A page of a tabbed screen that names its tab: the tab's type and id.
 */
public interface TabPage {
    String getTabType();

    String getTabId();
}
