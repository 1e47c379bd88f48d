/*
 * Exposes host and session values to JavaScript running in a WebView. Each @JavascriptInterface
 * default method forwards to a static helper in the nested ActionJsHelperKt, passing itself, and
 * those helpers read shared static state on GameSession. String getters turn a null field into an
 * empty string. Host login works in two steps: the page asks isCheckHostLogined, and jumpHostLogin
 * hands control to the registered host login callback on the main thread.
 */
package com.cloud.tmc.vuid.listener;

import tmc.vuid.sdk.core.GameSession;
import com.cloud.tmc.vuid.util.MainThreadRunner;
import tmc.vuid.sdk.core.device.AdIdProvider;

import android.webkit.JavascriptInterface;

import com.obtetec.webview.JsHelper;

/**
 * Implementers supply only getToken; every other method has a default body.
 */
public interface ActionJsHelper extends JsHelper {

    @JavascriptInterface
    default Boolean isCheckHostLogined() { return ActionJsHelperKt.isCheckHostLogined(this); }

    @JavascriptInterface
    default String getAppVersion() { return ActionJsHelperKt.getAppVersion(this); }

    @JavascriptInterface
    default String getCountryCode() { return ActionJsHelperKt.getCountryCode(this); }

    @JavascriptInterface
    default String getGaid() { return ActionJsHelperKt.getGaid(this); }

    /**
     * 获取当前语言
     */
    @JavascriptInterface
    default String getLanguage() { return ActionJsHelperKt.getLanguage(this); }

    @JavascriptInterface
    default String getSDKVersionNum() { return ActionJsHelperKt.getSDKVersionNum(this); }

    @JavascriptInterface
    default String getSchemaUrl() { return ActionJsHelperKt.getSchemaUrl(this); }

    @JavascriptInterface
    default String getSuid() { return ActionJsHelperKt.getSuid(this); }

    String getToken();

    /**
     * 获取VUID
     */
    @JavascriptInterface
    default String getVuid() { return ActionJsHelperKt.getVuid(this); }

    /**
     * 跳转宿主登录
     */
    @JavascriptInterface
    default void jumpHostLogin() { ActionJsHelperKt.jumpHostLogin(this); }

    /**
     * 接口方法的默认实现
     */
    final class ActionJsHelperKt {
        /**
         * Does nothing when no host login callback is registered.
         */
        public static void notifyHostLoginCallback(){
            if (GameSession.hostLoginCallback!=null) {
                GameSession.hostLoginCallback.onHostLogin();
            }
        }
        @JavascriptInterface
        public static String getCountryCode(ActionJsHelper helper){
            return GameSession.countryCode !=null? GameSession.countryCode :"";
        }
        @JavascriptInterface
        public static String getSchemaUrl(ActionJsHelper helper){
            return GameSession.schemaUrl !=null? GameSession.schemaUrl :"";
        }

        @JavascriptInterface
        public static String getSuid(ActionJsHelper helper){
            // Prefers the in-memory lastSuid. When it is empty, falls back to the value stored
            // under "vtoken_suid" in preferences, or "" if none is stored. lastSuid is read
            // without a null check, so it must be non-null.
            return GameSession.lastSuid.length() == 0?
                    GameSession.INSTANCE.getStorage().preferences.getString("vtoken_suid", "")
                    : GameSession.lastSuid;
        }
        @JavascriptInterface
        public static Boolean isCheckHostLogined(ActionJsHelper helper){
            // With no callback registered, login is reported as done (true); otherwise the stored
            // hostLoginChecked flag decides.
            return (GameSession.hostLoginCallback!=null)? GameSession.hostLoginChecked:true;
        }
        @JavascriptInterface
        public static void jumpHostLogin(ActionJsHelper helper){
          // WebView invokes bridge methods on a background thread, so the callback is posted to
          // the main thread; the null check runs there, at the moment the callback is invoked.
          MainThreadRunner.post(() -> notifyHostLoginCallback());
        }
        @JavascriptInterface
        public static String getAppVersion(ActionJsHelper helper){
            return "2.0.3";
        }

        @JavascriptInterface
        public static String getGaid(ActionJsHelper helper){
            return AdIdProvider.getAdId();
        }
        @JavascriptInterface
        public static String getLanguage(ActionJsHelper helper){
            return GameSession.INSTANCE.getLanguage();
        }
        @JavascriptInterface
        public static String getSDKVersionNum(ActionJsHelper helper){
            return "20103";
        }
        @JavascriptInterface
        public static String getVuid(ActionJsHelper helper){
            return GameSession.INSTANCE.getVuid();
        }

    }
}
