/*
 * Static helpers for an item's files: deleting its temporary and final file, and moving a file to
 * a new path, with failures returned as false rather than thrown.
 */
package com.transsion.game.download;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

class FileUtils {
    private static final String TAG = "FileUtils";
    private static final boolean DEBUG = DownloadEngine.DEBUG;

    /**
     * 删除下载的文件
     */
    public static boolean deleteFiles(DownloadItemInfo item) {
        File file;
        boolean isSuccess = true;

        // The temporary file goes first; if it exists and cannot be deleted, the final file is
        // left alone and false is returned. Missing files count as success, so an item with
        // neither file yields true.
        file = new File(item.tempFilePath);
        if (file.exists()) {
            try {
                isSuccess = file.delete();
            } catch (Exception e) {
                return false;
            }
        }

        if (!isSuccess)
            return isSuccess;

        file = new File(item.filePath);
        if (file.exists()) {
            try {
                isSuccess = file.delete();
            } catch (Exception e) {
                return false;
            }
        }

        return isSuccess;
    }

    /**
     * Returns false for an empty source, equal paths, a missing or non-regular source, or any
     * thrown exception; a null toName makes the File constructor throw inside the try, so it also
     * yields false.
     */
    public static boolean renameFile(String fromName, String toName) {
        if (TextUtils.isEmpty(fromName)) return false;

        if (TextUtils.equals(fromName, toName)) return false;

        boolean result = false;
        File file = new File(fromName);
        try {
            if (file.exists() && file.isFile()) {
                File target = new File(toName);
                // An existing target is deleted first and that result is only logged; renameTo
                // alone decides the return value.
                if (target.exists()) {
                    boolean delete = target.delete();
                    if (DEBUG)
                        Log.d(TAG, "rename()-> targetFile<" + target.getAbsolutePath() + "> exist and delete = " + delete);
                }
                result = file.renameTo(target);
                if (DEBUG && result) {
                    Log.d(TAG, "rename()-> " + fromName + " , rename to " + toName);
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
