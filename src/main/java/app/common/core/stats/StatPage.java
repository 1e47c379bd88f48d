package app.common.core.stats;

/** A page that names itself for the statistics. */
public interface StatPage {
    String getStatPageName();
}
