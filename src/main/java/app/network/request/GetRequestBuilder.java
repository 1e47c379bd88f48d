/*
 * Builds GET requests by passing every setting gathered in RequestBuilder2, plus a Context and a
 * cache flag, to a GetRequestTask, and returns the request that task creates.
 */
package app.network.request;

import android.content.Context;

import com.transsion.http.request.HttpMethod;

import app.network.HttpRequest;

import app.network.task.GetRequestTask;

public class GetRequestBuilder extends RequestBuilder2<GetRequestBuilder> {

    /**
     * False unless setCacheEnabled is called.
     */
    private boolean cacheEnabled;
    private Context context;

    public GetRequestBuilder(Context context) {
        this.context = context;
    }

    public HttpRequest build() {
        return new GetRequestTask(context, url, cacheEnabled, tag, HttpMethod.GET, headers, retryEnabled, connectTimeout, readTimeout, followRedirects, sslSocketFactory, hostnameVerifier, trustAll, reuseConnection).create();
    }

    public GetRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }
}
