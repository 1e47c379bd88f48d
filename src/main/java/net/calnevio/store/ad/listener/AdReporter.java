/*
 * Copies an AdHolder's info string, scene, offline flag and ad source into a statistics event's
 * extras. reportWithSource gathers them from the holder, its offline checker and the data;
 * putAdInfo turns the offline Boolean into text; putAdFields writes each value, skipping empty
 * strings.
 */
package net.calnevio.store.ad.listener;

import app.event.EventBuilder;
import android.text.TextUtils;

import com.hisavana.common.bean.TAdNativeInfo;

import net.calnevio.store.eventcore.Element;

public final class AdReporter<Ad, Data> {

    public static void putAdInfo(EventBuilder.ElementBuilder eventBuilder, String adInfoSrc,
                                 String adScene, Boolean adOfflinePossibly, Integer adSource) {
        // Null stays null, so an unknown offline state leaves ad_offline out; true becomes "1",
        // false "0".
        String possiblyValue;
        if (adOfflinePossibly == null) {
            possiblyValue = null;
        } else {
            possiblyValue = adOfflinePossibly ? "1" : "0";
        }
        putAdFields(eventBuilder, adInfoSrc, adScene, possiblyValue, adSource);
    }

    public static void putAdFields(EventBuilder.ElementBuilder eventBuilder, String adInfoSrc,
                                   String adScene, String adOfflinePossibly, Integer adSource) {
        if (!TextUtils.isEmpty(adInfoSrc)) {
            eventBuilder.putExtra("ad_info", adInfoSrc);
        }
        if (!TextUtils.isEmpty(adOfflinePossibly)) {
            eventBuilder.putExtra("ad_offline", adOfflinePossibly);
        }
        if (!TextUtils.isEmpty(adScene)) {
            eventBuilder.putExtra("ad_scene", adScene);
        }

        // Unlike the other fields, ad_source is always written: a null source, or a number with no
        // entry here such as 7 or 10, yields the empty string.
        String adSourceS = "";

        if(adSource != null){
            if(adSource == 1){
                adSourceS = "admob";
            }else if(adSource == 2){
                adSourceS = "facebook";
            }else if(adSource == 3){
                adSourceS = "applovin";
            }else if(adSource == 4){
                adSourceS = "unity";
            }else if(adSource == 5){
                adSourceS = "iron_source";
            }else if(adSource == 6){
                adSourceS = "pangle";
            }else if(adSource == 0){
                adSourceS = "hs";
            }else if(adSource == 8){
                adSourceS = "inmobi";
            }else if(adSource == 9){
                adSourceS = "mintegral";
            }else if(adSource == 11){
                adSourceS = "adcolony";
            }else if(adSource == 12){
                adSourceS = "vungle";
            }
        }


        eventBuilder.putExtra("ad_source" , adSourceS);
    }

    public static <Ad, Data> void report(EventBuilder.ElementBuilder eventBuilder, AdHolder<Ad, Data> adHolder , Data data) {
        reportWithSource(eventBuilder , adHolder , data , null);
    }

    public static <Ad, Data> void reportWithSource(EventBuilder.ElementBuilder eventBuilder, AdHolder<Ad, Data> adHolder, Data data , Integer adSource) {
        String adInfoSrc = null;
        String adScene = null;
        Boolean adOfflinePossibly = null;

        // A null holder leaves info, scene and offline flag null, so only ad_source, possibly
        // empty, is written.
        if (adHolder != null) {
            AdOfflineChecker<Ad, Data> offlineChecker = adHolder.offlineChecker;
            adInfoSrc = adHolder.adInfo;
            adScene = adHolder.scene;
            // The checker gets the holder's ad and the data passed in, which is null for load
            // failures.
            adOfflinePossibly = offlineChecker == null ? null : offlineChecker.isOffline(adHolder.ad, data);
        }

        // Without an explicit source, one is taken from the data when it is a TAdNativeInfo.
        if(adSource == null){
            if(data != null && data instanceof TAdNativeInfo){
                adSource = ((TAdNativeInfo) data).getAdSource();
            }
        }
        putAdInfo(eventBuilder, adInfoSrc, adScene, adOfflinePossibly , adSource);
    }
}
