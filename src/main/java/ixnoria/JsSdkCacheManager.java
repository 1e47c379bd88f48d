/*
 * Keeps local copies of a short list of remote JS SDK URLs and answers whether each URL has a
 * downloaded file. sync() reads the URL list from the default key-value store. It first deletes
 * cache entries for previously downloaded URLs that are no longer listed. It then downloads the
 * listed URLs one at a time, each download's callback starting the next. Results are persisted
 * through JsSdkStore and mirrored in an in-memory set that the interceptor reads, so that set is
 * only touched under the instance lock; files live under filesDir/jsSdkCache/<MD5 of
 * URL>/ahasdk.js.
 */
package ixnoria;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.common.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.context.AppContext;
import app.json2.JsonParser;
import app.storage.KvStores;
import net.calnevio.store.util.FileUtil;
import net.calnevio.store.util.Md5Util;
import net.calnevio.store.util.UriUtils;

import okhttp3.Request;
import okhttp3.Response;

public class JsSdkCacheManager {
    /**
     * Evaluated once at class load, so a change to the log level for the "IxnoRia" tag takes
     * effect only after the process restarts.
     */
    public final static boolean debugEnabled = Log.isLoggable("IxnoRia", Log.DEBUG);
    /**
     * In-memory mirror of the persisted success list; it is written from OkHttp callback threads
     * and read by interception calls, hence every access holds the lock on this.
     */
    private final Set<String> successUrls = new HashSet<>();
    private final JsonParser gson = new JsonParser();

    /**
     * The holder class is loaded on the first getInstance() call, which gives lazy, once-only
     * construction without explicit locking.
     */
    private static class InstanceHolder {
        // 初始化单例
        private static final JsSdkCacheManager instance = new JsSdkCacheManager();
    }

    // 提供全局访问点
    public static JsSdkCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    private JsSdkCacheManager() {
        // Loads the persisted success list so isSdkDownloaded answers correctly before the first
        // sync finishes.
        refreshSuccessSet();
    }

    /**
     * Takes URLs from the front of the list until one qualifies. Each pull re-enters here from its
     * callback on an OkHttp thread, so the list is consumed in order across threads and at most
     * one download runs per sync. Skipped entries recurse directly, at most ten deep because
     * loadPathList caps the list at ten.
     */
    private void processNext(final List<String> loadedPathList, JsonParser gson) {
        if (loadedPathList.isEmpty()) {
            if (debugEnabled) {
                Log.d("IxnoRia", "internalDeal () -> end .");
            }
            return;
        }
        String url = null;
        try {
            url = loadedPathList.remove(0);
        } catch (Exception ignore) {
        }

        // Only absolute http or https URLs with a parsable host are pulled; anything else is
        // dropped and the next entry is tried.
        if (url != null && UriUtils.getHost(url) != null && url.startsWith("http")) {
            singleTryPull(url, loadedPathList, gson);
        } else {
            processNext(loadedPathList, gson);
        }
    }

    /**
     * An entry in the persisted success list survives only if it also appears in the current path
     * list; for the others, the request-time, ETag and Last-Modified keys and the cache directory
     * are removed. Empty entries, and entries whose key can't be computed, are dropped from the
     * saved list without touching files. Example: success list [A, B] and path list [B, C] delete
     * A and save [B].
     */
    private void deleteStaleCache(final ArrayList<String> loadedList, JsonParser gson) {
        List<String> successUrlList = JsSdkStore.getSuccessList(gson);
        // With no readable success list there is nothing to compare against, so nothing is
        // deleted.
        if (successUrlList == null) {
            return;
        }

        HashSet<String> legalUrlSet = new HashSet<>();

        final HashSet<String> set = new HashSet<>(loadedList);
        for (String successUrl : successUrlList) {
            if (TextUtils.isEmpty(successUrl)) {
                continue;
            }
            if (set.contains(successUrl)) {
                legalUrlSet.add(successUrl);
                continue;
            }

            final String needDeleteKey = decodeUrl(successUrl);

            if (needDeleteKey == null) {
                continue;
            }

            JsSdkStore.removeKey(JsSdkStore.requestTimeKey(needDeleteKey));
            JsSdkStore.removeKey(JsSdkStore.tagKey(needDeleteKey));
            JsSdkStore.removeKey(JsSdkStore.lastModifiedKey(needDeleteKey));
            FileUtil.deleteRecursively(new File(getCacheDir(needDeleteKey)));
            if (debugEnabled) {
                Log.d("IxnoRia", "deleteDeal () -> url " + successUrl);
            }

        }
        // Overwrites the stored list with only the kept URLs, then reloads the in-memory set to
        // match it.
        JsSdkStore.saveSuccessList(gson, legalUrlSet);
        refreshSuccessSet();
    }

