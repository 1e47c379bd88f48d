/*
 * Keeps one process-wide header map and copies it into every request passing through the
 * interceptor. putHeader writes under the write lock. intercept reads all entries under the read
 * lock, so a request never sees a map that is half changed. Every client built through
 * GameSdkRetrofitConfig shares this single instance, so a header put once reaches all of them.
 * Headers are added with addHeader, so a name the request already carries ends up with a second
 * value.
 */
package com.transsion.gamecore.httprequest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * interceptor that adds dynamic headers to every request
 */
public class HeaderDynamicInterceptor implements Interceptor {
    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * built object.
     */
    private static volatile HeaderDynamicInterceptor instance;
    /**
     * Each name maps to one value. A later put for the same name replaces the earlier value.
     */
    private final SimpleArrayMap<String, String> headers = new ArrayMap<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    private HeaderDynamicInterceptor() {
    }

    /**
     * put header field to http packet
     *
     * @param name  header name
     * @param value header value
     * @return the previous value for this name
     */
    public static String putHeader(String name, String value) {
        return getInstance().replaceHeader(name, value);
    }

    /**
     * Returns the value the name held before this put, or null if the name was new.
     */
    private String replaceHeader(String name, String value) {
        writeLock.lock();
        String last = headers.put(name, value);
        writeLock.unlock();
        return last;
    }

    /**
     * The lock is taken only while the instance is still null. The second read inside the lock
     * stops two threads from each creating an instance.
     */
    static HeaderDynamicInterceptor getInstance() {
        HeaderDynamicInterceptor i = instance;
        if (i == null) {
            synchronized (HeaderDynamicInterceptor.class) {
                i = instance;
                if (i == null) {
                    i = new HeaderDynamicInterceptor();
                    instance = i;
                }
            }
        }
        return i;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = null;
        readLock.lock();
        // The size and the indexed reads stay under the read lock together. A concurrent put
        // cannot then shift the indices in the middle of the loop.
        int count = headers.size();
        // With an empty map, no builder is made and the original request goes through unchanged.
        if (count > 0) {
            builder = request.newBuilder();
            for (int i = 0; i < count; ++i) {
                builder.addHeader(headers.keyAt(i), headers.valueAt(i));
            }
        }
        readLock.unlock();
        // chain.proceed runs after the lock is released. The network call therefore never holds
        // the lock or blocks putHeader.
        return chain.proceed(builder != null ? builder.build() : request);
    }
}
