/*
 * Stand-in for the VUID SDK's session (the partner task pages' account state), read by
 * com/cloud/tmc/vuid/listener/ActionJsHelper and com/cloud/tmc/vuid/ui/activity/ActionActivity.
 * Nothing in the app initializes the SDK or signs in to it here: no host login callback, no token
 * (so the page sees no VUID sign-in), no country or schema URL; the VUID is a random id made once and
 * kept in the SDK's preferences file "vuid_sdk".
 */
package tmc.vuid.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cloud.tmc.vuid.callback.LoginListener;
import com.cloud.tmc.vuid.callback.TokenListener;

import java.util.Locale;
import java.util.UUID;

import app.context.AppContext;

public class GameSession {
    public static final GameSession INSTANCE = new GameSession();

    public static HostLoginCallback hostLoginCallback;
    public static boolean hostLoginChecked;
    public static String countryCode;
    public static String schemaUrl;
    public static String lastSuid = "";
    public static TokenListener tokenListener;
    public static ExposureListener exposureListener;
    private static LoginListener changeListener;
    private static Storage storage;

    public interface HostLoginCallback {
        void onHostLogin();
    }

    public interface ExposureListener {
        void onExposure(String pageIdNow, String pageIdReferrer);
    }

    public static class Storage {
        public final SharedPreferences preferences;

        Storage(Context context) {
            preferences = context.getSharedPreferences("vuid_sdk", Context.MODE_PRIVATE);
        }
    }

    public static Context getAppContext() {
        return AppContext.getApplication();
    }

    public static synchronized Storage getStorage() {
        if (storage == null) storage = new Storage(getAppContext());
        return storage;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static synchronized String getVuid() {
        SharedPreferences prefs = getStorage().preferences;
        String vuid = prefs.getString("vuid", null);
        if (vuid == null) {
            vuid = UUID.randomUUID().toString();
            prefs.edit().putString("vuid", vuid).apply();
        }
        return vuid;
    }

    public static String getToken() {
        return null;
    }

    public static String getChannelType() {
        return "";
    }

    public static void setChangeListener(LoginListener listener) {
        changeListener = listener;
    }

    /** Opens url in a new task page (ActionActivity, extra "web_url"). */
    public static void openPage(Activity activity, String url) {
        activity.startActivity(new Intent().setClassName(activity, "com.cloud.tmc.vuid.ui.activity.ActionActivity")
                .putExtra("web_url", url));
    }
}
