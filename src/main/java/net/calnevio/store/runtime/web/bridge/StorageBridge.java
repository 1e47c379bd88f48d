/*
 * Gives web pages key-value storage split by the host of the WebView's current URL. The host is
 * hashed into a store name, and a flag can be appended to get a separate store. Values live in
 * MMKV files under the app cache directory. Open MMKV instances are shared through a small
 * access-ordered cache, held by a weakly referenced singleton. Every read, write and remove locks
 * that cache, so concurrent bridge calls run one at a time.
 */
package net.calnevio.store.runtime.web.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import app.context.AppContext;
import app.storage.KvStores;
import app.storage.MmkvManager;
import app.webcache.CacheUtils;

import annotations.BridgeMethod;
import annotations.BridgeParam;
import callback.BridgeContext;

import com.tencent.mmkv.MMKV;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.calnevio.store.util.Md5Util;

public class StorageBridge {

    /**
     * While any bridge holds this strong reference, the weak singleton cannot be collected, and
     * its cached MMKV instances stay open.
     */
    private final StorageKV storageKV;

    public StorageBridge() {
        this.storageKV = StorageKV.getInstance();
    }

    /**
     * 从 webview 解析存储名：webview -> url -> host -> 存储名。
     */
    private String resolveHost(WebView webView) {
        if (webView == null) {
            return null;
        }
        // Any exception while reading or parsing the URL, such as for a null URL, yields null; so
        // does a URL without a host.
        try {
            String url = webView.getUrl();
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                return toStorageName(host);
            }
        } catch (Exception ignored) {
            // ignore
        }
        return null;
    }

    /**
     * 当前 WebView 的 host 下、以 flag 区分的独立存储名：host 的存储名加上 flag。
     */
    private String resolveFlagName(BridgeContext ctx, String flag) {
        String host = ctx == null ? null : resolveHost(ctx.getWebView());
        // Example: host example.com with flag "save" gives the hash of example.com followed
        // directly by "save", a store separate from the plain host store; an empty flag or an
        // unresolved host gives null.
        return TextUtils.isEmpty(host) || TextUtils.isEmpty(flag) ? null : host + flag;
    }

    /**
     * 将 host 转为存储名。
     */
    private String toStorageName(String host) {
        return Md5Util.md5OfString(host);
    }

    private String read(String name, String key) {
        // openKv has no lock of its own, so all cache access goes through this monitor; the lock
        // also covers the MMKV calls, so the read-then-write in write cannot interleave within
        // this process.
        synchronized (StorageKV.cache) {
            MMKV kv = storageKV.openKv(name);
            return kv.decodeString(key);
        }
    }

    private String write(String name, String key, String value) {
        synchronized (StorageKV.cache) {
            MMKV kv = storageKV.openKv(name);
            // The previous value, null if absent, is read before the overwrite so that put and
            // putPlus can return it.
            String old = kv.decodeString(key);
            kv.encode(key, value);
            return old;
        }
    }

    private boolean remove(String name, String key) {
        synchronized (StorageKV.cache) {
            MMKV kv = storageKV.openKv(name);
            kv.removeValueForKey(key);
            // Returns true whenever a store name resolved, whether or not the key existed.
            return true;
        }
    }

    // ---------- storage.get ----------
    // 使用当前 WebView 的 host 对应的存储名
    @BridgeMethod(path = "/storage/get")
    public String get(BridgeContext ctx, @BridgeParam("key") String key) {
        if (ctx == null) {
            return null;
        }
        // With no WebView or no host, nothing is read and null is returned, the same as for a
        // missing key.
        String name = resolveHost(ctx.getWebView());
        if (!TextUtils.isEmpty(name)) {
            return read(name, key);
        }
        return null;
    }

    // ---------- storage.getPlus ----------
    // 使用当前 WebView 的 host 下由 flag 指定的独立存储名
    @BridgeMethod(path = "/storage/getPlus")
    public String getPlus(BridgeContext ctx, @BridgeParam("flag") String flag, @BridgeParam("key") String key) {
        String name = resolveFlagName(ctx, flag);
        if (!TextUtils.isEmpty(name)) {
            return read(name, key);
        }
        return null;
    }

    // ---------- storage.put ----------
    // 使用当前 WebView 的 host 对应的存储名，返回旧值
    @BridgeMethod(path = "/storage/put")
    public String put(BridgeContext ctx, @BridgeParam("key") String key, @BridgeParam("value") String value) {
        if (ctx == null) {
            return null;
        }
        String name = resolveHost(ctx.getWebView());
        if (!TextUtils.isEmpty(name)) {
            // Returns the replaced value, so null means either no previous value or no resolvable
            // host.
            return write(name, key, value);
        }
        return null;
    }

    // ---------- storage.putPlus ----------
    // 使用当前 WebView 的 host 下由 flag 指定的独立存储名，返回旧值
    @BridgeMethod(path = "/storage/putPlus")
    public String putPlus(BridgeContext ctx, @BridgeParam("flag") String flag, @BridgeParam("key") String key, @BridgeParam("value") String value) {
        String name = resolveFlagName(ctx, flag);
        if (!TextUtils.isEmpty(name)) {
            return write(name, key, value);
        }
        return null;
    }

    // ---------- storage.remove ----------
    // 使用当前 WebView 的 host 对应的存储名
    @BridgeMethod(path = "/storage/remove")
    public boolean remove(BridgeContext ctx, @BridgeParam("key") String key) {
        if (ctx == null) {
            return false;
        }
        String name = resolveHost(ctx.getWebView());
        if (!TextUtils.isEmpty(name)) {
            return remove(name, key);
        }
        return false;
    }

    // ---------- storage.removePlus ----------
    // 使用当前 WebView 的 host 下由 flag 指定的独立存储名
    @BridgeMethod(path = "/storage/removePlus")
    public boolean removePlus(BridgeContext ctx, @BridgeParam("flag") String flag, @BridgeParam("key") String key) {
        String name = resolveFlagName(ctx, flag);
        if (!TextUtils.isEmpty(name)) {
            return remove(name, key);
        }
        return false;
    }

    static class MMKVStorage extends KvStores {

        /**
         * Every store is opened in the "wv_kv_storage" directory under the app cache base, in
         * multi-process mode.
         */
        public static MMKV openMmkv(String name) {
            Context context = AppContext.getApplication();
            String cacheDir = CacheUtils.getCacheBaseDir(context) + "wv_kv_storage";
            return MmkvManager.openNamed(cacheDir, name, MMKV.MULTI_PROCESS_MODE);
        }

    }

    /**
     * 按存储名缓存 MMKV 实例（按访问顺序，达到 4 个时淘汰最久未用的），
     * 单例以弱引用持有，被回收后释放全部缓存。
     */
    static class StorageKV {

        /**
         * The third argument true makes the map access-ordered: each get moves its entry to the
         * end, so the first entry is always the least recently used. The map also serves as the
         * lock for all store operations.
         */
        static final LinkedHashMap<String, MMKV> cache = new LinkedHashMap<>(4, 0.75f, true);

        private StorageKV() {

        }

        static void releaseAll() {
            synchronized (cache) {
                clearAllCaches();
            }
        }

        private static void clearAllCaches() {
            if (!cache.isEmpty()) {
                for (Map.Entry<String, MMKV> entry : cache.entrySet()) {
                    MMKV value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    value.clearMemoryCache();
                }
                cache.clear();
            }
        }

        private void trimCache() {
            // Evicts from the least recently used end until fewer than four remain, so at most
            // three instances stay cached after openKv. Example: with A, B, C cached and D opened,
            // the size reaches 4 and A is dropped, leaving B, C, D.
            while (cache.size() >= 4) {
                Set<Map.Entry<String, MMKV>> entries = cache.entrySet();
                Iterator<Map.Entry<String, MMKV>> iterator = entries.iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String, MMKV> entry = iterator.next();
                    MMKV value = entry.getValue();
                    if (value != null) {
                        value.clearMemoryCache();
                    }
                    iterator.remove();
                }
            }
        }

        private static volatile WeakReference<StorageKV> instance;

        public static StorageKV getInstance() {
            // Double-checked creation: a new instance is made when none exists or the last one was
            // collected; the volatile field makes the new reference visible to other threads.
            WeakReference<StorageKV> gcProbe = instance;
            if (gcProbe == null || gcProbe.get() == null) {
                synchronized (StorageKV.class) {
                    gcProbe = instance;
                    if (gcProbe == null || gcProbe.get() == null) {
                        ReferenceQueue<StorageKV> queue = new ReferenceQueue<>();
                        StorageKV newInstance = new StorageKV();
                        gcProbe = new WeakReference<>(newInstance, queue);
                        instance = gcProbe;
                        watchReleased(queue);
                    }
                }
            }
            return gcProbe.get();
        }

        // 等待实例被回收后释放所有缓存
        private static void watchReleased(ReferenceQueue<StorageKV> queue) {
            // Each created instance gets one thread that blocks on its queue. Once the instance is
            // collected, the thread clears the static cache, which would otherwise outlive the
            // instance.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (queue.remove() != null) {
                            releaseAll();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        private MMKV openKv(String name) {
            // A hit or a new put moves the entry to the most recent end before trimming, so the
            // instance returned here is never the one evicted.
            MMKV mmkv = cache.get(name);
            if (mmkv == null) {
                mmkv = MMKVStorage.openMmkv(name);
                cache.put(name, mmkv);
            }
            trimCache();
            return mmkv;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }

}
