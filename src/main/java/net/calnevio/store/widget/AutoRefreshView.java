/*
 * A LinearLayout that holds an animation listener and three list positions for callers to read.
 * Only the listener and the discover-more position, which starts at 6, have setters, and the view
 * adds no layout or drawing of its own.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoRefreshView extends LinearLayout {

    public interface OnAnimationListener {
    }

    private OnAnimationListener animationListener;

    /**
     * Marked volatile so a value set on one thread is seen by a later read on another.
     */
    private volatile int discoverMorePosition = 6;
    private int currentLastIndex;
    private int showViewTimeLastIndex;

    public int getCurrentLastIndex() {
        return currentLastIndex;
    }

    public int getDiscoverMorePosition() {
        return discoverMorePosition;
    }

    public int getShowViewTimeLastIndex() {
        return showViewTimeLastIndex;
    }

    public void setDiscoverMorePosition(int discoverMorePosition) {
        this.discoverMorePosition = discoverMorePosition;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        animationListener = listener;
    }

    public AutoRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRefreshView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
