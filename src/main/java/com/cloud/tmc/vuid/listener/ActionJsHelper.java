package com.cloud.tmc.vuid.listener;

import tmc.vuid.sdk.core.GameSession;
import tmc.vuid.sdk.core.thread.MainThreadRunner;
import tmc.vuid.sdk.core.device.AdIdProvider;

import android.webkit.JavascriptInterface;

import com.obtetec.webview.JsHelper;

public interface ActionJsHelper extends JsHelper {

    @Override
    @JavascriptInterface
    Boolean isCheckHostLogined();

    @Override
    @JavascriptInterface
    String getAppVersion();

    @Override
    @JavascriptInterface
    String getCountryCode();

    @Override
    @JavascriptInterface
    String getGaid();

    /**
     * 获取当前语言
     */
    @Override
    @JavascriptInterface
    String getLanguage();

    @Override
    @JavascriptInterface
    String getSDKVersionNum();

    @Override
    @JavascriptInterface
    String getSchemaUrl();

    @Override
    @JavascriptInterface
    String getSuid();

    @Override
    String getToken();

    /**
     * 获取VUID
     */
    @Override
    @JavascriptInterface
    String getVuid();

    /**
     * 跳转宿主登录
     */
    @Override
    @JavascriptInterface
    void jumpHostLogin();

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
            // A null value becomes "", so the page always receives a string; getSchemaUrl does the
            // same.
            return GameSession.countryCode !=null? GameSession.countryCode :"";
        }
        @JavascriptInterface
        public static String getSchemaUrl(ActionJsHelper helper){
            return GameSession.schemaUrl !=null? GameSession.schemaUrl :"";
        }

        @JavascriptInterface
        public static String getSuid(ActionJsHelper helper){
            // lastSuid must not be null, because length() is called on it. The "vtoken_suid"
            // preference is read only while lastSuid is empty; a non-empty lastSuid always wins.
            return GameSession.lastSuid.length() == 0?
                    GameSession.INSTANCE.getStorage().preferences.getString("vtoken_suid", "")
                    : GameSession.lastSuid;
        }
        @JavascriptInterface
        public static Boolean isCheckHostLogined(ActionJsHelper helper){
            // With no host login callback registered, this reports true (logged in). Otherwise it
            // returns the stored hostLoginChecked flag.
            return (GameSession.hostLoginCallback!=null)? GameSession.hostLoginChecked:true;
        }
        @JavascriptInterface
        public static void jumpHostLogin(ActionJsHelper helper){
          // JavaScript bridge calls arrive on a WebView background thread, so the host callback is
          // posted to the main thread.
          MainThreadRunner.run(() -> notifyHostLoginCallback());
        }
        @JavascriptInterface
        public static String getAppVersion(ActionJsHelper helper){
            // This is a fixed string and is not read from package info; getSDKVersionNum is also
            // fixed.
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
