/*
 * Route intent customizer that lets subclasses build the Intent and then copies back-navigation
 * parameters from the request URI's query into extras. customize runs createIntent first and only
 * adds extras to a non-null result, so returning null from createIntent passes null on. The
 * 'backTarget' query parameter goes into 'extra.back.target', and the 'backTabTarget' parameter
 * goes into 'extra.back.target.tab'.
 */
package net.calnevio.store.ahacomponent;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.calnevio.store.viewcomponent.ComponentInfo;
import app.route.IntentCustomizer;
import app.route.RouteRequest;

public abstract class BackTargetInterceptor implements IntentCustomizer {

    /**
     * Returns null when the request carries no URI; otherwise it returns whatever
     * Uri.getQueryParameter gives for the key, which is null when the key is absent.
     */
    private String getQueryParam(RouteRequest request, String key) {
        Uri uri = request.uri;
        if (uri == null) {
            uri = null;
        }
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /**
     * 用于给Intent添加回退目标参数。
     *
     * @param request 用于构造Intent的RouteRequest
     * @param intent  当前弹起的Intent
     */
    private void applyBackTarget(RouteRequest request, Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("backTarget"))) {
            // 已经在intent中明确了返回路径，而不再使用uri中的参数。
            return;
        }
        String backTarget = getQueryParam(request, "backTarget");
        if (TextUtils.isEmpty(backTarget)) {
            // 没有指定目标
            return;
        }
        // 指定了返回路径
        intent.putExtra("extra.back.target", backTarget);

        // The tab target is only looked at once a back target has been written; with no back
        // target the method has already returned.
        if (!TextUtils.isEmpty(intent.getStringExtra("backTabTarget"))) {
            // 指定了明确的参数，不再使用Uri中的
            return;
        }
        // 查看是否有指定Tab路径:
        String backTabTarget = getQueryParam(request, "backTabTarget");
        if (!TextUtils.isEmpty(backTabTarget)) {
            // 指定了
            intent.putExtra("extra.back.target.tab", backTabTarget);
        }
    }

    @Override
    public Intent customize(RouteRequest request, ComponentInfo context, Intent intent) {
        Intent ret = createIntent(request, context, intent);
        if (ret != null) {
            applyBackTarget(request, ret);
        }
        return ret;
    }

    /**
     * 根据Request和RouteContext信息，创建Intent
     */
    public abstract Intent createIntent(RouteRequest request, ComponentInfo context, Intent intent);
}
