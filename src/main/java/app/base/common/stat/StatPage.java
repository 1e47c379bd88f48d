package app.base.common.stat;

/** A page as the statistics name it: its id (the shown item, or null) and its name. */
public interface StatPage {
    String getPageId();

    String getPageName();
}
