/*
 * File helpers for the ad code. They pick a storage root (external app files when mounted, else
 * internal files), delete a directory tree, read a text file, turn a path into a shareable Uri,
 * and search a folder tree for index.html. getCacheDirPath caches the external directory in a
 * static field shared by all callers.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.cloud.hisavana.sdk.AppContextHolder;

import com.cloud.hisavana.sdk.AdLogger;
import com.cloud.hisavana.sdk.api.config.AdManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    /**
     * Looked up from the first context that reaches it while storage is mounted, then kept; a null
     * result is looked up again on the next call. volatile lets other threads see the stored
     * value.
     */
    private volatile static File externalFilesDir;

    public static void deleteRecursively(File f) {
        // Does nothing for null, a missing path or a plain file.
        if (f == null || !f.exists() || !f.isDirectory()) {
            return;
        }
        File[] listFiles = f.listFiles();
        // A directory that lists no entries, or whose listing fails, returns before the final
        // delete.
        if (listFiles == null || listFiles.length <= 0) {
            return;
        }
        // Children go first because File.delete removes a directory only when it is empty.
        for (File file : listFiles) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteRecursively(file);
            }
        }
        f.delete();
    }

    public static String getCacheDirPath(Context context) {
        String externalStorageState = "";
        // Either error is swallowed and the state stays empty, so the internal directory is used.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e){
        }

        if(Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            if (externalFilesDir == null) {
                externalFilesDir = context.getExternalFilesDir(null);
            }
            // The cached directory is used only while it exists. Otherwise the internal files
            // directory is tried, and "" comes back when neither exists.
            if(externalFilesDir != null && externalFilesDir.exists()) {
                return externalFilesDir.getAbsolutePath();
            }
        }

        File cacheFolderPath = context.getFilesDir();
        if(cacheFolderPath != null && cacheFolderPath.exists()) {
            return cacheFolderPath.getAbsolutePath();
        }
        return "";
    }

    public static String readFileToString(String fileName) {
        // An empty name gives "". A missing path, a directory, empty content or a read error give
        // null, so callers must handle both.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        File file = new File(fileName);

        if (!file.exists()) {
            return null;
        }

        if(file.isFile()){
            FileReader reader = null;

            try {
                // FileReader decodes with the platform default charset, 1024 characters per read,
                // until read returns -1.
                reader = new FileReader(file);
                char[] chars = new char[1024];
                StringBuffer stringBuffer = new StringBuffer();
                int len;

                while (true) {

                    len = reader.read(chars);

                    if(len == -1){
                        break;
                    }
                    stringBuffer.append(chars, 0, len);
                }

                String dataString = "";
                if(stringBuffer.length() == 0){
                    return null;
                }
                // 读取成功后打印内容（仅调试模式下输出全文）
                AdLogger.getInstance().debug("ssp", AdManager.isDebug() ? stringBuffer.toString(): dataString);

                reader.close();
                return stringBuffer.toString();
            } catch(Exception e){
                AdLogger.getInstance().debug("ssp", Log.getStackTraceString(e));
            } finally {
                if(reader != null){
                    try {
                        reader.close();
                    } catch (IOException ioException) {
                        AdLogger.getInstance().debug("ssp", Log.getStackTraceString(ioException));
                    }
                }
            }

        }

        return null;
    }

    public static Uri getFileUri(String path) {
        try {
            if(TextUtils.isEmpty(path)){
                return null;
            }
            File file = new File(path);
            if(!file.exists()){
                return null;
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return FileProvider.getUriForFile(AppContextHolder.getContext(), AppContextHolder.getContext().getApplicationContext().getPackageName() + ".provider", file);
            }
            return Uri.fromFile(file);
        } catch (Exception exception) {
            AdLogger.getInstance().error("ssp", Log.getStackTraceString(exception));
        }
        return null;
    }

    /**
     * Searches depth-first, so a subdirectory is searched as soon as it is listed. listFiles order
     * is not defined, so with several matches the result may vary. Returns "" when the path is
     * missing or nothing matches.
     */
    public static String findIndexHtml(String filePath) {
        File file = new File(filePath);
        if(file.exists()){
            File[] files = file.listFiles();
            if(files != null){
                for (File file1 : files) {
                    if(file1 == null){
                        continue;
                    }
                    if(file1.isDirectory()){
                        String indexFilePath = findIndexHtml(file1.getAbsolutePath());
                        if(!TextUtils.isEmpty(indexFilePath)){
                            return indexFilePath;
                        }
                        continue;
                    }
                    if(file1.getName().equals("index.html")){
                        return file1.getAbsolutePath();
                    }
                }
            }
        }
        return "";
    }


}
