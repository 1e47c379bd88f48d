/*
 * Carries a list of package names as one request body for upgrade information.
 */
package net.calnevio.store.bean;

import java.util.List;

public class UpgradeInfoBody {
    public List<String> packageNames;

    public UpgradeInfoBody(List<String> packageNames) {
        this.packageNames = packageNames;
    }
}
