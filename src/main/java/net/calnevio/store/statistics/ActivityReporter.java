/*
 * Contract for reporting an activity page view, guarded by a reportability check.
 */
package net.calnevio.store.statistics;

import android.app.Activity;

public interface ActivityReporter {
    boolean isReportable();

    void reportPage(Activity activity, boolean homePage, boolean pullLaunch, boolean launchPage);
}
