package net.calnevio.store.diff;

import java.io.File;

import net.calnevio.store.util.Md5Util;

/**
 * The hash the patch requests name files by: the file's MD5 in hex, null when it cannot be read.
 */
public class FileHashUtils {

    public static String getFileHash(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return Md5Util.md5OfFile(file);
    }
}
