package app.json3;

import android.text.TextUtils;

import dao.GameTableDao;

import app.json2.e_2;

import java.lang.reflect.Type;

import net.calnevio.store.datamanager.bean.DownloadInfo;
import net.calnevio.store.ahacomponent.bean.Tag;

import o9.a_2;

public class JsonConverter {

    public static String toJson(DownloadInfo[] infos) {
        return GameTableDao.downloadInfosToJson(infos);
    }

    /**
     * Returns null for null or empty input and for any exception thrown while parsing.
     */
    public static DownloadInfo[] parseDownloadInfos(String json) {
        if (!TextUtils.isEmpty(json)) {
            e_2 jsonParser = new e_2();
            // The anonymous subclass keeps the array element type for the parse call.
            Type type = new a_2<DownloadInfo[]>() {
            }.e();
            try {
                return jsonParser.k(json, type);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static Tag[] parseTags(String json) {
        if (!TextUtils.isEmpty(json)) {
            e_2 jsonParser = new e_2();
            try {
                return jsonParser.k(json, new a_2<Tag[]>() {
                }.e());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Null or zero-length arrays give null, not an empty JSON array.
     */
    public static String tagsToJson(Tag[] tags) {
        if (tags != null && tags.length != 0) {
            return new e_2().t(tags);
        }
        return null;
    }
}
