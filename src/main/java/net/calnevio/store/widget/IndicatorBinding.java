package net.calnevio.store.widget;

/**
 * Binds a page indicator to a pager.
 */
public final class IndicatorBinding {
    private IndicatorBinding() {
    }

    /** A view that marks which page is shown. */
    public interface Indicator {
        void setCurrentIndex(int index);
    }
}
