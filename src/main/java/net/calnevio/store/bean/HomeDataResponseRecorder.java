package net.calnevio.store.bean;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import app.context.AppContext;
import app.json2.JsonParser;

/**
 * Keeps the last home feed in a file, so the home screen shows it before the network answers.
 * The last one read or written is also kept in memory.
 */
public final class HomeDataResponseRecorder {
    private static final String TAG = "HomeDataRecorder";
    private static final String FILE_NAME = "home_data_response.json";
    private static volatile HomeDataResponse cached;

    private HomeDataResponseRecorder() {
    }

    private static File file() {
        return new File(AppContext.getApplication().getFilesDir(), FILE_NAME);
    }

    public static synchronized HomeDataResponse readHomeDataResponseList() {
        if (cached != null) {
            return cached;
        }
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            cached = new JsonParser().fromJson(reader, HomeDataResponse.class);
        } catch (Exception e) {
            Log.w(TAG, "read failed", e);
        }
        return cached;
    }

    public static synchronized void writeHomeDataResponseList(HomeDataResponse response) {
        if (response == null) {
            return;
        }
        cached = response;
        File file = file();
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            writer.write(new JsonParser().toJson(response));
        } catch (Exception e) {
            Log.w(TAG, "write failed", e);
            return;
        }
        if (!tmp.renameTo(file)) {
            Log.w(TAG, "rename failed");
        }
    }
}
