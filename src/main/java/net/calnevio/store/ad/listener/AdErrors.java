/*
 * Formats an SDK error as its code and message joined by " , " for event error fields; a null
 * error gives null.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.common.bean.TAdErrorCode;

public final class AdErrors<Ad,Data> {
    private static final boolean DEBUG = AdLoadCallback.DEBUG;
    public static String formatError(TAdErrorCode adError) {
        String text = adError == null ? null : adError.getErrorCode() + " , " + adError.getErrorMessage();
        return text;
    }

}
