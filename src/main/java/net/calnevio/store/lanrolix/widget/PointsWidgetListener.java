/*
 * Contract for a points widget: whether it can show, visibility, and reset.
 */
package net.calnevio.store.lanrolix.widget;

import android.content.Context;

public interface PointsWidgetListener {
    boolean canShow(Context context);

    void setVisible(boolean isVisible);

    void reset();
}
