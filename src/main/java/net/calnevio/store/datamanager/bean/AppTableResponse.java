/*
 * Holds a list of AppTable records and converts them to GameTable objects, one at a time or as a
 * whole list. listTo calls toGameTable for each element, and toGameTable copies fields one by one,
 * renaming several and turning the size into a number.
 */
package net.calnevio.store.datamanager.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.datamanager.db.ValueParser;
import net.calnevio.store.datamanager.table.AppTable;
import net.calnevio.store.datamanager.table.GameTable;

public class AppTableResponse {
    public List<AppTable> list;

    public static GameTable toGameTable(AppTable appTable) {
        if (appTable == null) {
            return null;
        }
        // id and type go through the constructor; every other field is assigned afterward.
        GameTable gameTable = new GameTable(appTable.id, appTable.type);
        gameTable.shelfStatus = appTable.shelfStatus;
        // The target field is resourceStatus, but its value comes from resourceType.
        gameTable.resourceStatus = appTable.resourceType;
        gameTable.packageName = appTable.gamePackage;
        gameTable.name = appTable.name;
        gameTable.icon = appTable.iconPictureLink;
        gameTable.themePic = appTable.themePictureLink;
        gameTable.desc = appTable.description;
        gameTable.introduction = appTable.introduction;

        // ValueParser turns the size into a Long; a null result becomes 0.
        Long value = ValueParser.toLong(appTable.size);
        gameTable.size = value == null ? 0 : value.longValue();
        gameTable.score = appTable.rate;
        gameTable.mainDownloadUrl = appTable.link;
        gameTable.mainMd5 = appTable.md5;
        // The obb and bundle lists become download info arrays through static AppTable helpers.
        gameTable.obbArray = AppTable.obbListToDownloadInfoArray(appTable.obbs);
        gameTable.splitPackageArray = AppTable.apkBundleListToDownloadInfoArray(appTable.bundles);
        gameTable.installs = appTable.installAmount;
        gameTable.versionName = appTable.version;
        gameTable.updateTime = appTable.lastUpdateTime;
        return gameTable;
    }

    public static List<GameTable> listTo(List<AppTable> appList) {
        // Null and empty input both return Collections.emptyList(), which cannot be modified.
        int size = appList == null ? 0 : appList.size();

        if (size <= 0) {
            return Collections.emptyList();
        }

        List<GameTable> gameTables = new ArrayList<>(size);
        for (AppTable appTable : appList) {
            GameTable t = AppTableResponse.toGameTable(appTable);
            // Null elements are skipped, so three inputs with one null yield a list of two tables.
            if (t != null) {
                gameTables.add(t);
            }
        }
        return gameTables;
    }
}
