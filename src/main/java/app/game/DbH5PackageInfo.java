/*
 * Adds two public, mutable slots for a download record and a stored game to the installed-package
 * info; the constructor only forwards arguments, so both stay null until assigned.
 */
package app.game;

import app.download.db.DbDownloadRecord;
import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.runtime.bean.H5InstalledInfo;

public class DbH5PackageInfo extends H5PackageInfo {
    public DbDownloadRecord listener;
    public DbGame dbGame;

    public DbH5PackageInfo(String gameLink, String resourceId, String gameId, String gameName, String gameIcon, long versionCode, Pkg[] pkgs, int flags, long installedTime) {
        super(gameLink, resourceId, gameId, gameName, gameIcon, versionCode, pkgs, flags, installedTime);
    }
}
