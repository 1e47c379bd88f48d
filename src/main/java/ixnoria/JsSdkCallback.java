/*
 * Receives the outcome of a JsSdkDownloader request: saved, failed, or unchanged (HTTP 304).
 */
package ixnoria;

import okhttp3.Request;
import okhttp3.Response;

public interface JsSdkCallback {
    void onSuccess(Response response);

    void onFailure(Request request, Exception e);

    void onNotModified();
}
