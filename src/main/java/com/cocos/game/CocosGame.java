/*
 * Creates and tracks the current game runtime. initRuntime calls done() on any previous runtime
 * and builds a new u. It fills the new runtime's fields from appOptions (package name, five
 * storage directories with defaults under the app's files or cache directory, crash capture flag,
 * native ABI), runs newRuntime.a.a(), and reports the outcome through the listener. Only a weak
 * reference is kept, so getRuntime returns the runtime only while something else holds it
 * strongly.
 */
package com.cocos.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.cocos.game.c.c_2;
import com.cocos.game.content.b_2;

import java.io.File;
import java.lang.ref.WeakReference;

public final class CocosGame {
    private static WeakReference<CocosGameRuntime> runtimeRef;

    /**
     * Null when initRuntime never ran or the runtime has been garbage-collected.
     */
    public static CocosGameRuntime getRuntime() {
        return runtimeRef != null ? runtimeRef.get() : null;
    }

    public static void initRuntime(Context context, String pkgName,
                                   Bundle appOptions, CocosGameRuntime.RuntimeInitializeListener listener) {
        if (runtimeRef != null) {
            CocosGameRuntime oldRuntime = runtimeRef.get();
            if (oldRuntime != null) {
                oldRuntime.done();
            }
        }
        u newRuntime = new u();
        // The reference is replaced before setup, so after a failed initialization getRuntime
        // still returns this partly configured instance until it is collected.
        runtimeRef = new WeakReference<>(newRuntime);

        try {
            newRuntime.b = context;
            newRuntime.c = pkgName;
            newRuntime.i = new z(newRuntime.c);
            // A null options Bundle becomes empty, so every path lookup falls back to its default
            // and crash capture stays off.
            if (appOptions == null) appOptions = new Bundle();
            newRuntime.k = appOptions.getString(CocosGameRuntime.KEY_PACKAGE_NAME);
            b_2.c(newRuntime.k);

            // 小游戏下载目录
            newRuntime.d = null;
            // Defaults when a key is absent: app is files/app, user is files/user, cache is
            // getCacheDir(), core is files/core, crash is getCacheDir(). With no options at all,
            // crash dumps and game cache therefore share one directory.
            String appStoragePath = appOptions.getString(CocosGameRuntime.KEY_STORAGE_PATH_APP);
            if (appStoragePath != null) {
                newRuntime.d = new File(appStoragePath);
            } else {
                newRuntime.d = new File(newRuntime.b.getFilesDir(), "app");
            }
            c_2.c(newRuntime.d);

            // 用户信息存储目录(存档信息等)
            newRuntime.e_4 = null;
            String userStoragePath = appOptions.getString(CocosGameRuntime.KEY_STORAGE_PATH_USER);
            if (userStoragePath != null) {
                newRuntime.e_4 = new File(userStoragePath);
            } else {
                newRuntime.e_4 = new File(newRuntime.b.getFilesDir(), "user");
            }
            c_2.c(newRuntime.e_4);

            // 小游戏文件缓存目录
            newRuntime.f = null;
            String cachePath = appOptions.getString(CocosGameRuntime.KEY_STORAGE_PATH_CACHE);
            if (cachePath != null) {
                newRuntime.f = new File(cachePath);
            } else {
                newRuntime.f = newRuntime.b.getCacheDir();
            }
            c_2.c(newRuntime.f);

            // 内核目录
            newRuntime.g = null;
            String corePath = appOptions.getString(CocosGameRuntime.KEY_STORAGE_PATH_CORE);
            if (corePath != null) {
                newRuntime.g = new File(corePath);
            } else {
                newRuntime.g = new File(newRuntime.b.getFilesDir(), "core");
            }
            c_2.c(newRuntime.g);

            // 是否开启应用内崩溃转储痕迹
            newRuntime.j = appOptions.getBoolean(CocosGameRuntime.KEY_ENABLE_CRASH_CAPTURE, false);
            // 崩溃转储文件目录
            newRuntime.h = null;
            String crashPath = appOptions.getString(CocosGameRuntime.KEY_STORAGE_PATH_CRASH);
            if (crashPath != null) {
                newRuntime.h = new File(crashPath);
            } else {
                newRuntime.h = newRuntime.b.getCacheDir();
            }
            c_2.c(newRuntime.h);

            // 获取指定赋值给rt_native_abi的值，获取不到则给出当前设备的支持的第一项
            newRuntime.l = appOptions.getString("rt_native_abi");
            if (newRuntime.l == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // SUPPORTED_ABIS lists the device ABIs in order of preference, so index 0 is
                    // the preferred one; before Lollipop only CPU_ABI is available.
                    newRuntime.l = Build.SUPPORTED_ABIS[0];
                } else {
                    newRuntime.l = Build.CPU_ABI;
                }
            }

            // Setup reports failure by returning an Exception rather than throwing; a non-null
            // result goes to onFailure and onSuccess is skipped. Anything thrown earlier, or by
            // onSuccess itself, is caught and also sent to onFailure, so listener must be
            // non-null.
            Exception exception = newRuntime.a.a();
            if (exception != null) {
                listener.onFailure(exception);
                return;
            }
            listener.onSuccess(newRuntime);
        } catch (Exception ex) {
            listener.onFailure(ex);
        }
    }
}
