/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status, used by the login
 * screens (net/calnevio/store/login/view/activity/LoginChooseActivity, LoginDialogActivity and
 * net/calnevio/store/view/activity/LoginDialogActivity) to tell a cancelled sign-in from a failed one.
 */
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 16;

    public static final Status RESULT_SUCCESS = new Status(SUCCESS);
    public static final Status RESULT_CANCELED = new Status(CANCELED);

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }
}
