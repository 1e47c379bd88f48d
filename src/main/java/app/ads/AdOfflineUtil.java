/*
 * Decides whether a cached (offline) ad may be shown now. checkAdStatus runs the expiry check,
 * today's launch-day check, the material check and the display-count check in that order, and maps
 * the first failure to a status code. isOfflineAdExpired also stores the parsed start time and the
 * launch-day bit string on the AdsDTO, and isOfflineAdAvailable then reads them, so the expiry
 * check must run first. The material checks cover the image, store image, pslink and offline H5.
 * prepareUris turns pslink URLs into Uris and stores them back on the beans.
 */
package app.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.AppContextHolder;

import com.cloud.hisavana.sdk.AdLogger;
import com.cloud.hisavana.sdk.TaNativeInfoConverter;
import com.cloud.hisavana.sdk.api.config.AdConfigUtil;
import com.cloud.hisavana.sdk.common.bean.ImgListDTO;
import com.cloud.hisavana.sdk.common.bean.PslinkInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdsProtocolBean;

import java.io.File;
import java.text.SimpleDateFormat;

public class AdOfflineUtil {

    /**
     * 解析pslink结果，预准备uri
     */
    public static boolean prepareUris(AdsDTO adsDTO, int devType) {
        if (adsDTO == null) {
            return false;
        }

        PslinkInfo pslinkInfo = adsDTO.getPslinkInfo();

        // The icon is required: if its conversion fails, the whole pslink is rejected before any
        // image is looked at.
        Uri iconUri = TaNativeInfoConverter.toUri(pslinkInfo.getIconUrl(), devType);
        if (iconUri == null) {
            return false;
        }
        pslinkInfo.setIconUri(iconUri);

        // Entries that are null or have an empty URL are skipped. A non-empty URL that fails to
        // convert returns false, and Uris already set on earlier entries stay set.
        for (ImgListDTO imgListDTO : pslinkInfo.getImgList()) {
            if (imgListDTO == null || TextUtils.isEmpty(imgListDTO.getUrl())) {
                continue;
            }
            Uri uri = TaNativeInfoConverter.toUri(imgListDTO.getUrl(), devType);
            if (uri == null) {
                return false;
            }

            imgListDTO.setUri(uri);
        }
        return true;
    }

    /**
     * pslink是否可用
     */
    public static boolean isPslinkReady(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return false;
        }

        // With pslink data, readiness depends only on converting its URLs for dev type 1;
        // otherwise the offline H5 check decides.
        if (adsDTO.getPslinkInfoStatus()) {
            return prepareUris(adsDTO, 1);
        }

