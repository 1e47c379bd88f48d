/*
 * Shared fluent base for request builders, holding the URL, tag, headers, timeouts, retry,
 * redirect, TLS and connection-reuse settings that subclasses pass to their request tasks. Each
 * setter returns this cast to T, so chained calls keep the subclass type.
 */
package app.network.request;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class RequestBuilder2<T extends RequestBuilder2>{
    protected Object tag;
    protected String url;
    /**
     * Insertion order is kept, and adding an existing key replaces its value in place.
     */
    protected Map<String, String> headers = new LinkedHashMap<String, String>();
    protected boolean retryEnabled = true;
    /**
     * Defaults: 10,000 for each timeout, retries on, redirects not followed, trust-all off and
     * connection reuse on.
     */
    protected int connectTimeout = 10 * 1000;
    protected int readTimeout = 10 * 1000;
    protected boolean followRedirects = false;

    protected SSLSocketFactory sslSocketFactory;
    protected HostnameVerifier hostnameVerifier;

    protected boolean trustAll = false;

    protected boolean reuseConnection = true;

    public T addHeader(String key, String value) {
        this.headers.put(key, value);
        return (T) this;
    }

    public T setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T) this;
    }

    public T setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return (T) this;
    }

    public T setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    public T setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }
}
