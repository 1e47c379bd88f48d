/*
 * Reads a bundled asset as UTF-8 text through the application's asset manager and returns its
 * whole content, or an empty string on any failure.
 */
package net.calnevio.store.lanrolix.widget;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import app.context.AppContext;

public class AssetTextReader {
    public static String readAssetText(String filename) {
        try {
            AssetManager assets = AppContext.getApplication().getAssets();
            Reader reader = new InputStreamReader(assets.open(filename), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and nothing is put back between lines, so a file
            // holding "a\nb" returns "ab"; a missing file or read error falls into the catch and
            // yields "".
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
