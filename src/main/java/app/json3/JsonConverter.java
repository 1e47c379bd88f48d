/*
 * Converts download-info and tag arrays to and from JSON. Download infos are serialized by the
 * table DAO and parsed through a Gson type token, while tags go both ways through a fresh
 * JsonParser. Parsing returns null for empty input or for any exception, so callers must check for
 * null rather than catch errors.
 */
package app.json3;

import android.text.TextUtils;

import dao.GameTableDao;

import app.json2.JsonParser;

import java.lang.reflect.Type;

import net.calnevio.store.datamanager.bean.DownloadInfo;
import net.calnevio.store.ahacomponent.bean.Tag;

import com.google.gson.reflect.TypeToken;

public class JsonConverter {

    public static String toJson(DownloadInfo[] infos) {
        return GameTableDao.downloadInfosToJson(infos);
    }

    public static DownloadInfo[] parseDownloadInfos(String json) {
        if (!TextUtils.isEmpty(json)) {
            JsonParser jsonParser = new JsonParser();
            // The anonymous TypeToken subclass captures the array type DownloadInfo[] at runtime,
            // so the parser knows which element type to build.
            Type type = new TypeToken<DownloadInfo[]>() {
            }.getType();
            try {
                return jsonParser.fromJson(json, type);
            } catch (Exception ignored) {
            }
        }
        // Reached for null or empty text and whenever parsing threw, so malformed JSON yields null
        // without any error.
        return null;
    }

    public static Tag[] parseTags(String json) {
        if (!TextUtils.isEmpty(json)) {
            JsonParser jsonParser = new JsonParser();
            try {
                return jsonParser.fromJson(json, new TypeToken<Tag[]>() {
                }.getType());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static String tagsToJson(Tag[] tags) {
        // Null and empty arrays both give null rather than "[]", so an empty array sent through
        // tagsToJson and then parseTags comes back as null.
        if (tags != null && tags.length != 0) {
            return new JsonParser().toJson(tags);
        }
        return null;
    }
}
