/*
 * Checks a downloaded item's temporary file against its expected hash. resolvePath hashes the file
 * at tempFilePath with the algorithm named by hashType and returns the digest as lowercase hex.
 * isPathValid compares that result with fileHash and treats a null result as a pass.
 */
package com.transsion.game.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHashVerifier implements DownloadPathChecker {

    /**
     * A path that is not a regular file, including a missing one, yields null, so isPathValid
     * accepts it; the file is read in 1024-byte chunks.
     */
    static String computeFileDigest(File pathname, MessageDigest digest) {

        if (!pathname.isFile()) {
            return null;
        } else if (!pathname.exists()) {
            return null;
        } else {
            byte[] buffer = new byte[1024];

            try (FileInputStream fis = new FileInputStream(pathname)) {
                while (true) {
                    int size = fis.read(buffer, 0, 1024);
                    if (size == -1) {
                        break;
                    }

                    digest.update(buffer, 0, size);
                }
            } catch (Exception e) {
                // A read error gives a digest that matches no hash, so the file fails the check.
                return "";
            }

            return DownloadKeyGenerator.toHex(digest.digest());
        }
    }

    @Override
    public String resolvePath(DownloadItemInfo downloadItem) {
        String hashType = downloadItem.hashType;

        if (TextUtils.isEmpty(hashType)) {
            return null;
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(hashType);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name throws instead of yielding pass or fail.
            throw new RuntimeException(e);
        }

        File pathname = new File(downloadItem.tempFilePath);
        return computeFileDigest(pathname, digest);
    }

    @Override
    public boolean isPathValid(DownloadItemInfo downloadItem, String actualHash) {
        // The comparison is case-sensitive and the digest is lowercase hex, so fileHash matches
        // only when written in lowercase.
        return actualHash == null || actualHash.equals(downloadItem.fileHash);
    }
}
