/*
 * Static access to the locally stored auth token, kept in PreferenceStore under a single key.
 */
package net.calnevio.store.login.bean;

import android.text.TextUtils;

import net.calnevio.store.login.core.PreferenceStore;

public class User {

    public static final String PRE_KEY_AUTH_TOKEN = "key.auth.token";

    /**
     * 获取本地 AUTH TOKEN
     */
    public static String getAuthToken() {
        return PreferenceStore.getInstance().getString(PRE_KEY_AUTH_TOKEN);
    }
    /**
     * 处理 AUTH TOKEN
     */
    public static void setAuthToken(String val) {
        // A null or empty value deletes the key instead of storing an empty string.
        if (TextUtils.isEmpty(val)) {
            PreferenceStore.getInstance().remove(PRE_KEY_AUTH_TOKEN);
        } else {
            PreferenceStore.getInstance().putString(PRE_KEY_AUTH_TOKEN, val);
        }
    }
}
