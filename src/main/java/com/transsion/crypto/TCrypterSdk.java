/*
 * Static entry point that forwards key reads and writes to CryptoKeyStore and runs
 * CryptoInitializer's init on a small shared pool.
 */
package com.transsion.crypto;

import android.content.Context;

import crypto.CryptoInitializer;

import db.CryptoKeyStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TCrypterSdk {

    private static ExecutorService executor;

    static {
        // No core threads and a SynchronousQueue hand-off: each task gets an idle or new thread,
        // up to 4, idle for at most 2 seconds. A fifth concurrent task runs on the calling thread
        // under CallerRunsPolicy.
        executor = new ThreadPoolExecutor(0,
                4,
                2, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static String decrypt(Context context, String cipherText) {
        return CryptoKeyStore.getInstance(context).read(cipherText);
    }

    public static void initAsync(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CryptoInitializer.getInstance().init(context);
            }
        });
    }

    public static void saveKey(Context context, String key, String value) throws Exception {
        CryptoKeyStore.getInstance(context).write(key, value);
    }
}
