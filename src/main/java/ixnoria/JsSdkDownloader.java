/*
 * Fetches one JS file over HTTP with OkHttp and stores it at a given path, reporting the result
 * through a JsSdkCallback set beforehand. The request carries the ETag and Last-Modified values
 * saved from the previous download, so an unchanged file comes back as 304 and is reported as not
 * modified. A 2xx body is streamed into a ".tmp" file beside the target, checked against the
 * expected length, then renamed over the target. Only after the rename are the new validators
 * stored. All callbacks run on OkHttp's background threads.
 */
package ixnoria;

import android.text.TextUtils;
import android.util.Log;

import app.error.NetworkInterceptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.calnevio.store.util.NumberParser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

class JsSdkDownloader {

    private final OkHttpClient client;
    /**
     * Set before download() and read when the asynchronous response arrives, so replacing it
     * mid-request redirects that request's result.
     */
    private JsSdkCallback callback;

    JsSdkDownloader() {
        // Each downloader builds its own client with 10-second connect, read and write timeouts.
        client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new NetworkInterceptor(null, 1, false, "IxnoRiaConnection", false, true))
                .build();
    }

    /**
     * Both validators are added independently; when neither is stored, the request is a plain GET.
     */
    private Request buildRequest(String filePath, String cacheKey) {
        Request.Builder requestBuilder = new Request.Builder().url(filePath);

        String eTag = JsSdkStore.getLastETag(cacheKey);
        if (!TextUtils.isEmpty(eTag)) {
            requestBuilder.addHeader("If-None-Match", eTag);
        }
        String lastModified = JsSdkStore.getLastModified(cacheKey);
        if (!TextUtils.isEmpty(lastModified)) {
            requestBuilder.addHeader("If-Modified-Since", lastModified);
        }
        Request request = requestBuilder.build();
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "buildRequest () -> requestBuilder  " + request.headers());
        }
        return request;
    }

    /**
     * OkHttp's multimap uses lower-case header names, so the lookup lower-cases headerName; for
     * example, "eTag" finds "etag". Repeated headers are joined with commas, so ["a", "b"] becomes
     * "a,b". A missing header returns null.
     */
    private String getHeaderValue(String headerName, Response response) {
        if (response == null) {
            return null;
        }

        Map<String, List<String>> responseHeaders = response.headers().toMultimap();
        if (responseHeaders == null || responseHeaders.isEmpty()) {
            return null;
        }

        List<String> values = responseHeaders.get(headerName.toLowerCase());
        if (values != null && !values.isEmpty()) {
            StringBuilder result = new StringBuilder(values.get(0));
            int size = values.size();
            for (int i = 1; i < size; i++) {
                result.append(',');
                result.append(values.get(i));
            }
            return result.toString();
        }
        return null;
    }


    /**
     * Writes the body to tmpFile, then promotes it to targetFile, and each branch reports success
     * or failure through the callback. The finally block closes both streams whichever way the try
     * ends.
     */
    private void saveResponseFile(ResponseBody body, final File targetFile, File tmpFile, Response response, String key) {
        int len = -1;
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] data = new byte[4096];
        int total = 0;

        try {
            // contentLength() is -1 when the server sends no length, which triggers the header
            // fallback after the copy.
            long currentDownloadLength = body.contentLength();
            if (JsSdkCacheManager.debugEnabled) {
                Log.d("IxnoRia", "current download length: " + currentDownloadLength);
            }
            //获取输入流
            is = body.byteStream();
            File dir = tmpFile.getParentFile();
            if (dir == null) {
                throw new FileNotFoundException("target file has no dir.");
            }
            // if there is some error that prevent a dir from being created, such as permission
            // issues or no enough space, then mkdirs is likely to fail.
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
            }
            if (!tmpFile.exists()) {
                boolean newFile = tmpFile.createNewFile();
            }
            // download() deletes any old tmp file first, so this is normally 0 and the file is
            // truncated; a leftover tmp file makes the copy append to it.
            long localFileStartByteIndex = tmpFile.length();
            if (JsSdkCacheManager.debugEnabled) {
                Log.d("IxnoRia", "saveFile: localFileStartByteIndex: " + localFileStartByteIndex);
            }
            if (localFileStartByteIndex > 0) {
                fos = new FileOutputStream(tmpFile, true);
            } else {
                fos = new FileOutputStream(tmpFile);
            }
            // total counts only the bytes read in this call, not bytes already in the file.
            while ((len = is.read(data)) != -1) {
                total += len;
                fos.write(data, 0, len);
            }
            fos.flush();

            // fall back to the Content-Length header when the body length is unknown
            if (currentDownloadLength <= 0) {
                currentDownloadLength = NumberParser.parseInt(getHeaderValue("content-length", response), -1);
            }

            // A known length that differs from the bytes copied discards the tmp file; for
            // example, length 5000 with 4096 bytes received reports "file check failure". When the
            // length is still unknown (-1), the check is skipped.
            if (currentDownloadLength >= 0 && currentDownloadLength != total) {
                tmpFile.delete();
                JsSdkCallback cBack = this.callback;
                if (cBack != null) {
                    cBack.onFailure(null, new IllegalStateException("file check failure "));
                }
                return;
            }

            // The old file is removed before the rename; a failed delete is only logged, and the
            // rename result below decides success.
            if (targetFile.exists() && !targetFile.delete()) {
                if (JsSdkCacheManager.debugEnabled) {
                    Log.d("IxnoRia", "saveFile: Could not delete existing target file. ");
                }
            }
            if (!tmpFile.renameTo(targetFile)) {
                JsSdkCallback cBack = this.callback;
                if (cBack != null) {
                    cBack.onFailure(null, new IllegalStateException("save file,rename failed"));
                }
            } else {
                if (JsSdkCacheManager.debugEnabled) {
                    Log.d("IxnoRia", "saveFile: success . ");
                }
                // Validators are updated only after a successful rename; a header missing from the
                // response passes null to the store.
                String _eTag = getHeaderValue("eTag", response);
                String _lastModified = getHeaderValue("Last-Modified", response);
                JsSdkStore.saveETag(key, _eTag);
                JsSdkStore.saveLastModified(key, _lastModified);
                JsSdkCallback cBack = this.callback;
                if (cBack != null) {
                    cBack.onSuccess(response);
                }
            }
        } catch (FileNotFoundException e) {
            JsSdkCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure(null, e);
            }
        } catch (Throwable e) {
            JsSdkCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure(null, new IOException(e));
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * urlPath is the URL, key is its cache key for the validator lookup, and dest is the final
     * file path. The method returns at once, and the outcome arrives later on an OkHttp thread.
     */
    void download(String urlPath, final String key, String dest) {
        final File file = new File(dest);
        if (JsSdkCacheManager.debugEnabled) {
            Log.d("IxnoRia", "download start " + urlPath);
        }
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");

        try {
            boolean exists = tmpFile.exists();
            if (JsSdkCacheManager.debugEnabled) {
                Log.d("IxnoRia", "download tmp file path is " + tmpFile.getPath() + " absolute path " + tmpFile.getAbsolutePath() + " exists " + exists);
            }
            // Clearing a leftover tmp file makes saveResponseFile start a fresh file instead of
            // appending to partial data.
            if (exists) {
                boolean delete = tmpFile.delete();
            }
        } catch (Exception ignored) {
        }

        Request request = buildRequest(urlPath, key);
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // 304 is checked before isSuccessful() because OkHttp counts only 2xx as
                // successful; the response is closed since no body is read.
                if (response.code() == 304) {
                    if (JsSdkCacheManager.debugEnabled) {
                        Log.d("IxnoRia", "response code is 304 not modified .");
                    }
                    response.close();
                    if (callback != null) {
                        callback.onNotModified();
                    }
                    return;
                }
                if (response.isSuccessful()) {
                    // The response is handed on unclosed so its body can be streamed into the
                    // file.
                    saveResponseFile(response.body(), file, tmpFile, response, key);
                } else {
                    // Non-2xx responses are closed and reported with the status code, message and
                    // URL.
                    response.close();
                    if (callback != null) {
                        IOException ex = new IOException("code:" + response.code() + " message:" + response.message() + " url:" + request.url());
                        callback.onFailure(request, ex);
                    }
                }
            }
        });

    }

    /**
     * Holds one callback per downloader; JsSdkCacheManager creates a fresh downloader for each
     * URL.
     */
    void setCallback(JsSdkCallback callback) {
        this.callback = callback;
    }


}
