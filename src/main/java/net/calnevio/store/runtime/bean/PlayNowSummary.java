/*
 * Adds an icon resource id, -1 until set, to a PlayNowTable row keyed by id.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

import net.calnevio.store.datamanager.table.PlayNowTable;

@Keep
public class PlayNowSummary extends PlayNowTable {

    public int iconRes = -1;

    public PlayNowSummary(int id) {
        super(id);
    }
}
