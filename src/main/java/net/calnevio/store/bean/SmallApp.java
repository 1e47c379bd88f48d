/*
 * App record with static converters to and from QuickAppTable and RecentQuickAppTable rows and to
 * RuntimeApp. Each single converter fills a caller-supplied target or creates one, and returns the
 * target unchanged when the source is null. List converters map each element with a null target
 * and return an immutable empty list for null or empty input. Coverage differs by direction:
 * reading a QuickAppTable also copies exprData, bgPictureLink, player_num and flag, writing one
 * copies only exprData of those, and the recent-table converters carry just the fourteen shared
 * fields.
 */
package net.calnevio.store.bean;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.datamanager.table.QuickAppTable;
import net.calnevio.store.datamanager.table.RecentQuickAppTable;
import net.calnevio.store.runtime.bean2.RuntimeApp;

public class SmallApp {

    public int id;
    public String name;
    public String version;
    public long versionCode;
    public String gamePackage;
    public String iconPictureLink;
    public String themePictureLink;
    public String description;
    public String size;
    public int type;
    public int orientation;
    public String md5;
    public String link;
    public String introduction;
    /**
     * Stored as exprData in QuickAppTable and passed on as RuntimeApp.algoInfo.
     */
    public String algo_info_forc;
    /**
     * Filled from QuickAppTable only; no converter writes it back to a table.
     */
    public String bgPictureLink;  // 背景图片
    public String flag; //标记
    /**
     * No converter in this class reads or writes it.
     */
    public int shelfStatus;
    public int player_num;

    /**
     * Marked transient, so Java serialization skips it; no converter sets it.
     */
    public transient MutableLiveData<SmallApp> liveData;

    public static SmallApp quickAppTableToSmallApp(QuickAppTable quickAppTable, SmallApp smallApp) {
        if (quickAppTable == null) {
            return smallApp;
        }

        // On a reused target, fields not assigned below, such as shelfStatus and liveData, keep
        // their earlier values.
        if (smallApp == null) {
            smallApp = new SmallApp();
        }

        smallApp.id = quickAppTable.id;
        smallApp.name = quickAppTable.name;
        smallApp.version = quickAppTable.version;
        smallApp.versionCode = quickAppTable.versionCode;
        smallApp.gamePackage = quickAppTable.gamePackage;
        smallApp.iconPictureLink = quickAppTable.iconPictureLink;
        smallApp.themePictureLink = quickAppTable.themePictureLink;
        smallApp.description = quickAppTable.description;
        smallApp.size = quickAppTable.size;
        smallApp.type = quickAppTable.type;
        smallApp.orientation = quickAppTable.orientation;
        smallApp.md5 = quickAppTable.md5;
        smallApp.link = quickAppTable.link;
        smallApp.introduction = quickAppTable.introduction;
        // Column and field names differ here; the value is the same.
        smallApp.algo_info_forc = quickAppTable.exprData;
        smallApp.bgPictureLink = quickAppTable.bgPictureLink;
        smallApp.player_num = quickAppTable.player_num;
        smallApp.flag = quickAppTable.flag;
        return smallApp;
    }

    public static List<SmallApp> quickAppTableToSmallApp(List<QuickAppTable> quickAppList) {
        int size = quickAppList == null ? 0 : quickAppList.size();
        if (size <= 0) {
            return Collections.emptyList();
        }

        List<SmallApp> smallAppList = new ArrayList<>(size);
        for (QuickAppTable table:quickAppList) {
            // A null row gives a null entry in the result list.
            SmallApp smallApp = quickAppTableToSmallApp(table, null);
            smallAppList.add(smallApp);
        }

        return smallAppList;
    }

