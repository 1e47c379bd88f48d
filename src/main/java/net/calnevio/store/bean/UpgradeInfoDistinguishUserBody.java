/*
 * Bundles package name and version code entries with an integer new-user flag into one request
 * body; the constructor sets both fields as given.
 */
package net.calnevio.store.bean;

import java.util.List;

public class UpgradeInfoDistinguishUserBody {
    public List<AppPackageNameAndVersionCodeInfo> packageInfos;
    public int isNewUser;

    public UpgradeInfoDistinguishUserBody(List<AppPackageNameAndVersionCodeInfo> packageInfos, int isNewUser) {
        this.packageInfos = packageInfos;
        this.isNewUser = isNewUser;
    }
}
