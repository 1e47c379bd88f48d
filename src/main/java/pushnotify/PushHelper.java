/*
 * Helpers for push notifications: one maps a push style name to the handler that builds the
 * notification, one hashes a notification's text fields, and one makes sure a deep link carries a
 * backTarget query parameter.
 */
package pushnotify;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import app.notify.handler.ActiveNotifyFeatureHandler;
import app.notify.handler.ActiveNotifyHandler;
import app.notify.handler.ActiveStyleNotifyHandler;
import app.notify.handler.AhaNotifyHandler;
import app.notify.handler.FollowNotifyHandler;
import app.notify.handler.RecommendNotifyHandler;

import java.util.Map;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;

public class PushHelper {

    /**
     * The fields are appended in the order title, style, type, url, desc, not in parameter order,
     * and a null argument is appended as "null".
     */
    public static int computeHash(String title, String url, String style, String type, String desc) {
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        sb.append(style);
        sb.append(type);
        sb.append(url);
        sb.append(desc);
        return sb.toString().hashCode();
    }

    /**
     * Compares with constant.equals, so a null or unknown style safely falls to the default
     * ActiveNotifyHandler; every branch assigns a handler, so the result is never null.
     */
    public static NtfRemoteBaseHandler createPush(String stylenew, Map<String, String> params){

        NtfRemoteBaseHandler msgBase = null;

        Application application = AppContext.getApplication();

        if ("normal".equals(stylenew)) {
            msgBase = new RecommendNotifyHandler(application, params);
        } else if ("normalSystem".equals(stylenew)) {
            msgBase = new AhaNotifyHandler(application, params);
        } else if ("normalSystemMulti".equals(stylenew)) {
            msgBase = new FollowNotifyHandler(application, params);
        } else if ("feature".equals(stylenew)) {
            msgBase = new ActiveNotifyFeatureHandler(application, params);
        } else if ("local_61".equals(stylenew)
                || "local_71".equals(stylenew) || "local_73".equals(stylenew)) {
            msgBase = new ActiveStyleNotifyHandler(application, params);
        } else {
            msgBase = new ActiveNotifyHandler(application, params);
        }

        return msgBase;
    }


    /**
     * 增加跨页面关于backTarget的query参数
     */
    public static Uri withBackTarget(String deepUrl) {
        // Returns null for a null or empty link instead of parsing it.
        if (TextUtils.isEmpty(deepUrl)) {
            return null;
        }
        Uri uri = Uri.parse(deepUrl);
        if (TextUtils.isEmpty(uri.getQueryParameter("backTarget"))) {
            uri = uri.buildUpon().appendQueryParameter("backTarget", "main").build();
        }
        return uri;
    }
}
