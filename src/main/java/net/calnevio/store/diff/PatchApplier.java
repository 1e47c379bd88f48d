package net.calnevio.store.diff;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks a patch request's inputs (old file, patch file and their hashes); no patch is merged here:
 * every checked request ends with the error "no patch engine" and the caller downloads the full
 * package.
 */
public class PatchApplier {

    /**
     * Null on success, otherwise why the merge failed.
     */
    public static ErrorInfo apply(Application application, DiffRequest request) {
        String oldPath = request.applyOldFilePath;
        if (TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(request.applyPackageName)) {
            try {
                ApplicationInfo info = application.getPackageManager().getApplicationInfo(request.applyPackageName, 0);
                oldPath = info.sourceDir;
            } catch (Exception e) {
                return new ErrorInfo(1, "package not installed: " + request.applyPackageName);
            }
        }
        if (TextUtils.isEmpty(oldPath) || !new File(oldPath).isFile()) {
            return new ErrorInfo(2, "old file missing");
        }
        if (!TextUtils.isEmpty(request.applyOldFileHash)
                && !request.applyOldFileHash.equalsIgnoreCase(FileHashUtils.getFileHash(new File(oldPath)))) {
            return new ErrorInfo(3, "old file hash mismatch");
        }
        if (TextUtils.isEmpty(request.patchFilePath) || !new File(request.patchFilePath).isFile()) {
            return new ErrorInfo(4, "patch file missing");
        }
        if (!TextUtils.isEmpty(request.patchFileHash)
                && !request.patchFileHash.equalsIgnoreCase(FileHashUtils.getFileHash(new File(request.patchFilePath)))) {
            return new ErrorInfo(5, "patch file hash mismatch");
        }
        return new ErrorInfo(6, "no patch engine");
    }
}
