/*
 * File and image helpers: deleting files and directory trees, rendering a View into a Bitmap,
 * saving bitmaps as JPEG to app storage or MediaStore, and unpacking zip archives from disk or app
 * assets. Extraction goes through unzipFile, which checks each entry path against the target
 * directory and then hands each file entry to writeStreamToFile, which copies from the shared
 * ZipInputStream. Most methods report failure as null or false, but unzipFile lets IOException and
 * its path-check exceptions escape.
 */
package net.calnevio.store.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /**
     * Zip paths starting with this prefix are opened from the APK assets, after the prefix is
     * stripped to get the asset name.
     */
    private static final String ASSETS_PREFIX = "file:///android_asset/";

    public static void deleteFile(String filePath) {
        // Only an existing regular file is deleted; directories and missing paths are ignored.
        File file = getExistingFile(filePath);
        if (file != null) {
            file.delete();
        }
    }

    public static boolean deleteRecursively(File f) {
        if (!f.exists()) return true;

        if (f.isDirectory()) {
            File[] entries = f.listFiles();
            // listFiles returns null when the directory cannot be listed; that case is treated
            // like an empty directory, and the directory is deleted directly.
            int length = entries == null ? 0 : entries.length;
            boolean result = false;
            if (length > 0) {
                for (File entry : entries) {
                    result = deleteRecursively(entry);
                    // Depth-first: the first child that fails stops the walk, and the directory is
                    // left in place with false returned.
                    if (!result) break;
                }
                if (!result) return false;
            }
            return f.delete();
        } else {
            return f.delete();
        }
    }

    public static Bitmap captureViewBitmap(View view, int bgColor) {
        if (view == null)
            return null;
        int w = view.getWidth();
        int h = view.getHeight();
        // Only when both sizes are 0 is the view measured without constraints and laid out at the
        // origin; if just one is 0, Bitmap.createBitmap receives a zero size and throws.
        if (w == 0 && h == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(bgColor);
        view.draw(canvas);
        return bitmap;
    }

    public static File getExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file;
        }
        return null;
    }

    public static boolean fileExists(String filePath) {
        return null != getExistingFile(filePath);
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 0: path dir
     * 1: setting background
     * 2: image name
     **/
    public static String saveBitmap(Context context, String path, Bitmap settingBgBitmap, String name) {
        String imagePath = null;
        if (settingBgBitmap == null) {
            return null;
        }
        boolean success = false;
        File file = new File(context.getExternalFilesDir(path), name);
        // The file sits in the app-specific external directory named by path; try-with-resources
        // closes the stream.
        try (OutputStream outStream = new FileOutputStream(file)) {
            success = settingBgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The absolute path is returned only when compress reported success; an IOException or a
        // failed compress yields null.
        if (success) {
            imagePath = file.getAbsolutePath();
        }
        return imagePath;
    }

    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        // create image insert information
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, fileName);
        ContentResolver contentResolver = context.getContentResolver();
        // The MediaStore row is inserted before any bytes are written; the uri returned is
        // non-null whenever the insert succeeded, even if opening or writing the stream then
        // failed.
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 解压缩
     */
    public static boolean unzip(Context context, String zipFileName, String path) {
        try {
            // Only IOException becomes false; IllegalArgumentException and SecurityException from
            // unzipFile still reach the caller.
            return unzipFile(context, zipFileName, path);
        } catch (IOException e) {
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    public static boolean unzipFile(Context context, String zipFileName, String path) throws IOException {
        Objects.requireNonNull(zipFileName, "zipFileName is empty");
        // For an asset path, UriUtils.parse must accept the whole string and the part after the
        // prefix must be non-empty; otherwise IllegalArgumentException is thrown.
        boolean isAssets = zipFileName.startsWith(ASSETS_PREFIX);
        if (isAssets) {
            if (UriUtils.parse(zipFileName) == null) {
                throw new IllegalArgumentException("zipFileName = " + zipFileName);
            }
            zipFileName = zipFileName.substring(ASSETS_PREFIX.length());
            if (zipFileName.isEmpty()) {
                throw new IllegalArgumentException("path is null , zipFileName = " + zipFileName);
            }
        }
        try (InputStream in = isAssets ? context.getAssets().open(zipFileName) : new FileInputStream(zipFileName);
             ZipInputStream zipIn = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                String entryName = entry.getName();
                // Zip-slip guard: each entry's canonical target must equal the destination or
                // start with it plus a separator; e.g. with destination /data/out, entry ../x
                // resolves to /data/x and raises SecurityException, and the separator keeps
                // /data/out2 from passing as a child.
                String canonicalPath = new File(path).getCanonicalPath();
                String canonicalPathNext = new File(path, entryName).getCanonicalPath();
                if (!canonicalPathNext.equals(canonicalPath)
                        && !canonicalPathNext.startsWith(canonicalPath + File.separator)) {
                    throw new SecurityException("zip file path is not safe, zipFileNamee: " + zipFileName + ", name: " + entryName + ", canonicalPath:" + canonicalPathNext);
                }
                // Directory entries only create folders; writeStreamToFile creates any missing
                // parents of file entries itself.
                if (entry.isDirectory()) {
                    new File(path, entryName).mkdirs();
                } else {
                    // writeStreamToFile reads zipIn until the current entry ends, so entries are
                    // copied one after another from the same stream; the first failed write stops
                    // extraction with false.
                    if (!writeStreamToFile(zipIn, path + File.separator + entryName)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    public static boolean writeStreamToFile(InputStream inputStream, String filePath) throws IOException {
        File targetFile = new File(filePath);
        File parentFile = targetFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A directory in the way is removed first; File.delete fails on a non-empty directory, and
        // this method then returns false.
        if (targetFile.exists() && targetFile.isDirectory()) {// delete if it's a path
            if (!targetFile.delete()) {
                return false;
            }
        }
        if (!targetFile.exists()) {
            try {
                if (!targetFile.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                // A failure to create the file is reported as false, while an IOException during
                // the copy below is rethrown.
                return false;
            }
        }
        // The input is read in 1 KB chunks and left open; closing it is the caller's job.
        try (FileOutputStream fOut = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            int c;
            while ((c = inputStream.read(buffer)) != -1) {
                fOut.write(buffer, 0, c);
            }
        } catch (IOException e) {
            throw e;
        }
        return true;
    }
}