    /**
     * Leaves algo_info_forc, bgPictureLink, flag and player_num untouched: defaults on a new
     * object, earlier values on a reused one.
     */
    public static SmallApp recentQuickAppTableToSmallApp(RecentQuickAppTable quickAppTable, SmallApp smallApp) {
        if (quickAppTable == null) {
            return smallApp;
        }

        if (smallApp == null) {
            smallApp = new SmallApp();
        }

        smallApp.id = quickAppTable.id;
        smallApp.name = quickAppTable.name;
        smallApp.version = quickAppTable.version;
        smallApp.versionCode = quickAppTable.versionCode;
        smallApp.gamePackage = quickAppTable.gamePackage;
        smallApp.iconPictureLink = quickAppTable.iconPictureLink;
        smallApp.themePictureLink = quickAppTable.themePictureLink;
        smallApp.description = quickAppTable.description;
        smallApp.size = quickAppTable.size;
        smallApp.type = quickAppTable.type;
        smallApp.orientation = quickAppTable.orientation;
        smallApp.md5 = quickAppTable.md5;
        smallApp.link = quickAppTable.link;
        smallApp.introduction = quickAppTable.introduction;

        return smallApp;
    }

    public static QuickAppTable smallAppToQuickAppTable(SmallApp smallApp, QuickAppTable quickAppTable) {
        if (smallApp == null) {
            return quickAppTable;
        }

        if (quickAppTable == null) {
            quickAppTable = new QuickAppTable();
        }

        quickAppTable.id = smallApp.id;
        quickAppTable.name = smallApp.name;
        quickAppTable.version = smallApp.version;
        quickAppTable.versionCode = smallApp.versionCode;
        quickAppTable.gamePackage = smallApp.gamePackage;
        quickAppTable.iconPictureLink = smallApp.iconPictureLink;
        quickAppTable.themePictureLink = smallApp.themePictureLink;
        quickAppTable.description = smallApp.description;
        quickAppTable.size = smallApp.size;
        quickAppTable.type = smallApp.type;
        quickAppTable.orientation = smallApp.orientation;
        quickAppTable.md5 = smallApp.md5;
        quickAppTable.link = smallApp.link;
        quickAppTable.introduction = smallApp.introduction;
        // The table's bgPictureLink, player_num and flag are not written, so they survive only
        // when an existing table instance is passed as the target.
        quickAppTable.exprData = smallApp.algo_info_forc;
        return quickAppTable;
    }

    /**
     * Carries the same fourteen shared fields as the read direction, without exprData.
     */
    public static RecentQuickAppTable smallAppToRecentQuickAppTable(SmallApp smallApp, RecentQuickAppTable quickAppTable) {
        if (smallApp == null) {
            return quickAppTable;
        }

        if (quickAppTable == null) {
            quickAppTable = new RecentQuickAppTable();
        }

        quickAppTable.id = smallApp.id;
        quickAppTable.name = smallApp.name;
        quickAppTable.version = smallApp.version;
        quickAppTable.versionCode = smallApp.versionCode;
        quickAppTable.gamePackage = smallApp.gamePackage;
        quickAppTable.iconPictureLink = smallApp.iconPictureLink;
        quickAppTable.themePictureLink = smallApp.themePictureLink;
        quickAppTable.description = smallApp.description;
        quickAppTable.size = smallApp.size;
        quickAppTable.type = smallApp.type;
        quickAppTable.orientation = smallApp.orientation;
        quickAppTable.md5 = smallApp.md5;
        quickAppTable.link = smallApp.link;
        quickAppTable.introduction = smallApp.introduction;
        return quickAppTable;
    }

    public static List<QuickAppTable> smallAppToQuickAppTable(List<SmallApp> quickAppList) {
        int size = quickAppList == null ? 0 : quickAppList.size();
        if (size <= 0) {
            return Collections.emptyList();
        }

        // Each app becomes a fresh QuickAppTable, so fields this converter skips stay at their
        // defaults.
        List<QuickAppTable> quickAppTables = new ArrayList<>(size);
        for (SmallApp smallApp:quickAppList) {
            QuickAppTable table = smallAppToQuickAppTable(smallApp, null);
            quickAppTables.add(table);
        }

        return quickAppTables;
    }

    public static RuntimeApp toRTApp(SmallApp smallApp) {
        // Null input gives null rather than an empty RuntimeApp.
        if (smallApp == null) {
            return null;
        }

        // Identity, package, link and both version fields go through the constructor; md5 and
        // algoInfo are set afterwards.
        RuntimeApp app = new RuntimeApp(
                smallApp.id,
                smallApp.gamePackage,
                smallApp.link,
                smallApp.version,
                smallApp.versionCode);

        app.md5 = smallApp.md5;
        app.algoInfo = smallApp.algo_info_forc;
        return app;
    }

}