        return isOfflineH5Ready(adsDTO);
    }

    /**
     * 离线广告过期判断
     * @return isOverDue
     */
    public static boolean isOfflineAdExpired(AdsDTO adDTO) {
        if(adDTO == null) {
            return true;
        }
        // Source 4 ads never count as expired here, and no start or launch fields are stored for
        // them.
        if (adDTO.getSource() == 4) {
            return false;
        }

        // 投放类型为1时，需要判断是否在活动周期
        if (adDTO.getAdLaunchTypes() == 1) {
            return !AdConfigUtil.isInActivityPeriod(adDTO);
        }

        // If either date is missing, the ad counts as expired.
        if (adDTO.getOfflineAdStartDate() == null || adDTO.getOfflineAdLaunchDate() == null) {
            return true;
        }

        try {
            // The start is parsed as midnight in the default time zone. A parse failure goes to
            // the catch, and the ad then counts as expired.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            long date = simpleDate.parse(adDTO.getOfflineAdStartDate()).getTime();
            adDTO.setOfflineAdStartDateLong(date);

            // Each character is one day from the start, most significant bit first; for example,
            // launch value 11 gives "1011".
            String binaryString = Long.toBinaryString(adDTO.getOfflineAdLaunchDate());
            adDTO.setOfflineAdLaunchDateStr(binaryString);

            // 过期时间 = 开始日期 + 最后一个投放日之后的天数
            int lastIndex = binaryString.lastIndexOf("1");
            // For "1011" the last '1' is at index 3, so the ad stays valid for 4 days after the
            // start. A value of 0 gives "0" and index -1, so the expiry equals the start time.
            long adValid = (lastIndex + 1) * 86400000L;
            adDTO.setOfflineAdExpireTime(date + adValid);

            // The expiry instant itself still counts as valid.
            if (System.currentTimeMillis() <= adDTO.getOfflineAdExpireTime()) {
                return false;
            }
        } catch (Exception ignore){
            AdLogger.getInstance().error("OfflineAdExpiredUtil", ignore.getMessage());
        }

        return true;
    }

    /**
     * offline广告加载状态判断
     * @return loadStatus 0: 可用，1:过期，2:下线；3:展示次数消耗完；4:素材不可用
     */
    public static int checkAdStatus(AdsDTO adDTO, boolean isCheckPslink) {
        // A null ad reports as expired (1).
        if (adDTO == null) {
            return 1;
        }

        // Runs first because it stores the start time and launch string that isOfflineAdAvailable
        // reads.
        if (isOfflineAdExpired(adDTO)) {
            return 1;
        }

        if (!isOfflineAdAvailable(adDTO)) {
            return 2;
        }

        if (!isAdMaterialReady(adDTO, isCheckPslink)) {
            return 4;
        }

        // Exhausted display times (3) are reported only for offline ads that passed the expiry,
        // launch-day and material checks.
        if (adDTO.isReachedDisplayTimes() && adDTO.isOfflineAd()) {
            return 3;
        }
        return 0;
    }

    /**
     * offline广告的H5可用状态
     * 没有H5地址时默认true；
     * zip包则判断解压目录是否存在，否则判断H5地址是否有效
     * @return H5可用状态
     */
    public static boolean isOfflineH5Ready(AdsDTO adDTO) {
        String offlineH5Url = adDTO.getOfflineH5Url();
        if (TextUtils.isEmpty(offlineH5Url)) {
            return true;
        }

        boolean h5Ready = true;
        // A zip H5 needs its unpacked folder under offline_zip in the cache path, named by
        // ActivityRegistry.getFileNameFromUrl; a plain H5 URL only has to pass the URL validity
        // check.
        if (adDTO.isH5Zip()) {
            String filePath = FileUtil.getCacheDirPath(AppContextHolder.getContext()) + File.separator + "offline_zip" + File.separator + ActivityRegistry.getFileNameFromUrl(offlineH5Url);
            h5Ready = new File(filePath).exists();
        } else {
            if(TextUtils.isEmpty(offlineH5Url) || !TaNativeInfoConverter.isValidUrl(offlineH5Url)) {
                h5Ready = false;
            }
        }

        return h5Ready;
    }

    /**
     * 判断素材是否可用--该方法判断可用，广告可以展示
     * @param adDTO 广告对象
     * @param isCheckPslink true时实际校验pslink及H5素材
     * @return 素材可用状态
     */
    public static boolean isAdMaterialReady(AdsDTO adDTO, boolean isCheckPslink) {
        if (adDTO == null) {
            return false;
        }
        boolean isMaterialReady = false; //素材是否可用
        String imgUrl = adDTO.getAdImgUrl();
        // Request type 2 with style B20301, B20302 or B20303, and request type 6, check the logo
        // URL instead of the main image URL.
        if (adDTO.getImpBeanRequest() != null && adDTO.getImpBeanRequest().adt == 2 && (TextUtils.equals(adDTO.getMaterialStyle(), "B20301") || TextUtils.equals(adDTO.getMaterialStyle(), "B20302") || TextUtils.equals(adDTO.getMaterialStyle(), "B20303"))) {
            imgUrl = adDTO.getLogoUrl();
        }

        if (adDTO.getImpBeanRequest() != null && adDTO.getImpBeanRequest().adt == 6) {
            imgUrl = adDTO.getLogoUrl();
        }

        // AdChoice 图标是否就绪
        adDTO.setACReady(TaNativeInfoConverter.isValidUrl(adDTO.getAdChoiceImageUrl()));

        if (!TaNativeInfoConverter.isValidUrl(imgUrl)) {
            return false;
        }
        AdsProtocolBean.Ext ext = adDTO.getExt();
        // A store image is required only when the store flag is positive and a request is present
        // with a type other than 6; with no request the store check is skipped.
        if (ext != null && ext.getStoreFlag() > 0) {
            if (adDTO.getImpBeanRequest() != null && adDTO.getImpBeanRequest().adt != 6) {
                if (TextUtils.isEmpty(ext.getStoreImageurl())) {
                    return false;
                }

                if (!TaNativeInfoConverter.isValidUrl(ext.getStoreImageurl())) {
                    return false;
                }
            }
        }

        //是否携带pslink
        if (adDTO.getPslinkInfoStatus()) { // pslink状态为true，说明pslink可用，否则为不可用
            if (isCheckPslink) { // 是否真实判断
                return prepareUris(adDTO, 1);
            }
            // Without the real check, a flagged pslink counts as ready without converting any URL.
            return true;
        }

        // A zip H5 is checked whatever isCheckPslink says, while other ads check H5 only when it
        // is true.
        if (adDTO.isH5Zip()) { // zip包优先判断
            return isOfflineH5Ready(adDTO);
        } else { // 一般广告判断
            if (isCheckPslink) { // 是否真实判断
                isMaterialReady = isOfflineH5Ready(adDTO);
            } else {
                isMaterialReady = true;
            }
        }
        return isMaterialReady;
    }

    /**
     * 如果不是offline广告，默认可用；否则
     * 根据投放日期的二进制串判断当日是否投放
     * @return 当日是否可以投放
     */
    public static boolean isOfflineAdAvailable(AdsDTO adDTO) {
        if (adDTO == null) {
            return false;
        }

        if (!adDTO.isOfflineAd()) {
            return true;
        }

        try {

            // Whole days since the stored start, e.g. 3 days later on "1011" reads index 3 = '1'.
            // A negative day is not a launch day. Missing fields or a day past the string throw;
            // the exception is logged and the ad counts as available.
            int diff = (int) ((System.currentTimeMillis() - adDTO.getOfflineAdStartDateLong()) / 86400000L);
            if (diff < 0) {
                return false;
            }

            if (adDTO.getOfflineAdLaunchDateStr().charAt(diff) != '1') {
                return false;
            }

        }catch (Exception ignore){
            AdLogger.getInstance().error("OfflineAdExpiredUtil", ignore.getMessage());
        }

        return true;
    }

}
