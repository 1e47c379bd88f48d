/*
 * Validates a DiffRequest and finishes early with onAllCompleted when required inputs are missing.
 * If the new file already exists and its hash matches, the work stays in this process:
 * onDiffCompleted is reported with a cost of 0, then the file is installed or the request
 * completes. Otherwise the request goes to DiffService through a bound DiffServiceConnection,
 * which relays the service's replies. Each callback runs on the given executor.
 */
package net.calnevio.store.diff;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import install.InstallListener;

import java.io.File;
import java.util.concurrent.Executor;

public class DiffClient {

    /**
     * The holder class creates the shared ReplyMessenger on first use, and every connection reuses
     * it.
     */
    private static class MessengerHolder {
        private static final ReplyMessenger messenger = new ReplyMessenger();
    }

    /**
     * Bit 1 of flags is merge and bit 2 is install. With neither bit set, only onAllCompleted is
     * sent. A merge needs a package name or an existing old file, plus an existing patch file.
     * Install needs a new file path. Every rejection still ends with onAllCompleted.
     */
    public static void dispatch(final Context context, final DiffRequest diffRequest, final Executor executor,
                                final DiffCallback diffCallback, final InstallListener installCallback) {

        // flags：1 为增量合并，2 为安装
        int flags = diffRequest.flags;
        if ((flags & 3) == 0) {
            deliverCallback(diffRequest, executor, diffCallback);
            return;
        }
        if ((flags & 1) != 0) {
            boolean invalid = TextUtils.isEmpty(diffRequest.applyPackageName) &&
                    (TextUtils.isEmpty(diffRequest.applyOldFilePath) ||
                            !new File(diffRequest.applyOldFilePath).exists());
            if (invalid) {
                deliverCallback(diffRequest, executor, diffCallback);
                return;
            }
            if (TextUtils.isEmpty(diffRequest.patchFilePath) ||
                    !new File(diffRequest.patchFilePath).exists()) {
                deliverCallback(diffRequest, executor, diffCallback);
                return;
            }
        }
        if ((flags & 2) != 0) {
            if (TextUtils.isEmpty(diffRequest.newFilePath)) {
                deliverCallback(diffRequest, executor, diffCallback);
                return;
            }
        }

        // An existing file that fails the hash check goes to the service just as a missing file
        // does.
        final File file = new File(diffRequest.newFilePath);
        if (file.exists()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The hash is computed on the executor because it reads the whole file.
                    boolean verifyHash = checkFileHash(file, diffRequest.newFileHash);
                    if (verifyHash) {
                        diffCallback.onDiffCompleted(diffRequest, 0);
                        if ((diffRequest.flags & 2) != 0) {
                            // 安装合并后的文件
                            InstallListener realInstallCallback = wrapInstallCallback(executor, diffRequest,
                                    installCallback, diffCallback);
                            DiffService.installFile((Application) context.getApplicationContext(),
                                    diffRequest.newFilePath,
                                    realInstallCallback);
                        } else {
                            diffCallback.onAllCompleted(diffRequest);
                        }
                    } else {
                        bindDiffService(context, diffRequest, executor, diffCallback, installCallback);
                    }
                }
            });
        } else {
            bindDiffService(context, diffRequest, executor, diffCallback, installCallback);
        }

    }

    /**
     * The comparison ignores case. A null computed hash or a null expected hash both give false,
     * so a request without newFileHash always goes through the service.
     */
    private static boolean checkFileHash(File file, String format) {
        String realHash = FileHashUtils.getFileHash(file);
        if (realHash == null) {
            return false;
        }
        return realHash.equalsIgnoreCase(format);
    }

    private static void bindDiffService(final Context context, final DiffRequest diffRequest, final Executor executor,
                                        final DiffCallback diffCallback, final InstallListener installCallback) {

        Intent intent = new Intent(context, DiffService.class);
        Application application = (Application) context.getApplicationContext();
        DiffServiceConnection connection = new DiffServiceConnection(application,
                MessengerHolder.messenger, executor, diffRequest, diffCallback, installCallback);

        // BIND_AUTO_CREATE starts the service if needed. The connection unbinds itself once the
        // service reports that all work is completed.
        application.bindService(intent,
                connection,
                Context.BIND_AUTO_CREATE);
    }

    private static InstallListener wrapInstallCallback(final Executor executor,
                                                       final DiffRequest request, final InstallListener installCallback,
                                                       final DiffCallback callback) {
        // Install results are moved onto the executor, and onAllCompleted always follows the
        // optional listener.
        return new InstallListener() {
            @Override
            public void onInstall(final Context context, final String action, final String pkg, final int statusCode, final String message) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (installCallback != null) {
                            installCallback.onInstall(context, action, pkg, statusCode, message);
                        }
                        callback.onAllCompleted(request);
                    }
                });
            }
        };
    }

    private static void deliverCallback(final DiffRequest diffRequest, Executor executor, final DiffCallback diffCallback) {
        // With no callback there is nothing to notify, and the executor is not used.
        if (diffCallback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                diffCallback.onAllCompleted(diffRequest);
            }
        });
    }

}
