/*
 * Bound service that performs merge and install requests received over a Messenger. Every message
 * is handled on the single "diff" handler thread, so requests run one after another. Progress and
 * results go back through a ReplyDiffCallback, built with the message's replyTo and a handler on a
 * second "diffCallback" thread. The Application saved in onCreate is used for patching and
 * installing.
 */
package net.calnevio.store.diff;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;

import installer.ApkInstaller;
import install.InstallListener;

import java.io.File;

public class DiffService extends Service {

    /**
     * Static and volatile so the static worker, running on the diff thread, sees the value that
     * onCreate set on the main thread.
     */
    private static volatile Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = getApplication();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // ServiceHolder defers creating the worker and its two threads until the first bind, and
        // every bind returns the same binder.
        return ServiceHolder.worker.messenger.getBinder();
    }

    private static class DiffWorker {

        private final Handler handler;
        private final Messenger messenger;

        public DiffWorker() {

            HandlerThread diffThread = new HandlerThread("diff");
            diffThread.start();

            HandlerThread diffCallbackThread = new HandlerThread("diffCallback");
            diffCallbackThread.start();
            this.handler = new Handler(diffCallbackThread.getLooper());

            Handler diffHandler = new Handler(diffThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleRequest(msg);
                }
            };

            messenger = new Messenger(diffHandler);
        }

        /**
         * A null result from PatchApplier.apply means success. The cost is measured with
         * uptimeMillis around the apply call.
         */
        private static boolean applyDiff(Application application, DiffRequest diffRequest, DiffCallback diffCallback) {
            if (diffRequest == null) {
                return false;
            }
            long startTime = SystemClock.uptimeMillis();
            diffCallback.onStartDiff(diffRequest);

            ErrorInfo errorInfo = PatchApplier.apply(application, diffRequest);

            long costMillis = SystemClock.uptimeMillis() - startTime;

            boolean isSuccessful = errorInfo == null;

            if (isSuccessful) {
                diffCallback.onDiffCompleted(diffRequest, costMillis);
            } else {
                diffCallback.onDiffFailed(diffRequest, errorInfo);
            }
            return isSuccessful;
        }

        private static boolean verifyFileHash(String filePath, String fileHash) {
            // An empty or null expected hash skips verification and counts as a match.
            if (fileHash == null || fileHash.length() <= 0) {
                return true;
            }
            String calculateHash = FileHashUtils.getFileHash(new File(filePath));
            return fileHash.equalsIgnoreCase(calculateHash);
        }

        public void handleRequest(final Message message) {
            Bundle data = message.getData();
            // The class loader must be set before getParcelable, or the Bundle cannot find
            // DiffRequest while unmarshalling.
            data.setClassLoader(DiffRequest.class.getClassLoader());
            final String traceID = data.getString("key_diff_trace_id");
            final DiffRequest request = data.getParcelable("key_diff_request");
            // A missing request yields flags 0, so neither step runs and only onAllCompleted is
            // sent.
            int flags = request == null ? 0 : request.flags;

            final Application application = DiffService.application;
            Messenger replyTo = message.replyTo;

            final ReplyDiffCallback a = new ReplyDiffCallback(traceID, replyTo, handler, request);

            // flags：1 为增量合并，2 为安装
            boolean applySuccess = false;
            if ((flags & 1) != 0) {
                applySuccess = applyDiff(application, request, a);
            }

            boolean installResult = false;

            // Install runs when bit 2 is set and either no merge was requested or the merge
            // succeeded. With flags 3 and a failed merge, nothing is installed; with flags 2,
            // installation depends only on the hash check.
            if ((flags & 2) != 0 && (!((flags & 1) != 0) || applySuccess)) {
                installResult = true;
            }

            if (installResult && !verifyFileHash(request.newFilePath, request.newFileHash)) {
                installResult = false;
            }

            if (installResult) {
                // install
                InstallListener installCallback = new InstallListener() {
                    @Override
                    public void onInstall(Context context, String action, String pkg, int statusCode, String message) {
                        a.onInstall(context, action, pkg, statusCode, message);
                        a.onAllCompleted(request);
                    }
                };
                installFile(application, request.newFilePath, installCallback);
            } else {
                a.onAllCompleted(request);
            }
        }
    }

    private static class ServiceHolder {

        private static final DiffWorker worker = new DiffWorker();
    }

    static void installFile(Application application, String filePath, InstallListener callback) {
        // Wraps the single path in a one-element array for the batch installer.
        installFiles(application, new String[]{filePath}, callback);
    }

    private static void installFiles(Application application, String[] filePath, InstallListener callback) {
        ApkInstaller.install(application, filePath, callback);
    }
}
