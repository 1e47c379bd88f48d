/*
 * Holds one app's store listing and provides static helpers over such data. Two converters turn
 * ApkBundle lists into DownloadInfo arrays by copying md5, name, size and url, and two sort
 * overloads reorder a GameTable list to follow a given order of ids or package names. The
 * constructor presets the listing as on shelf and downloadable.
 */
package net.calnevio.store.datamanager.table;

import android.util.SparseIntArray;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.datamanager.bean.DownloadInfo;

public class AppTable {

    public static final int ON_SHELVE = 1;
    public static final int OUT_STOCK = 0;

    public static final int RESOURCE_DOWNLOADABLE = 1;
    public static final int RESOURCE_GOOGLE_PLAY = 2;
    public static final int RESOURCE_RESERVE = 3;

    public int id;                         // Id
    public int type;                       // 版本类型
    public String gamePackage;             // 包名
    public String rate;                    // 评分
    public String size;                    // 显示的大小，例如 123.47 MB
    public String developer;               // 开发者
    public int installAmount;              // 安装量
    public String name;                    // 版本名称，显示给用户
    public String needAndroidVersion;      // 最低android版本号
    public String introduction;            // 游戏介绍
    public long lastUpdateTime;            // 最后更新时间
    public String newVersionFeature;       // 新版本特性
    @Deprecated
    public String[] exprId;                // 算法ID
    public String description;
    public String md5;
    public String extra;                  //拓展字段
    public int isFree;
    public int hasAd;
    public String infoLink;
    public String link;

    public int shelfStatus; //上架状态
    public int resourceType; // 1可下载，2谷歌商店，3预约
    public String exprData;

    public String version;                // 版本号码，显示给用户
    public String iconPictureLink;          // 图标图片地址
    public String themePictureLink;         // 主题图片
    public List<ApkBundle> bundles;         // apk
    public List<ApkBundle> obbs;          // 捆绑的 obb

    public boolean hasWelfare;

    public AppTable() {
        shelfStatus = ON_SHELVE;
        resourceType = RESOURCE_DOWNLOADABLE;
    }

    /**
     * Returns null rather than an empty array when the list is null or empty and also when every
     * element is null, so callers must check for null. For example, [null, b] gives a one-element
     * array holding b.
     */
    public static DownloadInfo[] apkBundleListToDownloadInfoArray(List<ApkBundle> originList) {
        int size = 0;
        if (originList != null) {
            size = originList.size();
        }
        // size <= 0 covers both a null list and an empty one.
        if (size <= 0) {
            return null;
        }
        List<DownloadInfo> list = new ArrayList<>(size);
        DownloadInfo downloadInfo;
        for (ApkBundle apkBundle : originList) {
            downloadInfo = apkBundleToDownloadInfo(apkBundle);
            if (downloadInfo != null) {
                list.add(downloadInfo);
            }
        }
        if (list.size() > 0) {
            return list.toArray(new DownloadInfo[list.size()]);
        } else {
            return null;
        }
    }

    public static DownloadInfo apkBundleToDownloadInfo(ApkBundle apkBundle) {
        if (apkBundle == null) {
            return null;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.md5 = apkBundle.md5;
        downloadInfo.name = apkBundle.name;
        downloadInfo.size = apkBundle.size;
        downloadInfo.url = apkBundle.url;
        return downloadInfo;
    }

    /**
     * Performs the same steps as apkBundleListToDownloadInfoArray, with the same null results.
     */
    public static DownloadInfo[] obbListToDownloadInfoArray(List<ApkBundle> originList) {
        int size = 0;
        if (originList != null) {
            size = originList.size();
        }
        if (size <= 0) {
            return null;
        }
        List<DownloadInfo> list = new ArrayList<>(size);
        DownloadInfo downloadInfo;
        for (ApkBundle apkBundle : originList) {
            downloadInfo = apkBundleToDownloadInfo(apkBundle);
            if (downloadInfo != null) {
                list.add(downloadInfo);
            }
        }
        if (list.size() > 0) {
            return list.toArray(new DownloadInfo[list.size()]);
        } else {
            return null;
        }
    }

    /**
     * Sorts gameList in place so items follow the order of their ids in idArray. Ids absent from
     * the array get position -1 and so sort ahead of every listed one, while null entries sink to
     * the end. For idArray {7, 3}, games with ids 3, 9, 7 end up as 9, 7, 3. idArray must be
     * non-null when the list has items.
     */
    public static void sort(List<GameTable> gameList, int[] idArray) {
        if (gameList == null || gameList.isEmpty()) {
            return;
        }
        int size = idArray.length;
        final SparseIntArray map = new SparseIntArray(size);
        int id;
        for (int i = 0; i < size; i++) {
            id = idArray[i];
            // Only the first index of a repeated id is kept: for {5, 2, 5}, id 5 maps to 0, not 2.
            if (map.get(id, -1) < 0) {
                map.put(id, i);
            }
        }
        Collections.sort(gameList, new Comparator<GameTable>() {
            @Override
            public int compare(GameTable o1, GameTable o2) {
                if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                int id1 = o1.id;
                int id2 = o2.id;
                int pos1 = map.get(id1, -1);
                int pos2 = map.get(id2, -1);
                if (pos1 == pos2) {
                    return 0;
                } else if (pos1 < pos2) {
                    return -1;
                }
                return 1;
            }
        });
    }

    /**
     * Orders the list the same way as the id overload, keyed by packageName instead. Package names
     * absent from the array take -1 and lead, and the first index of a repeated name wins.
     */
    public static void sort(List<GameTable> gameList, String[] packageNameArray) {
        if (gameList == null || gameList.isEmpty()) {
            return;
        }
        int size = packageNameArray.length;
        final ArrayMap<String, Integer> map = new ArrayMap<>(size);
        String packageName;
        for (int i = 0; i < size; i++) {
            packageName = packageNameArray[i];
            if (map.get(packageName) == null) {
                map.put(packageName, i);
            }
        }
        Collections.sort(gameList, new Comparator<GameTable>() {
            @Override
            public int compare(GameTable o1, GameTable o2) {
                if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                Integer index1 = map.get(o1.packageName);
                Integer index2 = map.get(o2.packageName);
                // A missing name maps to -1, so it compares below index 0 and is placed before
                // every listed game. equals is used because the boxed Integers need not be the
                // same object.
                if (index1 == null) {
                    index1 = -1;
                }
                if (index2 == null) {
                    index2 = -1;
                }
                if (index1.equals(index2)) {
                    return 0;
                } else if (index1 < index2) {
                    return -1;
                }
                return 1;
            }
        });
    }
}
