/*
 * Reads text files from the application's assets and turns a JSON array into a list of Game
 * objects. Both methods swallow failures and return an empty string or an empty list, so callers
 * test for emptiness instead of catching exceptions.
 */
package net.calnevio.store.runtime.web.InternalWebGame;

import android.text.TextUtils;

import app.json2.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.bean.Game;

import com.google.gson.reflect.TypeToken;

public class AssetGameLoader {

    /**
     * Lines are joined without separators, so any line breaks in the asset are dropped. Any
     * exception, such as a missing asset or a read error, yields an empty string.
     */
    public static String readAsset(String path) {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    AppContext.getApplication().getAssets().open(path), StandardCharsets.UTF_8);

            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            bufReader.close();
            inputReader.close();
            return builder.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Always returns a fresh mutable list. Null or empty input, or JSON that fails to parse into a
     * Game list, gives an empty list.
     */
    public static List<Game> parseGames(String configJson, JsonParser parser) {
        List<Game> ret = new ArrayList<>();
        if (TextUtils.isEmpty(configJson)) {
            return ret;
        }
        try {
            List<Game> json = parser.fromJson(configJson, new TypeToken<List<Game>>() {
            }.getType());
            ret.addAll(json);
        } catch (Exception ignored) {
        }

        return ret;
    }
}
