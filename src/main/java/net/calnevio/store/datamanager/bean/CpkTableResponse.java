/*
 * Response wrapper with three lists: pvp entries, recommended entries and tabs, each null until
 * assigned.
 */
package net.calnevio.store.datamanager.bean;

import java.util.List;

import net.calnevio.store.datamanager.table.QuickAppTabTable;
import net.calnevio.store.datamanager.table.QuickAppTable;

public class CpkTableResponse {
    public List<QuickAppTable> pvpList;
    public List<QuickAppTable> recommendList;
    public List<QuickAppTabTable> tabList;
}
