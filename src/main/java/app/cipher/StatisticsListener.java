/*
 * Receives DbStatistic objects; the factory passes it on to SecureDbOpenHelper.create.
 */
package app.cipher;

import net.calnevio.store.datamanager.bean.DbStatistic;

public interface StatisticsListener {
    void onStatistic(DbStatistic statistics);
}
