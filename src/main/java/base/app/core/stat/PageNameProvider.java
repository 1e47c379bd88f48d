package base.app.core.stat;

/** A page that names itself for the page events. */
public interface PageNameProvider {
    String getPageName();
}
