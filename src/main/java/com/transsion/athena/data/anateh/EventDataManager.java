/*
 * Process-wide entry point for event storage. It wraps an EventStore and the event and temp file
 * directories under the app's files dir. Most calls pass the EVENTS or APPID_CONFIG table to the
 * store and turn a StorageException into a report to AhaDataManager plus a fallback return of -1,
 * 0, false or null. Many methods are synchronized on the instance, which serializes queries,
 * deletes, clears, uploads and cleanup against each other. Event files are recognized by an f_ or
 * r_ prefix followed by an app id and a '-'.
 */
package com.transsion.athena.data.anateh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.transsion.athena.data.AppIdData;
import com.transsion.athena.upload.FileUploadTask;
import com.transsion.athena.upload.UploadTask;
import com.transsion.athena.taaneh.AthenaLogger;
import com.transsion.athena.taaneh.FileUtils;
import com.transsion.ga.StorageException;
import com.transsion.ga.AhaDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.AppIdConfig;
import model.StoragePaths;

import event.EventCount;
import event.EventItem;
import event.QueryResult;
import callback.Callback;
import config.ConfigHolder;

public class EventDataManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile EventDataManager instance;
    private              EventStore  store;
    private              String      filesDir;
    private              Context     context;

    private EventDataManager(Context context) {
        // A failure here is only logged; any field not yet assigned stays null.
        try {
            this.context = context;
            this.store = EventStore.getInstance(context);
            filesDir = context.getFilesDir().getPath();
        } catch (Exception e) {
            AthenaLogger.logException(e);
        }
    }

    /**
     * The context is used only by the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static EventDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDataManager.class) {
                if (instance == null) {
                    instance = new EventDataManager(context);
                }
            }
        }
        return instance;
    }

    public int addEvent(int appId, Callback<String> callback) {
        try {
            // Returns the store's result, or -1 when the store throws.
            return store.addEvent(EventStore.Table.EVENTS, appId, callback);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
        return -1;
    }

    public  int addEventList(ArrayList<EventItem> eventItems, Callback<LongSparseArray<Integer>> callback) {
        try {
            // Returns 0 when the store throws.
            return store.addEventList(EventStore.Table.EVENTS, eventItems, callback);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
        return 0;
    }

    public int addEventItem(EventItem event) {
        // Event types 1 and 2 map to store flag 1 and all others to 0; for example, type 2 gives 1
        // and type 3 gives 0.
        int type = (event.getType() == 1 || event.getType() == 2) ? 1 : 0;
        try {
            return store.addEventItem(EventStore.Table.EVENTS, event, type);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
        return 0;
    }

    public synchronized QueryResult queryEvents(long lastTimestamp, long now, String tableName, int limit, int version) {
        QueryResult result;
        try {
            result = store.queryEvents(EventStore.Table.EVENTS, lastTimestamp, now, tableName, limit, version);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
            // Callers get null on a storage failure and must check for it.
            result = null;
        }
        return result;
    }

    // 删除所有上报文件、内建事件
    public synchronized void clearStorage() {
        // Clearing the store is outside the try; only failures while deleting the two directories
        // are caught and logged.
        store.clear();
        try {
            String filesDir = this.filesDir;
            FileUtils.deleteDir(
                    context,
                    filesDir + File.separator + StoragePaths.eventFilesDir);

            FileUtils.deleteDir(
                    context,
                    this.filesDir + File.separator + StoragePaths.tempFilesDir);
        } catch (Exception e) {
            AthenaLogger.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * 把待上传的事件文件标记为上传中后交给回调，并删除临时目录
     */
    public synchronized void uploadPendingEvents(long stopTime, UploadCallback callback) {
        String filePath = filesDir + File.separator + StoragePaths.eventFilesDir;
        File file = new File(filePath);
        if (file.exists()) {
            // Only files that FileUtils.listFilesBefore selects for stopTime are considered.
            File[] files = FileUtils.listFilesBefore(filePath, stopTime);
            for (File finderFile : files) {
                File fileExclude = null;
                // Names without "upload" are fresh. Only f_ and r_ files among them are renamed to
                // their path plus "upload" plus the current millis. A name that already carries
                // the marker is handed to the callback again as it is.
                if (!finderFile.getName().contains("upload")) {
                    if (finderFile.getName().startsWith("f_") || finderFile.getName().startsWith("r_")) {
                        File markedFile = new File(finderFile.getPath() + "upload" + System.currentTimeMillis());
                        // If the rename fails, the file is skipped on this call and stays
                        // unmarked.
                        if (finderFile.renameTo(markedFile)) {
                            fileExclude = markedFile;
                        }
                    }
                } else {
                    fileExclude = finderFile;
                }

                if (fileExclude != null) {
                    // Each task carries stopTime and the config that ConfigHolder returns for that
                    // time.
                    callback.onFileReady(new FileUploadTask(stopTime, fileExclude, ConfigHolder.getInstance().getConfig(stopTime)));
                }
            }
        }

        // The temp directory is deleted after the hand-off whether or not any file was found, and
        // deletion errors are only logged.
        String tempDirPath = filesDir + File.separator + StoragePaths.tempFilesDir;
        File tempDir = new File(tempDirPath);
        if (tempDir.exists()) {
            try {
                FileUtils.deleteDir(context, tempDirPath);
            } catch (Exception e) {
                AthenaLogger.logError(Log.getStackTraceString(e));
            }
        }
    }

    public void saveAppIdConfig(AppIdData appIdConfig) {
        try {
            store.saveAppIdConfig(EventStore.Table.APPID_CONFIG, appIdConfig);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void deleteEvent(String createAt, long accountId) {
        try {
            store.deleteEvent(EventStore.Table.EVENTS, createAt, accountId);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void saveAppIds(List<AppIdData> appIds) {
        try {
            store.saveAppIds(EventStore.Table.APPID_CONFIG, appIds);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void saveAppIdsByType(List<AppIdData> activeAppIds, int strategyType) {
        try {
            store.saveAppIdsByType(EventStore.Table.APPID_CONFIG, activeAppIds, strategyType);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void queryEventCounts(List<AppIdData> appIds, long currentDate, String action, Callback<SparseArray<EventCount>> callback) {
        try {
            store.queryEventCounts(EventStore.Table.EVENTS, appIds, currentDate, action, callback);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void removeEvents(List<AppIdData> removeAppIds, String startAt) {
        try {
            store.removeEvents(EventStore.Table.EVENTS, removeAppIds, startAt);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void cleanupEvents(List<Long> removeAppIds, boolean deleteExternalStorage,
                                           Callback<String> callback) {
        // The file sweep runs only when deleteExternalStorage is set; the store cleanup below runs
        // in either case.
        if (deleteExternalStorage) {
            String filePath = filesDir + File.separator + StoragePaths.eventFilesDir;
            File file = new File(filePath);
            if (file.exists()) {
                File[] files = FileUtils.listFiles(filePath);
                for (File file2 : files) {
                    String name = file2.getName();
                    // Files without an f_ or r_ prefix are deleted outright.
                    if (!name.startsWith("f_") && !name.startsWith("r_")) {
                        AthenaLogger.logDebug("cleanupEvents deleteFile " + name + " " + FileUtils.deleteFile(context, file2));
                    } else {
                        // The app id is read between the two-character prefix and the first '-'
                        // (char code 45); for example, f_1001-x yields 1001.
                        String idStr = name.substring(2, name.indexOf(45));
                        long id = Long.parseLong(idStr);
                        // The parsed long is boxed, so List.contains compares it with the Long ids
                        // by value.
                        if (removeAppIds.contains(id)) {
                            AthenaLogger.logDebug("cleanupEvents deleteFile " + name + " " + FileUtils.deleteFile(context, file2));
                        }
                    }
                }
            }

            String filePath2 = filesDir + File.separator + StoragePaths.tempFilesDir;
            File file2 = new File(filePath2);
            if (file2.exists()) {
                try {
                    FileUtils.deleteDir(context, filePath2);
                } catch (Exception e) {
                    AthenaLogger.logError(Log.getStackTraceString(e));
                }
            }
        }

        try {
            store.cleanupEvents(EventStore.Table.EVENTS, removeAppIds, callback);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public synchronized void updateAppIdConfig(AppIdConfig appIdConfig, boolean addAppId) {
        try {
            store.updateAppIdConfig(EventStore.Table.APPID_CONFIG, appIdConfig, addAppId);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    public void queryAppIdConfig(Callback<SparseArray<AppIdConfig>> callback) {
        try {
            store.queryAppIdConfig(callback);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
    }

    /**
     * Returns false when the store throws, which looks the same as having no events.
     */
    public synchronized boolean hasEvents(int appId) {
        try {
            return store.hasEvents(EventStore.Table.EVENTS, appId);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
        }
        return false;
    }

    public List<AppIdData> loadAppIds() {
        try {
            return store.loadAppIds(EventStore.Table.APPID_CONFIG);
        } catch (StorageException e) {
            AhaDataManager.getInstance().onException(e);
            // Returns null rather than an empty list on a storage failure.
            return null;
        }
    }

    /**
     * Called once for each file handed off, on the thread that calls uploadPendingEvents and while
     * the manager's lock is held.
     */
    public interface UploadCallback {
        void onFileReady(UploadTask fileInfo);
    }
}
