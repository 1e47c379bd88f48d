/*
 * Queues an APK download with the system DownloadManager and reports how enqueueing went.
 * startDownload fills a download record and hands it to enqueueWithRetry, which calls tryDownload
 * up to twice. Each attempt runs downloadAndTrack, which enqueues the request and then sends a
 * download-start event. Enqueue failures raise a counter kept in the MMKV cache store, and the
 * next success sends that count and clears it, so the counter is state shared across calls and
 * across app runs.
 */
package net.calnevio.store.utils;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import com.tencent.mmkv.MMKV;

import cache.CacheStore;

import app.event.EventBuilder;
import java.io.File;

import net.calnevio.store.bean.AhaDownloadRecord;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.Md5Util;

public class ApkDownloader {
    private static final String APKS_DIR = "Apks";

    /**
     * Sets downloadId and downloadPath on the record only after enqueue succeeds, so a failure
     * leaves them as they were. The file name comes from the URL, so one URL always maps to one
     * target file.
     */
    private static void enqueueDownload(Application application, AhaDownloadRecord downloadRecord) {
        Uri uri = Uri.parse(downloadRecord.url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String apkName = apkFileName(downloadRecord.url);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            request.setDestinationInExternalFilesDir(application, APKS_DIR, apkName);
        } else {
            // An unmounted card throws a plain IllegalStateException rather than
            // SystemDownloadEnqueueException, so tryDownload returns false for it without counting
            // a failure.
            throw new IllegalStateException("external storage not mounted");
        }
        request.setAllowedNetworkTypes(downloadRecord.networkTypes);
        request.setAllowedOverRoaming(downloadRecord.allowedOverRoaming);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setMimeType(downloadRecord.mimeType);
        DownloadManager manager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId;
        try {
            downloadId = manager.enqueue(request);
        } catch (Exception e) {
            // Wrapping marks this as an enqueue failure, which is the only exception type
            // tryDownload counts and reports.
            throw new SystemDownloadEnqueueException("enqueue failed", e);
        }
        downloadRecord.downloadId = downloadId;
        // getApkDir returns the same external Apks directory the request writes to, because
        // storage was mounted to reach this line.
        downloadRecord.downloadPath = new File(getApkDir(application), apkName).getAbsolutePath();
    }

    private static String apkFileName(String url) {
        // A null URL is hashed as the empty string, so every null URL shares one file name.
        return Md5Util.md5OfString(url == null ? "" : url) + ".apk";
    }

    /**
     * Falls back to a private app directory when external storage is not mounted; enqueueDownload
     * never reaches that branch because it throws first.
     */
    public static File getApkDir(Application application) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return application.getExternalFilesDir(APKS_DIR);
        }
        return application.getDir(APKS_DIR, Context.MODE_PRIVATE);
    }

    private static boolean enqueueWithRetry(Application application, AhaDownloadRecord downloadRecord) {
        boolean result = tryDownload(application, downloadRecord);
        if (!result) {
            // 重试一次
            SystemClock.sleep(100);
            result = tryDownload(application, downloadRecord);
        }
        // Success reporting runs once, after whichever attempt worked; two failed attempts return
        // false with nothing sent here.
        if (result) {
            reportEnqueueSuccess(downloadRecord);
        }
        return result;
    }

    private static boolean tryDownload(Application application, AhaDownloadRecord downloadRecord) {
        try {
            downloadAndTrack(application, downloadRecord);
            return true;
        } catch (Exception e) {
            if (e instanceof SystemDownloadEnqueueException) {
                reportEnqueueFailure((SystemDownloadEnqueueException) e, downloadRecord);
            }
            return false;
        }
    }

    private static void downloadAndTrack(Application application, AhaDownloadRecord downloadRecord) {
        enqueueDownload(application, downloadRecord);
        EventClientProvider.getClient().newEvent()
                .setAction("Download")
                .setActionResult("Start")
                .setRealTime(true)
                .setSource((Event) downloadRecord.getSourceEvent())
                .getHeaderElement()
                .setType("Url")
                .setValue(downloadRecord.url)
                .setDetail(downloadRecord.mimeType)
                .putExtra("version_name", downloadRecord.versionName)
                .putExtra("pkg", application.getPackageName())
                .buildEvent();
    }

    private static void reportEnqueueFailure(SystemDownloadEnqueueException e, AhaDownloadRecord downloadRecord) {
        MMKV mmkv = CacheStore.getStore();
        // The counter outlives restarts; with no stored value it starts at 0, so the first failure
        // stores and reports 1.
        int exCount = mmkv.decodeInt("sysDldEnqExp", 0);
        exCount++;
        mmkv.encode("sysDldEnqExp", exCount);
        EventBuilder builder = EventClientProvider.getClient().newEvent()
                .setRealTime(true)
                .setAction("Crash")
                .getHeaderElement().setCount(exCount).getBuilder();
        Throwable cause = e.getCause();
        if (cause != null) {
            builder.setError(cause.toString());
        }
        // downloadPath here is whatever the record held before this attempt, because
        // enqueueDownload sets it only on success.
        fillEventParams(downloadRecord, builder);
        builder.buildEvent();
    }

    private static void fillEventParams(AhaDownloadRecord downloadRecord, EventBuilder builder) {
        EventBuilder.ElementBuilder element = builder.getHeaderElement()
                .setType("SystemDownloadEnqueue")
                .setValue(downloadRecord.url)
                .setDetail(downloadRecord.downloadPath)
                .putExtra("pkg", "net.calnevio.store")
                .putExtra("version_name", downloadRecord.versionName);
        // version_code is added only when the record carries upgrade info.
        ApkInfo info = downloadRecord.upgradeInfo;
        if (info != null) {
            element.putExtra("version_code", info.vc + "");
        }
    }

    private static void reportEnqueueSuccess(AhaDownloadRecord downloadRecord) {
        MMKV mmkv = CacheStore.getStore();
        // Reads and then removes the counter, so a later failure counts from 1 again. Example: two
        // earlier failures give count 2, sent with action Ok; with no earlier failures no event is
        // sent.
        int exCount = mmkv.decodeInt("sysDldEnqExp", 0);
        mmkv.removeValueForKey("sysDldEnqExp");
        if (exCount > 0) {
            EventBuilder builder = EventClientProvider.getClient().newEvent()
                    .setRealTime(true)
                    .setAction("Ok")
                    .getHeaderElement().setCount(exCount).getBuilder();
            fillEventParams(downloadRecord, builder);
            builder.buildEvent();
        }
    }

    /**
     * upgradeInfo must be non-null, as its fields are read directly. The download may use Wi-Fi or
     * mobile data, roaming included. Returns the filled record when an attempt enqueued it, or
     * null after both attempts fail.
     */
    public static AhaDownloadRecord startDownload(Application application, String downloadUrl, ApkInfo upgradeInfo, Event sourceEvent, String mimeType) {
        AhaDownloadRecord downloadRecord = new AhaDownloadRecord();
        downloadRecord.allowedOverRoaming = true;
        downloadRecord.url = downloadUrl;
        downloadRecord.networkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
        downloadRecord.setSourceEvent(sourceEvent);
        downloadRecord.versionCode = upgradeInfo.vc;
        downloadRecord.versionName = upgradeInfo.vn;
        downloadRecord.mimeType = mimeType;
        downloadRecord.upgradeInfo = upgradeInfo;
        boolean downloadNotFinished = enqueueWithRetry(application, downloadRecord);
        return downloadNotFinished ? downloadRecord : null;
    }
}
