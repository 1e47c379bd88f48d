/*
 * Persists per-URL download state in a dedicated MMKV store: the last attempt time, ETag and
 * Last-Modified under prefixed keys built from the URL's MD5. It also keeps a JSON array of the
 * URLs that downloaded successfully. The methods are static and fetch the store through
 * MmkvManager.open on each call. The success-list methods are synchronized on the class, so
 * addSuccessUrl's read, merge and write can't interleave with another list update.
 */
package ixnoria;

import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.json2.JsonParser;
import app.storage.KvStores;
import app.storage.MmkvManager;

public class JsSdkStore extends KvStores {

    private static MMKV getKvStore() {
        return MmkvManager.open("js_update_cache_kv", 2);
    }


    /**
     * Example: key k is stored as "tag_k"; lastModifiedKey and requestTimeKey use "lm_" and "t_"
     * the same way.
     */
    public static String tagKey(String urlKey) {
        return "tag_" + urlKey;
    }


    public static String lastModifiedKey(String urlKey) {
        return "lm_" + urlKey;
    }

    private static final String SLK = "slk";


    /**
     * Any parse exception yields null, and each caller decides how to treat a null list.
     */
    public static synchronized List<String> getSuccessList(JsonParser gson) {
        String content = getKvStore().decodeString(SLK);

        List<String> alreadySuccessUrlList = null;
        try {
            alreadySuccessUrlList = gson.fromJson(content, new TypeToken<List<String>>() {}.getType());
        } catch (Exception ignored) {
        }
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "getSuccessList () -> " + alreadySuccessUrlList);
        }
        return alreadySuccessUrlList;
    }


    public static String requestTimeKey(String urlKey) {
        return "t_" + urlKey;
    }

    public static String getLastETag(String urlKey) {
        String eTagKey = tagKey(urlKey);
        final String eTag = getKvStore().decodeString(eTagKey);

        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "lastRequestETag () -> etag " + eTag);
        }
        return eTag;
    }


    public static String getLastModified(String urlKey) {
        String lastModifiedKey = lastModifiedKey(urlKey);
        String lastModified = getKvStore().decodeString(lastModifiedKey);

        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "lastRequestLastModified () -> lastModified " + lastModified);
        }
        return lastModified;
    }


    /**
     * Used with the prefixed keys from tagKey, lastModifiedKey and requestTimeKey.
     */
    public static void removeKey(final String key) {
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "removeByKey () -> key " + key);
        }
        getKvStore().remove(key);
    }

    public static void saveRequestTime(String urlKey) {
        String requestTimeKey = requestTimeKey(urlKey);
        // Stored as a long in milliseconds and read back by isRequestExpired.
        getKvStore().encode(requestTimeKey, System.currentTimeMillis());
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "saveRequestTime () -> ");
        }
    }

    public static void saveETag(String urlKey, String eTag) {
        String eTagKey = tagKey(urlKey);
        getKvStore().encode(eTagKey, eTag);
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "saveResponseETag () -> " + eTag);
        }
    }


    public static void saveLastModified(String urlKey, String lastModified) {
        String lastModifiedKey = lastModifiedKey(urlKey);
        getKvStore().encode(lastModifiedKey, lastModified);
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "saveResponseLastModified () -> " + lastModified);
        }
    }

    /**
     * The set removes duplicates, and the array order follows HashSet iteration, so it is not
     * stable across saves. Serialization errors are swallowed, leaving the previous value in
     * place.
     */
    public static synchronized void saveSuccessList(JsonParser gson, HashSet<String> sizeControlSet) {
        try {
            final String store = gson.toJson(new ArrayList<>(sizeControlSet));
            if (JsSdkCacheManager.debugEnabled) {
                Log.d("IxnoRia", "saveSuccessList () -> " + store);
            }
            getKvStore().encode(SLK, store);
        } catch (Exception ignored) {
        }
    }

    /**
     * Read, merge, write: adding a URL that is already present leaves the list's content
     * unchanged.
     */
    public static synchronized void addSuccessUrl(String url, JsonParser gson) {
        List<String> alreadySuccessUrlList = getSuccessList(gson);
        if (alreadySuccessUrlList == null) {
            alreadySuccessUrlList = new ArrayList<>();
        }
        HashSet<String> sizeControlSet = new HashSet<>(alreadySuccessUrlList);
        sizeControlSet.add(url);
        saveSuccessList(gson, sizeControlSet);
    }


    public static boolean isRequestExpired(String urlKey) {
        String key = requestTimeKey(urlKey);
        // A missing time defaults to -1, so a URL that was never requested counts as expired.
        long lastRequestTime = getKvStore().decodeLong(key, -1L);
        long now = System.currentTimeMillis();
        // This is 86,400,000 ms, which fits in an int before it widens to long.
        long oneDay = 24 * 60 * 60 * 1000;
        // The comparison is strictly greater, so a request exactly one day old still counts as
        // fresh.
        boolean result = now - lastRequestTime > oneDay;
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "timeIsLegal () -> key " + key + " lastRequest " + lastRequestTime + " result " + result);
        }
        return result;
    }

}
