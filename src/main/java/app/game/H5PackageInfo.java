/*
 * Extends the runtime's installed-game info with an integer flag set and an install timestamp,
 * both fixed at construction. The nested factory interface lets callers build, recognise and
 * release these objects from plain installed info.
 */
package app.game;

import java.util.Arrays;

import net.calnevio.store.runtime.bean.H5InstalledInfo;

public class H5PackageInfo extends H5InstalledInfo {
    public final int flags;
    public final long installedTime;

    public H5PackageInfo(String gameLink, String resourceId, String gameId, String gameName, String gameIcon, long versionCode, Pkg[] pkgs,int flags,long installedTime) {
        super(gameLink, resourceId, gameId, gameName, gameIcon, versionCode, pkgs);
        this.installedTime = installedTime;
        this.flags = flags;
    }

    @Override
    public String toString() {
        // Prints every field, formatting the package array element by element so the output shows
        // its contents.
        return "H5PackageInfo{" +
                "flags=" + flags +
                ", installedTime=" + installedTime +
                ", gameLink='" + gameLink + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", versionCode=" + versionCode +
                ", pkgs=" + Arrays.toString(pkgs) +
                '}';
    }

    /**
     * A factory turns installed info into a package info using the supplied time in milliseconds
     * and flags, decides whether an existing instance is one of its own, and takes it back through
     * release.
     */
    public interface PackageInfoFactory {
        H5PackageInfo create(H5InstalledInfo info, long installedTimeMs, int flags);
        boolean matches(H5PackageInfo info);
        void release(H5PackageInfo info);

    }
}
