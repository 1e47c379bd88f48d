/*
 * Immutable pairing of a DataNotify with a list of upgradable App entries, both set at
 * construction.
 */
package net.calnevio.store.bean;

import com.transsion.aha.viewholder.bean.DataNotify;

import java.util.List;

public class UpgradeDataNotify {

    public final DataNotify dataNotify;
    public final List<App> upgradableList;

    public UpgradeDataNotify(DataNotify dataNotify, List<App> upgradableList) {
        this.dataNotify = dataNotify;
        this.upgradableList = upgradableList;
    }
}
