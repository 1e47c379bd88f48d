/*
 * Runs an extra list of interceptors as a nested chain inside the real OkHttp chain, using
 * OkHttp's internal RealInterceptorChain class. On the first entry, the interceptor saves the
 * outer chain in pendingChain and starts the nested chain at index 0. When the nested chain
 * reaches this interceptor again, that second entry takes the saved chain and continues the outer
 * request. pendingChain is one plain field, so it holds the outer chain only between the two
 * entries of a single request.
 */
package com.transsion.gamecore.httprequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

public class HookInterceptor implements Interceptor {
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final Object lock = new Object();
    private Chain pendingChain;

    private HookInterceptor() {
    }

    /**
     * Returns a snapshot copy taken under the lock, so the nested chain iterates a list that later
     * changes cannot alter. When the list is empty, an empty list is returned.
     */
    private List<Interceptor> copyInterceptors() {
        synchronized (lock) {
            if (interceptors.size() > 0) {
                return new ArrayList<>(interceptors);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Runs the extra interceptors in a nested chain; when that chain reaches this
     * interceptor again, the saved outer chain continues the request.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // A non-null pendingChain means this is the re-entry from the nested chain. The field is
        // cleared first, and the saved outer chain then proceeds with its own request.
        Chain pending = this.pendingChain;
        if (pending != null) {
            this.pendingChain = null;
            return pending.proceed(pending.request());
        }
        // The outer chain is saved before the nested chain is built, so that the re-entry can find
        // it.
        this.pendingChain = chain;
        if (chain instanceof RealInterceptorChain) {
            List<Interceptor> list = copyInterceptors();
            if (list.size() > 0) {
                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                // The nested chain reuses the outer chain's stream allocation, stream, connection,
                // call, event listener and three timeouts. Only the interceptor list differs, and
                // it starts at index 0.
                RealInterceptorChain newChain = new RealInterceptorChain(list,
                                                                         realChain.streamAllocation(),
                                                                         realChain.httpStream(),
                                                                         (RealConnection) realChain.connection(), 0,
                                                                         realChain.request(),
                                                                         realChain.call(),
                                                                         realChain.eventListener(),
                                                                         realChain.connectTimeoutMillis(),
                                                                         realChain.readTimeoutMillis(),
                                                                         realChain.writeTimeoutMillis());
                // The response from the nested chain comes back through the re-entry above, and is
                // returned to the outer caller.
                return newChain.proceed(chain.request());
            }
        }
        // This path covers two cases: no extra interceptors, or a chain that is not a
        // RealInterceptorChain. The saved chain is cleared and the request proceeds normally.
        this.pendingChain = null;
        return chain.proceed(chain.request());
    }
}
