package com.transsion.transsion_gdpr;

import android.app.Activity;
import android.view.View;

/**
 * The interface Gdpr callback.
 */
public interface GdprCallback {

    /**
     * On user agreement clicked.
     *
     * @param v the v
     */
    void onUserAgreementClicked(View v);

    /**
     * On privacy policy clicked.
     *
     * @param v the v
     */
    void onPrivacyPolicyClicked(View v);

    /**
     * On declined.
     *
     * @param activity the activity
     */
    void onDeclined(Activity activity);

    /**
     * On accepted.
     *
     * @param activity the activity
     */
    void onAccepted(Activity activity);

}
