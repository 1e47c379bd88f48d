/*
 * Fetches ads for one code seat from the ad server and turns the response into a filtered list
 * handed to an AdLoadCallback. loadAd cancels any pending AdServerRequest, then loadAdByNet builds
 * and executes a new one. Its response listener validates the body, checks that seat id and ad
 * type match the request, drops unusable AdsDTO entries, stamps shared response fields on the
 * rest, and converts VAST markup into native fields through parseVastAd and fillVastData. Results
 * reach the listener through notifyLoadSuccess or notifyLoadError, after which offline ads are
 * counted into the seat config and persisted.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.PslinkInfo;
import com.cloud.hisavana.sdk.common.bean.VastData;
import com.cloud.hisavana.sdk.common.bean.VastIcon;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.AdServerRequest;
import com.cloud.hisavana.sdk.common.http.listener.CommonResponseListener;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.data.bean.response.DataDTO;
import com.cloud.hisavana.sdk.data.bean.response.NativeBean;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.DebugLog;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdRequester {

    /**
     * May stay null; both notify methods check it first, so results are dropped when no callback
     * is set.
     */
    protected AdLoadCallback listener = null;

    /**
     * Read again when the response arrives, so calling setCodeSeatId while a request is pending
     * makes that response fail the seat id check.
     */
    protected String codeSeatId;
    /**
     * At most one request is referenced; each load replaces it, and cancelRequest clears it.
     */
    private AdServerRequest request;
    /**
     * Copied from impBean.adt when a request starts and compared with the response's code seat
     * type in the callback.
     */
    private int adType;

    /**
     * ads
     */
    protected List<AdsDTO> ads = null;


    /**
     * Only cancels the pending request; the listener and codeSeatId stay set, so the object can
     * load again.
     */
    public void destroy() {
        cancelRequest();
        AdLogger.getInstance().d("ssp_load", "adx ad destroy");
    }

    public AdRequester(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setAdListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }
    /**
     * request ad
     *
     * @param impBean    request info
     * @param seatConfig config info
     */
    public boolean loadAd(final AdxImpBean impBean, ConfigCodeSeatDTO seatConfig) {
        // Cancelling first keeps the request field pointing at the newest request only.
        cancelRequest();
        loadAdByNet(impBean, seatConfig);
        // Returns true even when impBean is null and loadAdByNet sends nothing, so the result does
        // not signal that a request went out.
        return true;
    }

    /**
     * Acts only on ads with non-empty RTB markup; failures remove the ad through the caller's
     * iterator, so this must run while that iterator's last returned element is this ad.
     */
    private void parseVastAd(AdsDTO ad, Iterator<AdsDTO> iterator) {
        final String rtbAdm = ad.getRtbAdm();
        if (!TextUtils.isEmpty(rtbAdm)) {
            VastData vastData = AdOfflineUtil.VastParser.INSTANCE.parse(rtbAdm, ad);
            if (vastData == null) {
                AdLogger.getInstance().e("OnlineAdFetch","vast parse fail");
                iterator.remove();
                return;
            }
            if (vastData.getMainAd() == null) {
                AdLogger.getInstance().e("OnlineAdFetch","mainAd is empty");
                iterator.remove();
                AthenaTracker.reportVastError(ad, TaErrorCode.NO_MAIN_VIDEO_DATA_ERROR,
                        3,
                        vastData.getVersion());
                return;
            }
            // A VAST ad whose material type is not 3 is dropped and reported with the VAST
            // version, even though the markup parsed.
            if (ad.getMaterialType().intValue() != 3) {
                AdLogger.getInstance().e("OnlineAdFetch","ad is not video type,creativeId "+ad.getAdCreativeId());
                AthenaTracker.reportVastError(ad, TaErrorCode.MATERIAL_TYPE_IS_NOT_VIDEO_ERROR,
                        3,
                        vastData.getVersion());
                iterator.remove();
                return;
            }
            // Flags and attaches the parsed data before fillVastData, then the raw markup is
            // cleared so it is not parsed again.
            ad.setVastTypeAd(true);
            ad.setVideoInfo(vastData);
            //if is vast video ad,covert vast data to ad
            fillVastData(ad, vastData);
            //set RtbAdm null
            ad.setRtbAdm(null);
        }


    }

    /**
     * Copies VAST content into the ad so it can be shown like a native ad; tracker lists are
     * appended to, never replaced, so trackers sent by the server are kept.
     */
    private  void fillVastData(AdsDTO ad, VastData vastData) {
        if (ad == null || vastData==null) {
            AdLogger.getInstance().e("OnlineAdFetch","covertVastDataInAd,ads or vast is null");
            return ;
        }
        // Impression trackers, click trackers and the click target are merged only when the DSP
        // type is 1; the native fields and size below are filled for every ad.
        if (ad.getDspType().intValue() == 1)  {
            List<String> imprTrackers = ad.getShowTrackingUrls();
            if (imprTrackers == null) {
                imprTrackers = new ArrayList<>();
                ad.setShowTrackingUrls(imprTrackers);
            }
            final List<String> impressions = vastData.getImpression();
            if (impressions != null) {
                imprTrackers.addAll(impressions);
            }
            List<String> clickTrackingUrls = AdOfflineUtil.AdUrlHelper.INSTANCE.buildClickTrackingUrls(ad, 0);
            List<String> clickTrackers = ad.getClickTrackingUrls();
            if (clickTrackers == null) {
                clickTrackers = new ArrayList<>();
                ad.setClickTrackingUrls(clickTrackers);
            }
            clickTrackers.addAll(clickTrackingUrls);
            String clickUrl = AdOfflineUtil.AdUrlHelper.INSTANCE.buildClickUrl(ad, 0);
            if (!TextUtils.isEmpty(clickUrl)) {
                if (clickUrl.startsWith("https") || clickUrl.startsWith("http")) {
                    if (clickUrl.contains("https://play.google.com/store/apps/")
                            || clickUrl.contains("http://play.google.com/store/apps/")) {
                        ArrayList<String> storeDeeplink = ad.getStoreDeeplink();
                        if (storeDeeplink == null) {
                            storeDeeplink = new ArrayList<>();
                            ad.setStoreDeeplink(storeDeeplink);
                        }
                        storeDeeplink.add(clickUrl);
                    } else {
                        ad.setClickUrl(clickUrl);
                    }
                } else {
                    ad.setDeepLinkUrl(clickUrl);
                }
            }

        }

        // Existing native fields are kept unless the VAST value is non-empty, so an empty VAST
        // title leaves the server's title in place.
        NativeBean nativeBean = ad.getNativeObject();
        if (nativeBean == null) {
            nativeBean = new NativeBean();
            ad.setNativeObject(nativeBean);
        }
        if (!TextUtils.isEmpty(vastData.getTitle())) {
            nativeBean.setTitle(new NativeBean.TitleDTO(vastData.getTitle()));
        }
        if (!TextUtils.isEmpty(vastData.getButtonTxt())) {
            nativeBean.setButton(new NativeBean.ButtonDTO(vastData.getButtonTxt()));
        }
        if (!TextUtils.isEmpty(vastData.getDescription())) {
            nativeBean.setDescript(new NativeBean.DescriptDTO(vastData.getDescription()));
        }
        final VastIcon icon = vastData.getIcon();
        if (icon != null && !TextUtils.isEmpty(icon.getIconResource())) {
            nativeBean.setLogo(new NativeBean.LogoDTO(icon.getIconResource()));
        }
        if (vastData.getMainAd() != null) {
            // Material size comes from the VAST main ad, overriding whatever the response carried.
            ad.setMaterialWith(vastData.getMainAd().getWidth());
            ad.setMaterialHeight(vastData.getMainAd().getHeight());
        }
    }

    /**
     * Notifies the listener, then reports the response to AthenaTracker with a fill count of 0; an
     * empty list is reported as null.
     */
    private void notifyLoadError(final List<AdsDTO> adsList, final TaErrorCode errorCode, final AdxImpBean impBean) {

        Preconditions.SafeRunnable r = new Preconditions.SafeRunnable() {
            @Override
            public void onRun() {
                if (listener != null) {
                    listener.onError(adsList, errorCode, impBean);
                }
            }
        };
        Preconditions.runSafely(r);
        AthenaTracker.reportAdResponse(adsList == null || adsList.size() <= 0 ? null : adsList, errorCode, impBean, 0);
    }

    /**
     * A null list is turned into ERROR_AD_DATA_IS_NULL; on success the caller does the
     * AthenaTracker response report itself, because it knows the offline count.
     */
    private void notifyLoadSuccess(final List<AdsDTO> adsList, AdxImpBean impBean) {
        if (adsList == null) {
            notifyLoadError(null, TaErrorCode.ERROR_AD_DATA_IS_NULL, impBean);
            return;
        }
        Preconditions.SafeRunnable r = new Preconditions.SafeRunnable() {
            @Override
            public void onRun() {
                if (listener != null) {
                    listener.onSuccess(adsList);
                }
            }
        };
        Preconditions.runSafely(r);
    }

    /**
     * Clearing the field after cancel lets the next load start fresh and keeps destroy from
     * cancelling the same request twice.
     */
    private void cancelRequest() {
        if (request != null) {
            AdLogger.getInstance().d("ssp_load", "Called AdxBannerView more than once. Auto reset request.");
            request.cancel();
            request = null;
        }
    }


    /**
     * adx request
     *
     * @param impBean impBean
     */
    private void loadAdByNet(final AdxImpBean impBean, ConfigCodeSeatDTO codeSeatConfig) {
        // Returns without any callback, so a listener waiting on a null impBean is never notified.
        if (impBean == null) {
            AdLogger.getInstance().e("OnlineAdFetch","loadAdByNet impBean is null");
            return;
        }
        if (codeSeatConfig != null) {
            AdLogger.getInstance().i("OnlineAdFetch","current cloud is default cloud ---> " + codeSeatConfig.getDefaultConfig());
        }
        adType = impBean.adt;
        // The callback captures impBean and codeSeatConfig and updates the ads field, which the
        // caller reads back through the listener.
        CommonResponseListener<AdResponseBody> listener = new CommonResponseListener<AdResponseBody>(true) {

            @Override
            public void onRequestError(TaErrorCode tAdErrorCode) {
                // Transport failures produce a listener error with no ads attached.
                notifyLoadError(null, tAdErrorCode, impBean);
                if (tAdErrorCode != null) {
                    AdLogger.getInstance().d("ssp_load", "load ad error adError=" + tAdErrorCode.getErrorMessage());
                }
            }


            @Override
            protected void onRequestSuccess(int status, AdResponseBody response) {
                com.cloud.hisavana.sdk.common.http.ResponseHandler.handle(response);
                // Only code 0 continues; a non-zero code and its message are passed on as a
                // TaErrorCode, and a null body becomes code -1.
                if (response == null || response.getCode().intValue() != 0) {
                    AdLogger.getInstance().d("ssp_load", "业务错误 --> " + (response == null ? " error, response is null" : "error,response code is :" + response.getCode() + ",response msg is " + response.getMessage() + " ******"));
                    if (response != null) {
                        notifyLoadError(null, new TaErrorCode(response.getCode(), response.getMessage()), impBean);
                    } else {
                        notifyLoadError(null, new TaErrorCode(-1, "response is null"), impBean);
                    }
                    return;
                }

                if (AdManager.isDebug()) {
                AdLogger.getInstance().d("ssp_load", "start load ad... \n -1-> impBean = "
                        + impBean
                        + " \n -2-> got data from net, response is : "
                        + response
                );
                }
                // Missing data and an empty ads list both map to ERROR_AD_DATA_IS_NULL.
                DataDTO data = response.getData();
                if (data == null) {
                    AdLogger.getInstance().d("ssp_load", "response.getData() is null");
                    notifyLoadError(null, TaErrorCode.ERROR_AD_DATA_IS_NULL, impBean);
                    return;
                }
                boolean trackingUrlBool = data.getTrackingUrlBool();
                List<AdsDTO> list = data.getAds();

                if (list == null || list.isEmpty()) {
                    AdLogger.getInstance().d("ssp_load", "ads list is empty");
                    notifyLoadError(null, TaErrorCode.ERROR_AD_DATA_IS_NULL, impBean);
                    return;
                }

                // ads refers to the same list object, so the removals in the loop below also
                // shrink ads.
                ads = list;

                List<AdsDTO> offlineAdList = new ArrayList<>();
                List<String> scales = data.getScales();
                // Seat id and ad type mismatches report the unfiltered list so the tracker sees
                // what the server sent.
                if (!TextUtils.equals(data.getCodeSeatId(), codeSeatId)) {
                    AdLogger.getInstance().d("ssp_load", "response pmid is diffrent with request's");
                    notifyLoadError(list, TaErrorCode.ERROR_PLACEMENT_ID_MISMATCH, impBean);
                    return;
                }
                if (adType != data.getCodeSeatType().intValue()) {
                    AdLogger.getInstance().d("ssp_load", "response adt is diffrent with request's");
                    notifyLoadError(list, TaErrorCode.ERROR_AD_TYPE_MISMATCH, impBean);
                    return;
                }
                // 多云缓存模式，需要记录当前的ad版本号
                int adVer = 0;
                // The stored version is bumped per response, e.g. 4 becomes 5, stamped on every
                // kept ad and saved back; without a seat config it stays 0.
                if (codeSeatConfig != null) {
                    adVer = codeSeatConfig.getAdRequestVer() + 1;
                }

                Iterator<AdsDTO> iterator = list.iterator();
                String adSeatType = data.getAdSeatType();
                Integer fullScreenFlag = data.getFullScreenFlag();

                // Parallel lists: the creative id at each index pairs with the filter code at the
                // same index for reportFilteredAds.
                List<Long> creativeIdList = new ArrayList<>();
                List<Integer> filterCodes = new ArrayList<>();
                boolean testResponse = data.getTestResponse();

                while (iterator.hasNext()) {
                    AdsDTO ad = iterator.next();
                    if (ad == null) {
                        AdLogger.getInstance().d("ssp_load", "filter:ad is null,remove from list");
                        iterator.remove();
                        continue;
                    }

                    // The fill timestamp is set before the expiry checks, so they see the current
                    // fill time.
                    ad.setFill_ts(System.currentTimeMillis());
                    if (AdOfflineUtil.CacheAdExpiredUtil.isOfflineAdExpired(ad)) {
                        AdLogger.getInstance().d("ssp_load", "filter:CacheAdExpiredUtil.isCacheAdEnd");
                        iterator.remove();
                        continue;
                    }
                    // Unavailable offline ads leave the response list but still go into
                    // offlineAdList, so they count toward the cache size and are persisted.
                    if (!AdOfflineUtil.CacheAdExpiredUtil.isOfflineAdAvailable(ad)) {
                        AdLogger.getInstance().d("ssp_load", "filter:CacheAdExpiredUtil.isOfflineAdEfficient is false");
                        iterator.remove();
                        if (ad.isOfflineAd()) {
                            offlineAdList.add(ad);
                            if (!TextUtils.isEmpty(ad.getOfflineH5Url())) {
                                ad.setFilePath(AdOfflineUtil.OfflineFileUtil.resolveFilePath(ad.getOfflineH5Url()));
                            }
                        }
                        continue;
                    }
                    int checkCode = AdOfflineUtil.AdFilter.filterResult(ad);
                    // Filter results 1 and 2 drop the ad and are recorded for the filtered-ads
                    // report; any other result keeps it.
                    if (checkCode == 1 || checkCode == 2) {
                        creativeIdList.add(ad.getAdCreativeId());
                        filterCodes.add(checkCode == 1 ? 1 : 2);
                        AdLogger.getInstance().d("ssp_load", "filter:filterResult == Constants.FilterResult.NEW_BUT_EXIT || filterResult == Constants.FilterResult.PULL_BUT_NOT_EXIT");
                        iterator.remove();
                        continue;
                    }

                    // Ad types 3, 2 and 4 mark each kept ad as interactive.
                    if (adType == 3
                            || adType == 2
                            || adType == 4) {
                        ad.setInteractiveAd();
                    }

                    ad.setTestResponse(testResponse);
                    ad.setAbTest(data.getAbTest());
                    ad.setExtInfo(data.getExtInfo());
                    ad.setImpBeanRequest(impBean);
                    ad.setAdSeatType(adSeatType);
                    ad.setAuctionSecondPrice(ad.getSecondPrice());
                    // The same show id is used as the ad's uuid and as the pslink show id, tying
                    // the two together.
                    String showId = AdOfflineUtil.AdUrlHelper.INSTANCE.buildUuid(ad, 0);
                    ad.setUuid(showId);
                    ad.setFullScreenFlag(fullScreenFlag);

                    //本次响应是否需要开启拼装曝光上报数据
                    ad.setOptimizeTracking(trackingUrlBool);
                    // 多云配置需要用到版本号。
                    ad.setAdRequestVer(adVer);


                    if (ad.isOfflineAd()) {
                        offlineAdList.add(ad);
                        if (!TextUtils.isEmpty(ad.getOfflineH5Url())) {
                            ad.setFilePath(AdOfflineUtil.OfflineFileUtil.resolveFilePath(ad.getOfflineH5Url()));
                        }
                    }

                    // 初始化pslink跳转信息
                    try {
                        // Bad app info JSON is caught and logged, so the ad is still kept, just
                        // without pslink data.
                        if (!TextUtils.isEmpty(ad.getAppInfo())) {
                            PslinkInfo pslinkInfo = GsonUtil.fromJson(ad.getAppInfo(), PslinkInfo.class);
                            if (pslinkInfo != null) {
                                pslinkInfo.setGaid(DeviceUtil.getGaid());
                                pslinkInfo.setShowId(showId);
                                pslinkInfo.setAppPackageName(com.transsion.core.utils.AppUtil.getPackageName());
                                pslinkInfo.setOfflineAd(ad.isOfflineAd());
                                pslinkInfo.setShowTrackingSecretKey(ad.getShowTrackingSecretKey());
                            }
                            // Set even when parsing yields null, which clears any earlier pslink
                            // info.
                            ad.setPslinkInfo(pslinkInfo);
                        }
                        AdLogger.getInstance().d("ssp_load", "load ad pslink half");
                    } catch (Exception e) {
                        AdLogger.getInstance().e("ssp_load", "load ad extAppInfo error =" + Log.getStackTraceString(e));
                    }
                    ad.setScales(scales);

                    // Runs last because it may remove the current ad; the shared fields above are
                    // already set on ads that survive.
                    parseVastAd(ad, iterator);

                    ad.setSource(1);
                }
                // 更新缓存广告数量
                if (codeSeatConfig != null) {
                    // Cache count covers both kept and unavailable offline ads, e.g. two kept plus
                    // one unavailable gives 3.
                    codeSeatConfig.setLocalOfflineAdCacheCount(offlineAdList.size());
                    codeSeatConfig.setAdRequestVer(adVer);
                    ConfigCache.getInstance().saveConfig(codeSeatConfig);
                }
                if (!creativeIdList.isEmpty() && impBean != null) {
                    AthenaTracker.reportFilteredAds(impBean.requestId, impBean.triggerId, codeSeatId, creativeIdList, filterCodes, false, 1);
                }

                // If every ad was filtered out the listener gets ERROR_ADS_ARE_FILTERED, yet the
                // seat config and offline ads are still saved.
                if (!list.isEmpty()) {
                    AdLogger.getInstance().d("ssp_load", "AD load success ---->onAdResponse");
                    notifyLoadSuccess(list, impBean);
                    AthenaTracker.reportAdResponse(list, null, impBean, offlineAdList.size());
                    if (AdManager.isDebug()) {
                        DebugLog.print(String.format(AppContextHolder.getContext().getString(R.string.ssp_log_msg4), list.size()), DebugLog.DEFAULT_TAG);
                    }
                } else {
                    notifyLoadError(null, TaErrorCode.ERROR_ADS_ARE_FILTERED, impBean);
                }
                //持久化存储
                OfflineAdCache.getInstance().saveOfflineAds(offlineAdList);
            }
        };

        // Request data is produced through the provider, built from impBean by RequestUrlBuilder,
        // rather than passed in as a ready string.
        AdServerRequest request = new AdServerRequest().setListener(listener).setRequestDataProvider(new AdServerRequest.RequestDataProvider() {
            @Override
            public String getRequestData() {
                return RequestUrlBuilder.build(impBean);
            }
        }).setDebug(AdManager.isDebug()).setRequestEnv(ConfigManager.getInstance().getRequestEnv()).setCodeSeatId(codeSeatId).setImpBean(impBean);
        // Stored before execute so cancelRequest can reach it while it runs.
        this.request = request;
        if (request != null) {
            request.execute();
        }

    }
}
