/*
 * A list adapter that only passes the view context and the points-refresh callback to
 * AhaListAdapter.
 */
package net.calnevio.store.lanrolix.widget;

import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.viewcomponent.ViewContext;

public class PointsTaskRunnable extends AhaListAdapter {
    public PointsTaskRunnable(ViewContext viewContext, Runnable refreshPoints) {
        super(viewContext, refreshPoints);
    }
}
