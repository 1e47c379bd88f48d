/*
 * Downloads each item over OkHttp into the file at its filePath, resuming from the file's current
 * length with a Range header. Progress and results reach a DownloadEventListener2 only through
 * posts to the given Handler. onInstalled calls start, which registers a DownloadTask per item in
 * taskMap and enqueues the call; its callback streams the body through downloadFile and
 * transferData on OkHttp's thread. taskMap is guarded by this object's monitor, and the one speed
 * limit set by onProgress is guarded by a read-write lock. onItemChanged and onCompleted cancel
 * running calls; a 416 reply to a first attempt deletes the file and retries once.
 */
package com.transsion.game.download;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import app.error.NetworkInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OkHttpEngine implements DownloadListener2 {

    private static final boolean DEBUG = DownloadEngine.DEBUG;
    private final OkHttpClient httpClient;
    private final Handler handler;
    private final NetworkStateMonitor networkMonitor;
    /**
     * One entry per item with a request in flight, read and written only inside synchronized
     * blocks on this engine. The entry is removed when the item fails or its body handling ends,
     * and while it exists a fresh start for the same item is ignored.
     */
    private final ArrayMap<DownloadItemInfo, DownloadTask> taskMap = new ArrayMap<>(1);
    /**
     * Null means no throttling. It is replaced or cleared only under writeLock in onProgress and
     * read under readLock in findSpeedLimit.
     */
    private SpeedLimitConfig speedLimitConfig;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;

    public OkHttpEngine(Handler handler, OkHttpClient httpClient,
            NetworkStateMonitor networkMonitor) {
        this.httpClient = httpClient;
        this.handler = handler;
        this.networkMonitor = networkMonitor;
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        writeLock = readWriteLock.writeLock();
        readLock = readWriteLock.readLock();
    }

    /**
     * Builds its own client from the default timeouts plus a NetworkInterceptor.
     */
    public OkHttpEngine(Handler handler, NetworkStateMonitor networkMonitor) {
        this(handler, createClientBuilder()
                .addInterceptor(new NetworkInterceptor(null, 1, false, "OkHttpEngine",
                        false, true)).build(), networkMonitor);
    }

    /**
     * maxSpeed is in bytes per millisecond. createTime marks which config a task last measured
     * against, so a new config restarts that task's window. excludedKeys holds DownloadInfo keyIds
     * that are never throttled.
     */
    private static class SpeedLimitConfig {
        private final long maxSpeed;
        private final long createTime;
        private final Set<String> excludedKeys;

        private SpeedLimitConfig(long maxSpeed, long createTime, Set<String> excludedKeys) {
            this.maxSpeed = maxSpeed;
            this.createTime = createTime;
            this.excludedKeys = excludedKeys;
        }
    }

    /**
     * Sets 20 s read and write timeouts and a 10 s connect timeout. The builder is returned
     * unbuilt so callers can add interceptors, as the second constructor does.
     */
    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS);
        return builder;
    }

    /**
     * Cancels the item's running call, if any; the lookup holds the lock but cancel runs outside
     * it. A cancel during the body read ends transferData's loop with an exception, which
     * downloadFile reports as status 7.
     */
    @Override
    public void onItemChanged(DownloadItemInfo item) {
        DownloadTask downloadTask;
        synchronized (this) {
            downloadTask = taskMap.get(item);
        }
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * A positive speed in bytes per second creates a limit only when none exists; later positive
     * calls just add excluded keys and leave maxSpeed alone. Dividing by 1000 gives bytes per
     * millisecond, floored at 1: 2,000,000 gives 2000, while 500 gives 0 and is raised to 1, i.e.
     * 1000 bytes per second. Zero or less removes the limit.
     */
    @Override
    public void onProgress(long speedInByte, String[] excludedKeys) {
        if (speedInByte > 0) {
            writeLock.lock();
            if (speedLimitConfig == null) {
                long maxSpeed = Math.max(1, speedInByte / 1000);
                long createTime = SystemClock.elapsedRealtime();
                speedLimitConfig = new SpeedLimitConfig(maxSpeed, createTime,
                        createHashSet(excludedKeys));
            } else {
                addNonEmpty(speedLimitConfig.excludedKeys, excludedKeys);
            }
            writeLock.unlock();
        } else {
            writeLock.lock();
            speedLimitConfig = null;
            writeLock.unlock();
        }
    }

    /**
     * Gathers the tasks of all the info's items under the lock, then cancels them outside it, so
     * no call is cancelled while the monitor is held.
     */
    @Override
    public void onCompleted(DownloadInfo info) {
        LinkedList<DownloadTask> cancelTaskList;
        synchronized (this) {
            cancelTaskList = new LinkedList<>();
            for (DownloadItemInfo item : info.items) {
                DownloadTask task = taskMap.get(item);
                if (task != null) {
                    cancelTaskList.add(task);
                }
            }
        }
        if (cancelTaskList.size() > 0) {
            for (DownloadTask task : cancelTaskList) {
                task.cancel();
            }
        }
    }

    /**
     * Starts the item as a first attempt (retryCount 0). notifyStart is posted only if start
     * stamped a start time.
     */
    @Override
    public void onInstalled(DownloadInfo info, DownloadItemInfo item,
            DownloadEventListener2 listener) {
        // times[0] is the start stamp and times[1] the end stamp. The same array is filled by
        // start and the response callbacks and read later by the posted runnables.
        long[] times = new long[2];
        start(info, item, false, listener, times, 0);
        if (times[0] != 0) {
            notifyStart(listener, times[0]);
        }
    }

    /**
     * Computes the resume offset from the file's length, builds the request, registers or reuses
     * the item's task and enqueues the call. retryCount 0 marks a first attempt, and only a retry
     * may take over an existing task. installed is passed through to the posted result unchanged.
     */
    private void start(final DownloadInfo info, final DownloadItemInfo item,
            final boolean installed, final DownloadEventListener2 listener, final long[] times,
            int retryCount) {
        long[] itemProgress = info.getItemProgress();
        final DownloadStatusInfo.Builder builder = new DownloadStatusInfo.Builder()
                .setTotalBytes(itemProgress[0])
                .setDownloadedBytes(itemProgress[1]);
        final long length;
        final Request request;
        // fileLength throws for a directory path, and Request.Builder.url throws
        // IllegalArgumentException for a malformed URL. Both become a status 2 result without any
        // request being made.
        try {
            length = fileLength(item);
            request = buildRequest(item, length);
        } catch (RuntimeException e) {
            final DownloadStatusInfo status = builder.setStatus(2).setError(e)
                    .build();
            long currentTime = SystemClock.elapsedRealtime();
            // A retry keeps the first attempt's start stamp; otherwise start and end are both the
            // current time.
            if (times[0] == 0) {
                times[0] = currentTime;
            }
            times[1] = currentTime;
            postResult(listener, installed, status, true, times);
            return;
        }
        if (DEBUG) {
            Log.d("DM_OkHttp", "start()-> File<" + item.filePath + "> length = " + length + " , "
                    + request);
        }
        final Call call = httpClient.newCall(request);
        final DownloadTask task;
        synchronized (this) {
            // A new item gets a fresh task. For an existing entry, only a retry may swap in the
            // new call, and replaceCall refuses when the old call was cancelled, so a cancel
            // during the 416 retry stops it. Example: onInstalled twice for a running item gives
            // retryCount 0, found becomes null and the second start is dropped.
            int mapIndex = taskMap.indexOfKey(item);
            DownloadTask found;
            if (mapIndex < 0) {
                found = new DownloadTask(info.keyId, call);
                taskMap.put(item, found);
            } else {
                found = taskMap.valueAt(mapIndex);
                if (retryCount <= 0 || !found.replaceCall(call)) {
                    found = null;
                }
            }
            task = found;
        }
        if (task == null) {
            // task already exists and cannot be restarted
            return;
        }
        // Stamped only after the task is accepted, so a dropped duplicate start leaves times[0] at
        // 0 and onInstalled posts no notifyStart.
        if (times[0] == 0) {
            times[0] = SystemClock.elapsedRealtime();
            if (DEBUG) {
                Log.d("DM_OkHttp", "okHttpStart()-> enqueue");
            }
        }
        // The network type at enqueue is compared with the type when the result arrives, and a
        // difference is reported as the installed flag.
        final int startNetState = networkMonitor.getNetworkType();
        if (DEBUG) {
            Log.d("DM_OkHttp", "okHttpStart()-> startNetState = " + startNetState);
        }
        // Both callbacks run on an OkHttp thread, so downloadFile blocks that thread while
        // writing; listeners are reached only through handler posts.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                int endNetState = networkMonitor.getNetworkType();
                times[1] = SystemClock.elapsedRealtime();
                if (DEBUG) {
                    Log.d("DM_OkHttp", "onFailure()-> endNetState = " + endNetState + " , " + e.getClass()
                            + "{" + e.getMessage() + "}", e);
                }
                // Removed before the result is posted, so the item can be started again once the
                // failure is seen.
                synchronized (OkHttpEngine.this) {
                    taskMap.remove(item);
                }
                final DownloadStatusInfo status = builder.setStatus(3).setError(e).build();
                notifyResult(listener, startNetState != endNetState, status, times);
            }

            // Any non-2xx code becomes the status itself, e.g. 404 gives status 404; the unread
            // response is closed first.
            @Override
            public void onResponse(Call call, Response response) {
                if (DEBUG) {
                    Log.d("DM_OkHttp", "onResponse()-> code = " + response.code());
                }
                if (response.isSuccessful()) {
                    handleSuccessful(task, response, startNetState, builder, item, length,
                            listener, times);
                } else {
                    times[1] = SystemClock.elapsedRealtime();
                    int httpCode = response.code();
                    response.close();
                    if (DEBUG) {
                        Log.d("DM_OkHttp", "onResponse()-> httpCode = " + httpCode);
                    }
                    final DownloadStatusInfo status = builder
                            .setStatus(httpCode)
                            .setError(new RuntimeException("response not successful." + httpCode))
                            .build();
                    handleFailure(info, httpCode, retryCount, item, listener, call, startNetState,
                            status, times);
                }
            }
        });
    }

    /**
     * Runs downloadFile to completion, stamps the end time and frees the map entry, then picks a
     * callback by status: 1 posts notifyFinish, 0 posts notifyIncrease, and any error status posts
     * notifyResult with the network-change flag.
     */
    private void handleSuccessful(DownloadTask task, Response response, int startNetState,
            DownloadStatusInfo.Builder builder, DownloadItemInfo item, long startPos,
            DownloadEventListener2 listener, long[] times) {
        final DownloadStatusInfo status = downloadFile(task,
                response, startPos, item, builder, listener, times[0]);
        times[1] = SystemClock.elapsedRealtime();
        synchronized (OkHttpEngine.this) {
            taskMap.remove(item);
        }
        switch (status.status) {
            case 1:
                notifyFinish(listener, times, status);
                break;
            case 0:
                notifyIncrease(listener, times, status.timestamp);
                break;
            default:
                int endNetState = networkMonitor.getNetworkType();
                if (DEBUG) {
                    Log.d("DM_OkHttp", "handleSuccessful()-> cur net state = " + endNetState);
                }
                notifyResult(listener, startNetState != endNetState, status, times);
                break;
        }
    }

    /**
     * A 416 on the first attempt means the Range start cannot be satisfied, so the file is deleted
     * and start runs again with retryCount 1, reading from 0 with the same times array; the map
     * entry is kept so the retry can reuse the task. A second 416, any other code, or a call
     * cancelled meanwhile frees the entry and reports the status.
     */
    private void handleFailure(DownloadInfo info, int httpCode, int retryCount,
            DownloadItemInfo item, DownloadEventListener2 listener, Call call, int startNetState,
            DownloadStatusInfo status, long[] times) {
        boolean retry = false;
        if (httpCode == 416 && retryCount == 0) {
            deleteFileForRetry(item);
            retry = !call.isCanceled();
        }
        int endNetState = networkMonitor.getNetworkType();
        boolean installed = startNetState != endNetState;
        if (retry) {
            start(info, item, installed, listener, times, retryCount + 1);
        } else {
            synchronized (OkHttpEngine.this) {
                taskMap.remove(item);
            }
            notifyResult(listener, installed, status, times);
        }
    }

    /**
     * Sends an open-ended Range from the current length, e.g. startPos 5000 gives "bytes=5000-".
     * At 0 no header is sent and the whole body is requested.
     */
    private static Request buildRequest(DownloadItemInfo item, long startPos) {
        Request.Builder builder = new Request.Builder().url(item.url);
        if (startPos > 0) {
            builder.addHeader("Range", "bytes=" + startPos + "-");
        }
        return builder.build();
    }

    /**
     * Streams the body into the item's file and returns the status for handleSuccessful: 4 for no
     * body, 6 when the file cannot be created or an IOException occurs, 5 when the file length no
     * longer matches startPos, 7 for other exceptions including cancellation, otherwise 0 or 1.
     * totalBytes ends as the final file offset and timestamp as the bytes written by this
     * response.
     */
    private DownloadStatusInfo downloadFile(DownloadTask task,
            Response response, long startPos, DownloadItemInfo item,
            final DownloadStatusInfo.Builder builder,
            DownloadEventListener2 listener, long from) {
        // Local counters: [0] is the running file offset from startPos, [1] the item's progress
        // value, [2] the bytes written by this response. transferData updates them in place.
        final long[] times = new long[3];
        times[0] = startPos;
        ProgressCallback progressCallback = null;
        final ResponseBody body = response.body();
        if (body == null) {
            return builder.setStatus(4).setError(new IllegalStateException("body is empty"))
                    .setTotalBytes(startPos).setTimestamp(0)
                    .build();
        }
        String filePath = item.filePath;
        final File file = new File(filePath);
        // Parent directories and an empty file are made when the file is missing; the mkdirs
        // result is only logged.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                boolean mkdirs = parentFile.mkdirs();
                if (DEBUG && mkdirs) {
                    Log.d("DM_OkHttp", "startDownload()-> mk dirs<" + parentFile.getAbsolutePath()
                            + ">");
                }
            }
            try {
                boolean newFile = file.createNewFile();
                if (DEBUG) {
                    Log.d("DM_OkHttp", "startDownload()-> create file<" + file.getAbsolutePath()
                            + "> = " + newFile);
                }
            } catch (IOException e) {
                body.close();
                return builder.setStatus(6).setError(e).setTotalBytes(startPos)
                        .setTimestamp(0).build();
            }
        }
        // The file must still be as long as it was when the Range was built. For example, 4096
        // bytes measured in start but 8192 now gives status 5 without writing.
        if (file.length() != startPos) {
            body.close();
            return builder.setStatus(5)
                    .setError(new RuntimeException("file may be multi write"))
                    .setTotalBytes(startPos).setTimestamp(0)
                    .build();
        }
        // A server that ignores Range sends the whole body, so the file is rewritten from 0.
        if (startPos > 0 && response.code() != 206) {
            startPos = 0;
            times[0] = 0;
        }
        try (InputStream inputStream = body.byteStream()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                // Expected final size: startPos 1000 with contentLength 9000 gives 10000. When the
                // length is unknown OkHttp reports -1, so to falls below startPos and status 0
                // cannot be chosen.
                long to = body.contentLength() + startPos;
                if (DEBUG) {
                    Log.d("DM_OkHttp", "startDownload()-> from " + startPos + " to " + to);
                }
                builder.setDownloadedBytes(to);
                progressCallback = new ProgressCallback(handler, listener, startPos, to, from);
                // A resume writes after the existing bytes. A fresh or restarted download
                // truncates first, so stale bytes past the new body cannot remain.
                if (startPos > 0) {
                    randomAccessFile.seek(startPos);
                } else {
                    randomAccessFile.setLength(0);
                }
                transferData(randomAccessFile, inputStream, task, item, to, times, progressCallback);
                builder.setTotalBytes(times[0]).setErrorCode((int) times[1])
                        .setTimestamp(times[2]);
                // Forces the last pending bytes out to the listener before the status is decided.
                progressCallback.updateProgress(0, true);
                // Status 0 means exactly the expected size was reached: to 10000 with offset 10000
                // gives 0. A loop stopped early by the item's progress check, e.g. at 6000, gives
                // 1.
                if (to > 0 && to == times[0]) {
                    builder.setStatus(0);
                } else {
                    builder.setStatus(1);
                }
            }
        } catch (Exception e) {
            // Also reached when transferData throws on cancellation. Progress so far is flushed,
            // then IOExceptions map to 6 and everything else to 7.
            if (progressCallback != null) {
                progressCallback.updateProgress(0, true);
            }
            builder.setError(e).setTotalBytes(times[0]).setTimestamp(times[2]);
            if (e instanceof IOException) {
                builder.setStatus(6);
            } else {
                builder.setStatus(7);
            }
            return builder.build();
        }
        return builder.build();
    }

    /**
     * totalSpeed is the bytes read in the current window and maxSpeed the bytes per millisecond
     * allowed; any excess over elapsed ms times maxSpeed is slept off. Example: maxSpeed 100 with
     * 500 ms elapsed and 80,000 bytes read gives an allowance of 50,000, an excess of 30,000 and a
     * 300 ms sleep, with the buffer size kept. An excess of 150,000 sleeps 1500 ms and shrinks the
     * next read to 1 byte.
     */
    private int limitSpeed(long endTime, long startTime, long totalSpeed, long maxSpeed,
            int bufferSize) {
        long costTime = endTime - startTime;
        long needSpeed = costTime * maxSpeed;
        if (totalSpeed > needSpeed) {
            long overloadSize = totalSpeed - needSpeed;
            long time = overloadSize / maxSpeed;
            if (DEBUG) {
                Log.d("DM_OkHttp", "startLimitSpeed()-> overloadSize = " + overloadSize + " , time = "
                        + time);
            }
            if (time > 1000) {
                SystemClock.sleep(time);
                bufferSize = 1;
            } else {
                SystemClock.sleep(time);
            }
        }
        return bufferSize;
    }

    /**
     * Posts onStatusChanged once DownloadProgressUtils.isPercentReached holds for the item's
     * progressOf10000 at this offset, and returns true so the caller stops checking.
     */
    private boolean maybeNotifyProgress(ProgressCallback callback,
            DownloadItemInfo item, long from, long to) {
        if (DownloadProgressUtils.isPercentReached(item.progressOf10000, from, to)) {
            notifyProgress(callback.engineCallback, from, to, item.progressOf10000);
            return true;
        }
        return false;
    }

    /**
     * Copies the body in reads of up to 102,400 bytes and returns normally at end of stream or
     * when the item's progress check is satisfied. If the call is cancelled first, the loop exits
     * and a RuntimeException is thrown. The speed limit is looked up before every read, so a limit
     * set or cleared mid-download takes effect on the next read.
     */
    private void transferData(RandomAccessFile file, InputStream inputStream,
            OkHttpEngine.DownloadTask task, DownloadItemInfo itemInfo,
            long to, long[] times, ProgressCallback callback)
            throws IOException, RuntimeException {
        // menutified starts true, meaning no progress notification is due, when progressOf10000 is
        // 10000 or more or is already reached at the start offset. Otherwise maybeNotifyProgress
        // runs after each write until it fires once.
        boolean menutified = !(itemInfo.progressOf10000 < 10000
                && !DownloadProgressUtils.isPercentReached(itemInfo.progressOf10000, times[0], to));
        // While the item's progress value is below 10000, it is reread every pass and
        // isProgressReached may end the loop early, which downloadFile reports as status 1.
        times[1] = itemInfo.getProgress();
        final String cacheKey = task.key;
        final byte[] buffer = new byte[102400];
        while (!task.call.isCanceled()) {
            int readSize;
            int endLoop = 0;
            OkHttpEngine.SpeedLimitConfig speedLimitConfig = findSpeedLimit(cacheKey);
            if (speedLimitConfig != null) {
                long nowTime = SystemClock.elapsedRealtime();
                // A config whose createTime differs from the one this task last saw resets the
                // measuring window to now and zero bytes.
                boolean needResetTime = speedLimitConfig.createTime
                        != task.speedConfigKey;
                if (needResetTime) {
                    task.lastCheckTime = nowTime;
                    task.bytesInWindow = 0;
                    task.speedConfigKey = speedLimitConfig.createTime;
                }
                readSize = limitSpeed(nowTime, task.lastCheckTime, task.bytesInWindow,
                        speedLimitConfig.maxSpeed, 102400);
            } else {
                readSize = 102400;
            }
            int len = inputStream.read(buffer, 0, readSize);
            if (len >= 0) {
                file.write(buffer, 0, len);
                // Only reads made under a limit count toward its window.
                if (speedLimitConfig != null) {
                    task.bytesInWindow += len;
                }
                times[2] += len;
                times[0] += len;
                callback.updateProgress(len, false);
                if (!menutified) {
                    menutified = maybeNotifyProgress(callback, itemInfo, times[0], to);
                }
            }
            if (times[1] < 10000) {
                times[1] = itemInfo.getProgress();
                if (DownloadProgressUtils.isProgressReached(itemInfo, times[0], to)) {
                    endLoop = 1;
                }
            }
            if (len < 0 || endLoop != 0) {
                return;
            }
        }
        throw new RuntimeException("task has been canceled");
    }

    /**
     * Takes a snapshot of the limit under the read lock; a task whose key is excluded gets null
     * and reads unthrottled.
     */
    private SpeedLimitConfig findSpeedLimit(String cacheKey) {
        SpeedLimitConfig speedLimitConfig;
        readLock.lock();
        speedLimitConfig = this.speedLimitConfig;
        if (speedLimitConfig != null && speedLimitConfig.excludedKeys.contains(cacheKey)) {
            speedLimitConfig = null;
        }
        readLock.unlock();
        return speedLimitConfig;
    }

    /**
     * Returns 0 for a missing file, which means a full download. An existing directory throws, and
     * start turns that into status 2.
     */
    private static long fileLength(DownloadItemInfo item) throws RuntimeException {
        final File file = new File(item.filePath);
        long fileLength = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new RuntimeException("file path<" + file.getAbsolutePath() + "> is dir");
            } else {
                fileLength = file.length();
            }
        }
        return fileLength;
    }

    /**
     * The delete result is only logged; whatever file remains sets the retry's start offset
     * through fileLength.
     */
    private void deleteFileForRetry(DownloadItemInfo item) {
        File file = new File(item.filePath);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (DEBUG) {
                Log.d("DM_OkHttp", "deleteFileForRetry()-> Delete<" + item.filePath + "> = " + deleted);
            }
        }
    }

    /**
     * Used for every error result except start's early failure, so no onRemoved is posted before
     * onFinished.
     */
    private void notifyResult(DownloadEventListener2 listener, boolean installed,
            DownloadStatusInfo status, long[] times) {
        postResult(listener, installed, status, false, times);
    }

    /**
     * delta is the status timestamp, the bytes written by this response in downloadFile.
     */
    private void notifyIncrease(DownloadEventListener2 listener, long[] times, long delta) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStarted(times[0], times[1], delta);
            }
        });
    }

    private void notifyProgress(DownloadEventListener2 listener, long downloadedBytes,
            long totalBytes, int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(downloadedBytes, totalBytes, percent);
            }
        });
    }

    /**
     * Passes the final file offset as totalBytes, this response's bytes as timestamp, and the
     * item's progress value as errorCode.
     */
    private void notifyFinish(DownloadEventListener2 listener, long[] times,
            DownloadStatusInfo downloadResponse) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(times[0], times[1],
                        downloadResponse.totalBytes, downloadResponse.timestamp,
                        downloadResponse.errorCode);
            }
        });
    }

    private void notifyStart(final DownloadEventListener2 listener, final long startTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRemoved(startTime);
            }
        });
    }

    /**
     * hasStartTime is set only on the early error path in start, so there onRemoved comes before
     * onFinished.
     */
    private void postResult(final DownloadEventListener2 listener, final boolean installed,
            final DownloadStatusInfo status, final boolean hasStartTime, final long[] times) {
        // The times array is read when the runnable runs on the handler's thread, not when it is
        // posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasStartTime) {
                    listener.onRemoved(times[0]);
                }
                listener.onFinished(times[0], times[1], status.timestamp, status.status,
                        installed, status.error);
            }
        });
    }

    /**
     * Per-item download state. key is the DownloadInfo keyId checked against excluded keys;
     * lastCheckTime, bytesInWindow and speedConfigKey form the throttle window and are touched
     * only in transferData.
     */
    private static class DownloadTask {

        private final String key;
        /**
         * Not final because a 416 retry swaps in its new call.
         */
        private Call call;
        private long lastCheckTime;
        private long bytesInWindow;
        private long speedConfigKey;

        public DownloadTask(String key, Call call) {
            this.key = key;
            this.call = call;
        }

        /**
         * Refuses a null or identical call, and refuses when the current call was cancelled, so a
         * cancellation between the 416 reply and the retry is not undone.
         */
        private boolean replaceCall(Call newCall) {
            if (newCall == null || newCall == this.call || this.call.isCanceled()) {
                return false;
            } else {
                this.call = newCall;
                return true;
            }
        }

        void cancel() {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * Starts with capacity 1 and load factor 1, so the set begins minimal and grows as keys are
     * added.
     */
    private static Set<String> createHashSet(String[] strings) {
        Set<String> stringSet = new HashSet<>(1, 1);
        addNonEmpty(stringSet, strings);
        return stringSet;
    }

    /**
     * A null or empty array adds nothing, null or empty strings are skipped, and duplicates
     * collapse in the set.
     */
    private static void addNonEmpty(Set<String> list, String[] strings) {
        if (strings != null && strings.length > 0) {
            for (String str : strings) {
                if (!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }
        }
    }

    /**
     * 回调进度变化
     */
    private static class ProgressCallback implements Runnable {

        private final Handler handler;
        private final DownloadEventListener2 engineCallback;
        /**
         * latestDownloadedSize counts every byte written, starting from the resume offset.
         * downloadedSize is the value last delivered in run, and the difference between them is
         * what is still pending.
         */
        private long latestDownloadedSize;
        private long downloadedSize;
        private final long totalSize;
        private long latestCallbackTime;
        /**
         * -1 means nothing is posted, 0 means an immediate post is pending, and 1 means a post
         * delayed by one second is pending.
         */
        private int callbackType = -1;

        /**
         * @return -1 no change ,0 immediately,1 delay 1 second
         */
        private int callbackType(boolean immediately) {
            // Example: 1.5 MB pending posts at once; 200 KB pending with the last delivery 400 ms
            // ago waits one second.
            long currentDownloadSize = latestDownloadedSize - downloadedSize;
            if (currentDownloadSize <= 0) {
                return -1;
            } else if (immediately) { // force update
                return 0;
            } else if (currentDownloadSize >= 1048576L) { // max update 1MB
                return 0;
            } else if (SystemClock.elapsedRealtime() - latestCallbackTime
                    >= 1000L) { // max update 1 second
                return 0;
            } else {
                return 1;
            }
        }

        private void updateProgress(long deltaSize, boolean immediately) {
            // Negative deltas are ignored, and a zero delta counts only when forced, as in the
            // final flush.
            if (deltaSize < 0) {
                return;
            } else if (deltaSize == 0 && !immediately) {
                return;
            }
            synchronized (this) {
                latestDownloadedSize += deltaSize;
                // A pending delayed post is withdrawn and the choice made again, so steady small
                // writes keep pushing the delay back until 1 MB piles up; a pending immediate post
                // is left alone rather than posted twice. Example: writes of 102,400 bytes every
                // 100 ms reschedule the delay until the eleventh brings pending to 1,126,400 and
                // posts at once.
                if (callbackType > 0) {
                    handler.removeCallbacks(this);
                    callbackType = -1;
                }
                int type = callbackType(immediately);
                if (type == 0) {
                    if (callbackType < 0) {
                        handler.post(this);
                        callbackType = 0;
                    }
                } else if (type > 0) {
                    handler.postDelayed(this, 1000L);
                    callbackType = type;
                }
            }
        }

        @Override
        public void run() {
            // Moves the pending total to the delivered value under the lock but calls the listener
            // outside it. Nothing is delivered and the clock is not reset unless the size grew.
            long resultDownloadedSize;
            boolean updateTime;
            synchronized (this) {
                callbackType = -1;
                long oldDownloadedSize = downloadedSize;
                downloadedSize = latestDownloadedSize;
                resultDownloadedSize = downloadedSize;
                updateTime = downloadedSize > oldDownloadedSize;
                if (updateTime) {
                    latestCallbackTime = SystemClock.elapsedRealtime();
                }
            }
            if (updateTime) {
                engineCallback.onTimeUpdated(startTime, resultDownloadedSize, totalSize);
            }
        }

        /**
         * The attempt's start stamp, handed back unchanged in every onTimeUpdated call.
         */
        private final long startTime;

        /**
         * downloadedSize starts at 0 while latestDownloadedSize starts at the resume offset, so
         * the first delivery reports the bytes already on disk plus the first read.
         * latestCallbackTime starts at 0, so that first write posts at once.
         */
        private ProgressCallback(Handler handler, DownloadEventListener2 engineCallback,
                long startDownloadSize,
                long totalSize, long startTime) {
            this.handler = handler;
            this.engineCallback = engineCallback;
            this.latestDownloadedSize = startDownloadSize;
            this.totalSize = totalSize;
            this.startTime = startTime;
        }
    }
}
