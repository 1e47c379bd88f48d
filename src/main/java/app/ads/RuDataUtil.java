/*
 * Accessors for the RU data attached to an ad. Each one returns "" (or 0 for the age value) when
 * the ad or its RU data is null, and otherwise passes the matching RU data value through
 * unchanged.
 */
package app.ads;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class RuDataUtil {
    
    public static String getRuAdvertiserInfo(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return "";
        }
        if (adsDTO.getRuData() == null) {
            return "";
        } else {
            return adsDTO.getRuData().getAdvertiserInfo();
        }
    }

    public static String getRuAdvertiserLink(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return "";
        }
        if (adsDTO.getRuData() == null) {
            return "";
        } else {
            return adsDTO.getRuData().getAdvertiserLink();
        }
    }

    /**
     * 0 is also the result for a missing ad or missing RU data, so callers cannot tell that case
     * apart from a stored 0.
     */
    public static int getRuIntAgeValue(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return 0;
        }
        if (adsDTO.getRuData() == null) {
            return 0;
        } else {
            return adsDTO.getRuData().getIntAgeValue();
        }
    }

    public static String getRuCopyAdvertiserLink(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return "";
        }
        if (adsDTO.getRuData() == null) {
            return "";
        } else {
            return adsDTO.getRuData().getCopyAdvertiserLink();
        }
    }

    public static String getRuDisclaimerPercent(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return "";
        }
        if (adsDTO.getRuData() == null) {
            return "";
        } else {
            return adsDTO.getRuData().getDisclaimerPercent();
        }
    }

    public static String getRuDisclaimerText(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return "";
        }
        if (adsDTO.getRuData() == null) {
            return "";
        } else {
            return adsDTO.getRuData().getDisclaimerText();
        }
    }
}
