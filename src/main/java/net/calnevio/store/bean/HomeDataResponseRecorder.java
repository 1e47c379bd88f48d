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
 * Each read parses the file anew: the feed's sections gather their rows when shown, so a section
 * object handed out twice would list its rows twice.
 */
public final class HomeDataResponseRecorder {
    private static final String TAG = "HomeDataRecorder";
    private static final String FILE_NAME = "home_data_response.json";

    private HomeDataResponseRecorder() {
    }

    private static File file() {
        return new File(AppContext.getApplication().getFilesDir(), FILE_NAME);
    }

    public static synchronized HomeDataResponse readHomeDataResponseList() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().fromJson(reader, HomeDataResponse.class);
        } catch (Exception e) {
            Log.w(TAG, "read failed", e);
        }
        return null;
    }

    public static synchronized void writeHomeDataResponseList(HomeDataResponse response) {
        if (response == null) {
            return;
        }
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
