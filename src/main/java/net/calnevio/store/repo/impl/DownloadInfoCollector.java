/*
 * Collects the installed H5 packages for the download-management list into a map owned by the
 * caller. create turns each installed record into a DbH5PackageInfo stamped with the given time
 * and id, matches reports whether a game ID is already in the map, and release stores a package
 * under its game ID.
 */
package net.calnevio.store.repo.impl;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.game.DbH5PackageInfo;
import app.game.H5PackageInfo;

import net.calnevio.store.runtime.bean.H5InstalledInfo;

/**
 * Describe：下载管理页面的数据收集者
 */
class DownloadInfoCollector implements H5PackageInfo.PackageInfoFactory {

    final ArrayMap<String, H5PackageInfo> map;

    DownloadInfoCollector(ArrayMap<String, H5PackageInfo> map) {
        this.map = map;
    }

    @Override
    public H5PackageInfo create(H5InstalledInfo info, long tm, int hid) {
        DbH5PackageInfo packageInfo = new DbH5PackageInfo(
                info.gameLink,
                info.resourceId,
                info.gameId,
                info.gameName,
                info.gameIcon,
                info.versionCode,
                info.pkgs,
                hid,
                tm
        );
        return packageInfo;
    }

    @Override
    public boolean matches(H5PackageInfo pkg) {
        return map.containsKey(pkg.gameId);
    }

    @Override
    public void release(H5PackageInfo instance) {
        if (!TextUtils.isEmpty(instance.gameId)) {
            // Packages with an empty game ID are dropped, so the map never gets an empty key; a
            // later package with the same ID replaces the earlier one.
            map.put(instance.gameId, instance);
        }
    }
}
