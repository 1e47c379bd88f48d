/*
 * Opens the data store's shared preferences once per process and hands back the same instance
 * after that. The first call builds them under a class lock, and the volatile field publishes the
 * finished object to other threads. On API 23 and later the keys are encrypted with AES-256-SIV
 * and the values with AES-256-GCM, under a master key that the Android key store creates on first
 * use and reuses afterwards. Below API 23, plain private preferences with the same file name are
 * used.
 */
package com.transsion.game.datastore.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.transsion.game.datastore.DataInitializer;

/**
 * The data store's preferences, encrypted with a key from the Android key store. Below API 23,
 * where that key store has no AES keys, they are plain, as the app's database key is.
 */
public final class EncryptedSpUtil {
    private static final String NAME = "game_datastore_encrypted";
    private static volatile SharedPreferences prefs;

    private EncryptedSpUtil() {
    }

    public static SharedPreferences getEncryptedPrefs() {
        // The volatile field is read into a local once so that the fast path costs a single
        // volatile read; inside the lock it is read again because another thread may have finished
        // first.
        SharedPreferences p = prefs;
        if (p == null) {
            synchronized (EncryptedSpUtil.class) {
                p = prefs;
                if (p == null) {
                    Context context = DataInitializer.getContext();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            p = EncryptedSharedPreferences.create(NAME,
                                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                        } catch (Exception e) {
                            // A key store or file failure surfaces as IllegalStateException and
                            // prefs stays null, so the next call tries again.
                            throw new IllegalStateException(e);
                        }
                    } else {
                        p = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
                    }
                    prefs = p;
                }
            }
        }
        return p;
    }
}
