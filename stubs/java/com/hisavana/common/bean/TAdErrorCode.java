/*
 * Stand-in for the Hisavana ad mediation SDK's com.hisavana.common.bean.TAdErrorCode, the error that
 * the ad stand-ins (com.hisavana.mediation.ad.*) report and that net/calnevio/store/ad reads and makes.
 */
package com.hisavana.common.bean;

public class TAdErrorCode {
    /** What every load reports here: there is no ad network behind the stand-in. */
    public static final int NO_FILL = 1;

    private final int errorCode;
    private final String errorMessage;

    public TAdErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "TAdErrorCode{" + errorCode + ", " + errorMessage + "}";
    }
}
