package net.calnevio.store.diff;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

/**
 * Merges a patch request: checks its inputs (old file, patch file and their hashes), then hands the
 * old file and the patch (bsdiff's format) to jbsdiff, which writes the request's new file. A new
 * file hash that the request names must be the merged file's.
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
        if (hashDiffers(request.applyOldFileHash, new File(oldPath))) {
            return new ErrorInfo(3, "old file hash mismatch");
        }
        if (TextUtils.isEmpty(request.patchFilePath) || !new File(request.patchFilePath).isFile()) {
            return new ErrorInfo(4, "patch file missing");
        }
        if (hashDiffers(request.patchFileHash, new File(request.patchFilePath))) {
            return new ErrorInfo(5, "patch file hash mismatch");
        }
        File newFile = new File(request.newFilePath);
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(Files.toByteArray(new File(oldPath)), Files.toByteArray(new File(request.patchFilePath)), out);
        } catch (Exception e) {
            newFile.delete();
            return new ErrorInfo(6, "patch not applied: " + e);
        }
        if (hashDiffers(request.newFileHash, newFile)) {
            return new ErrorInfo(7, "new file hash mismatch");
        }
        return null;
    }

    /** A hash that the request names and that the file's doesn't match; no hash named checks nothing. */
    private static boolean hashDiffers(String hash, File file) {
        return !TextUtils.isEmpty(hash) && !hash.equalsIgnoreCase(FileHashUtils.getFileHash(file));
    }
}
