/*
 * Holds a gaID, a version code and a list of package names, each set once in the constructor.
 */
package net.calnevio.store.bean;

import java.util.List;

public class InstalledAppBean {

    /**
     * Wraps one package name for each entry.
     */
    public static class PackageInfo {
        public String packageName;
    }

    public final String gaID;
    public final String ahaVersionCode;
    public final List<PackageInfo> packages;

    public InstalledAppBean(String gaID, String ahaVersionCode, List<PackageInfo> packages) {
        this.gaID = gaID;
        this.ahaVersionCode = ahaVersionCode;
        this.packages = packages;
    }
}
