/*
 * Unpacks a patch archive into a folder next to it and reads its config.json. An UnzipResponse
 * carries a status code: 2 for an empty path or missing file, 1 for a directory or non-zip header,
 * 4 for an output folder that cannot be cleared or a failed unzip. Code 3 means the config is
 * missing or has no patch name, and 0 means success. On success the config's patch name becomes an
 * absolute path inside the output folder. deleteRecursively clears a stale output folder before
 * unzipping.
 */
package net.calnevio.store.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import app.context.AppContext;
import app.json2.JsonParser;
import app.model.UnzipResponse;

import net.calnevio.store.bean.PatchFileConfig;
import net.calnevio.store.util.FileUtil;

public class PatchZipUtils {

    /**
     * A missing file counts as deleted. Children are removed depth-first, and the first failing
     * child stops the walk and returns false, leaving the remaining entries in place. A null
     * listing is treated as an empty folder.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] subFileArray = file.listFiles();
            int subFileNum = subFileArray == null ? 0 : subFileArray.length;
            boolean deleteSuccess = false;
            if (subFileNum > 0) {
                for (File subFile : subFileArray) {
                    deleteSuccess = deleteRecursively(subFile);
                    if (!deleteSuccess) {
                        break;
                    }
                }
                if (!deleteSuccess) {
                    return false;
                }
            }
            return file.delete();
        } else {
            return file.delete();
        }
    }

    public static UnzipResponse unzipPatch(String zipFile) {
        if (TextUtils.isEmpty(zipFile)) {
            return new UnzipResponse(2, "zip file path is empty", null, null);
        }
        File file = new File(zipFile);
        if (!file.exists()) {
            return new UnzipResponse(2, "zip file not exist", null, null);
        }
        if (file.isDirectory()) {
            return new UnzipResponse(1, "file is dir", null, null);
        }
        byte[] fileHead = readFileHead(file);
        if (!isZipHeader(fileHead)) {
            return new UnzipResponse(1, "file head is " + Arrays.toString(fileHead), null, null);
        }

        String fileName = file.getName();
        // The first dot is used, so "patch.v2.zip" gives "patch". "patch" has no dot and gives
        // "patch_extract", and ".zip" (dot at index 0) gives ".zip_extract".
        int suffixIndex = fileName.indexOf('.');
        String targetDir;
        if (suffixIndex > 0) {
            targetDir = fileName.substring(0, suffixIndex);
        } else {
            targetDir = fileName + "_extract";
        }

        String parentPath = file.getParent();
        if (TextUtils.isEmpty(parentPath)) {
            // Only a bare relative name has no parent; that case throws instead of returning a
            // status.
            throw new NullPointerException("File<" + zipFile + "> not dir file. but why not parent?");
        }
        String fileSeparator = File.separator;
        // For example, "/data/x/patch.zip" unpacks into "/data/x/patch".
        String outputPath = parentPath + fileSeparator + targetDir;
        File outputFile = new File(outputPath);
        // An existing output folder is removed first so files from an earlier unpack cannot mix
        // with the new ones.
        if (outputFile.exists()) {
            boolean deleteSuccess = deleteRecursively(outputFile);
            if (!deleteSuccess) {
                return new UnzipResponse(4, "output Dir<" + outputPath + "> has exist. and can not delete", null, null);
            }
        }
        Context context = AppContext.getApplication();
        boolean unzipSuccess = FileUtil.unzip(context, zipFile, outputPath);
        if (!unzipSuccess) {
            // The output path is still returned so the caller can find or clean up a partial
            // unpack.
            return new UnzipResponse(4, "unzip File<" + zipFile + "> fail", outputPath, null);
        }

        PatchFileConfig patchConfig = readPatchConfig(outputPath + fileSeparator + "config.json");
        if (patchConfig != null) {
            if (!TextUtils.isEmpty(patchConfig.patchName)) {
                // The relative name becomes absolute: "a.diff" in "/data/x/patch" becomes
                // "/data/x/patch/a.diff".
                patchConfig.patchName = outputPath + fileSeparator + patchConfig.patchName;
                return new UnzipResponse(0, null, outputPath, patchConfig);
            }
            return new UnzipResponse(3, "found config file,but patch name is empty", outputPath, null);
        }
        return new UnzipResponse(3, "not found config file", outputPath, null);
    }

    /**
     * Returns null for a missing file, a directory, or any read or parse exception, so callers
     * only need a null check.
     */
    public static PatchFileConfig readPatchConfig(String configFilePath) {
        File configFile = new File(configFilePath);
        if (!configFile.exists() || configFile.isDirectory()) {
            return null;
        }

        JsonParser jsonParser = new JsonParser();
        try (FileReader reader = new FileReader(configFilePath)) {
            PatchFileConfig config = jsonParser.fromJson(reader, PatchFileConfig.class);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    // zip local file header signature "PK\3\4"
    private static boolean isZipHeader(byte[] header) {
        // Null comes from a failed read. A file shorter than four bytes leaves zeros at the end of
        // the buffer and fails the match; a file holding only "PK", for instance, has 0 where 0x03
        // is expected.
        if (header == null) {
            return false;
        }
        byte[] zipHeader = {0x50, 0x4B, 0x03, 0x04};
        for (int i = 0; i < zipHeader.length; i++) {
            if (zipHeader[i] != header[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] readFileHead(File file) {
        byte[] buffer = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            buffer = new byte[4];
            // The byte count returned by read is not checked, so unread positions stay zero.
            fis.read(buffer);
        } catch (IOException e) {
            buffer = null;
        }
        return buffer;
    }

}
