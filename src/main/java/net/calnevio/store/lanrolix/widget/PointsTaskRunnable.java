package net.calnevio.store.lanrolix.widget;

import app.feed.registry.PointsViewHolderSetup;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.viewcomponent.ViewContext;

public class PointsTaskRunnable extends AhaListAdapter {
    static {
        // The rows of the points list, registered with its adapter as LoadMoreAdapter does its status rows.
        PointsViewHolderSetup.registerAll();
    }

    /**
     * Passes the view context and refresh callback straight to AhaListAdapter.
     */
    public PointsTaskRunnable(ViewContext viewContext, Runnable refreshPoints) {
        super(viewContext, refreshPoints);
    }
}
