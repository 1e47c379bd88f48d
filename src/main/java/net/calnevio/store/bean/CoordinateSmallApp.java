/*
 * Groups a small-app list, a recent-played flag and a weak reference, which does not keep its
 * target alive.
 */
package net.calnevio.store.bean;

import java.lang.ref.WeakReference;
import java.util.List;

import net.calnevio.store.bean2.CoordinateTarget;

public class CoordinateSmallApp {

    public List<SmallApp> smallAppList;
    public boolean hasRecentPlayedGame;
    public WeakReference<CoordinateTarget> weakReference;
}
