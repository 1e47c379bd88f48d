package model;

import app.model.UnzipResponse;

/**
 * The check of a downloaded self-update file: status 200 = ready (patchFile), 1 = download the
 * same address again, 2 = delete it and download the full package. unzipResponse is set for a
 * patch zip.
 */
public class PatchCheckResult {
    public final int status;
    public final UnzipResponse unzipResponse;
    public final PatchFile patchFile;

    public PatchCheckResult(int status, UnzipResponse unzipResponse, PatchFile patchFile) {
        this.status = status;
        this.unzipResponse = unzipResponse;
        this.patchFile = patchFile;
    }

    /**
     * A checked file: the full package (full) or a patch to merge into the installed one, with the
     * hashes of the package it applies to and of the one it makes (null when not named).
     */
    public static class PatchFile {
        public final String path;
        public final boolean full;
        public final String oldFileHash;
        public final String newFileHash;

        public PatchFile(String path, boolean full) {
            this(path, full, null, null);
        }

        public PatchFile(String path, boolean full, String oldFileHash, String newFileHash) {
            this.path = path;
            this.full = full;
            this.oldFileHash = oldFileHash;
            this.newFileHash = newFileHash;
        }
    }
}
