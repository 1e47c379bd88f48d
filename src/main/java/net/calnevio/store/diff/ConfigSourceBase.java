/*
 * Picks the check from the request's fullDownload flag and returns a PatchCheckResult whose code
 * gives the outcome: 1 when no file lies at the path, 2 when the file fails its check, and 200
 * with a PatchFile that is ready to install or merge.
 */
package net.calnevio.store.diff;

import android.text.TextUtils;

import java.io.File;

import app.context.AppContext;
import app.model.UnzipResponse;
import model.PatchCheckResult;
import net.calnevio.store.base.PatchZipUtils;

/**
 * Checks the downloaded file of a request: a full package must be a readable APK, a patch zip
 * must unzip to a patch file.
 */
public class ConfigSourceBase {
    private final DiffRequest2 request;

    public ConfigSourceBase(DiffRequest2 request) {
        this.request = request;
    }

    public PatchCheckResult check() {
        String path = request.downloadedPath;
        // An empty path, or a path that is missing or is a directory, gives code 1 before any
        // parsing starts.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return new PatchCheckResult(1, null, null);
        }
        if (request.fullDownload) {
            // getPackageArchiveInfo returns null for a file the package manager cannot parse as an
            // APK, so a broken download gives code 2.
            boolean apk = AppContext.getApplication().getPackageManager().getPackageArchiveInfo(path, 0) != null;
            return apk ? new PatchCheckResult(200, null, new PatchCheckResult.PatchFile(path, true))
                    : new PatchCheckResult(2, null, null);
        }
        UnzipResponse unzip = PatchZipUtils.unzipPatch(path);
        // Success needs all three: unzip code 0, a config, and the named patch file on disk. The
        // config's old and new hashes go on to the merge.
        if (unzip.code == 0 && unzip.patchFileConfig != null && new File(unzip.patchFileConfig.patchName).isFile()) {
            return new PatchCheckResult(200, unzip, new PatchCheckResult.PatchFile(unzip.patchFileConfig.patchName, false,
                    unzip.patchFileConfig.oldFileHash, unzip.patchFileConfig.newFileHash));
        }
        return new PatchCheckResult(2, unzip, null);
    }
}