    public void sync() {
        if (debugEnabled) {
            Log.d("IxnoRia", "sync ()->");
        }
        final List<String> pathList = loadPathList();
        if (pathList == null) {
            return;
        }
        // Each step gets its own copy because processNext removes items from its list as it goes.
        deleteStaleCache(new ArrayList<>(pathList), gson);
        processNext(new ArrayList<>(pathList), gson);


    }

    @Nullable
    public static List<String> loadPathList() {
        String dataJson = KvStores.defaultStore().decodeString("IxnoRiaPathList");
        List<String> loadedPathList = null;
        try {
            // Any parse failure yields null, which makes sync() return without doing anything.
            loadedPathList = new JsonParser().fromJson(dataJson, new TypeToken<List<String>>() {}.getType());
            if (loadedPathList != null && loadedPathList.size() > 10) {
                // subList returns a view of the first ten entries; sync() copies it before
                // removing items.
                loadedPathList = loadedPathList.subList(0, 10);
            }
        } catch (Exception ignore) {
            loadedPathList = null;
        }

        if (debugEnabled) {
            Log.d("IxnoRia", "syncData () -> " + (loadedPathList == null ? "null" : loadedPathList.size()));
        }
        return loadedPathList;
    }


    /**
     * Downloads one URL when its last attempt is more than a day old, then continues the chain.
     */
    private void singleTryPull(String url, final List<String> loadedPathList, JsonParser gson) {
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "singleTryPull () -> .");
        }
        final String finalUrl = url;
        final String urlKey = decodeUrl(finalUrl);
        if (urlKey == null) {
            processNext(loadedPathList, gson);
            return;
        }

        // True when no attempt was recorded or the last one was over 24 hours ago; otherwise the
        // URL is skipped without a request.
        final boolean timeIsLegal = JsSdkStore.isRequestExpired(urlKey);
        if (!timeIsLegal) {
            processNext(loadedPathList, gson);
            return;
        }

        final String targetDir = getSdkFilePath(urlKey);

        JsSdkDownloader okHttpSdkDownloader = new JsSdkDownloader();
        okHttpSdkDownloader.setCallback(new JsSdkCallback() {
            @Override
            public void onSuccess(Response response) {
                if (debugEnabled) {
                    Log.d("IxnoRia", "singleTryPull () -> onSuccess .");
                }
                // Every outcome records the attempt time, so a failed or unchanged URL is not
                // retried for another 24 hours.
                JsSdkStore.saveRequestTime(urlKey);
                // Only success adds the URL to the persisted list; a 304 leaves the existing file
                // and list entry as they were.
                JsSdkStore.addSuccessUrl(finalUrl, gson);
                refreshSuccessSet();
                processNext(loadedPathList, gson);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (debugEnabled) {
                    Log.d("IxnoRia", "singleTryPull () -> onFailure .");
                }
                JsSdkStore.saveRequestTime(urlKey);
                processNext(loadedPathList, gson);
            }

            @Override
            public void onNotModified() {
                if (debugEnabled) {
                    Log.d("IxnoRia", "singleTryPull () -> notModified .");
                }
                JsSdkStore.saveRequestTime(urlKey);
                processNext(loadedPathList, gson);
            }
        });
        // An exception thrown here is swallowed; since no callback then runs, the remaining URLs
        // are not visited in this sync.
        try {
            okHttpSdkDownloader.download(finalUrl, urlKey, targetDir);
        } catch (Exception ignore) {

        }
    }

    private void refreshSuccessSet() {
        List<String> successUrlList = JsSdkStore.getSuccessList(gson);
        // A null list leaves the current set untouched rather than clearing it.
        if (successUrlList != null) {
            synchronized (this) {
                successUrls.clear();
                successUrls.addAll(successUrlList);
            }
        }
    }

    public List<String> getSuccessUrls() {
        synchronized (this) {
            // Returns a copy, so callers may add to it without affecting the shared set.
            return new ArrayList<>(successUrls);
        }
    }

    public boolean isSdkDownloaded(String url) {
        if (url == null) {
            return false;
        }
        synchronized (this) {
            return successUrls.contains(url);
        }
    }


    // 以 url 的 MD5 作为缓存 key
    @Nullable
    public static String decodeUrl(String url) {
        // Returns null when hashing throws, and callers treat null as having no cache entry.
        String key = null;
        try {
            key = Md5Util.md5OfString(url);
        } catch (Exception e) {
        }
        return key;
    }

    public static String getSdkFilePath(String key) {
        // Example: key k gives <filesDir>/jsSdkCache/k/ahasdk.js, the path the downloader writes
        // to and the interceptor reads from.
        return getCacheDir(key) + File.separator + "ahasdk.js";
    }

    public static String getCacheDir(String key) {
        return AppContext.getApplication().getFilesDir() + File.separator + "jsSdkCache" + File.separator + key;
    }

}
