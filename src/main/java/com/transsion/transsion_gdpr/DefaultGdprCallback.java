/*
 * Default link handling for the GDPR callback; subclasses still supply onDeclined and onAccepted.
 * Each link handler builds an intent and starts it from the clicked view's context. The intent is
 * a fixed settings action when mode is 0, and an ACTION_VIEW of a URL read from a string resource
 * otherwise.
 */
package com.transsion.transsion_gdpr;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * The type Default gdpr callback.
 */
public abstract class DefaultGdprCallback implements GdprCallback {

    private static final int USER_AGREEMENT_RES =R.string.a;
    private static final int PRIVACY_POLICY_RES =R.string.i;


    /**
     * 0 selects the named settings actions. Any other value makes both handlers open URLs from the
     * resource ids below.
     */
    private int mode;
    private int privacyUrlRes;
    private int userAgreementUrlRes;

    /**
     * Instantiates a new Default gdpr callback.
     */
    public DefaultGdprCallback() {
        this.mode = 0;
        this.privacyUrlRes =USER_AGREEMENT_RES;
        this.userAgreementUrlRes =PRIVACY_POLICY_RES;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onUserAgreementClicked(View v) {
        Intent intent;
        if (this.mode == 0) {
            intent = new Intent("android.settings.USER_DISCLAIMER");
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(
                    Uri.parse(
                            v.getContext()
                                    .getString(this.userAgreementUrlRes)
                    )
            );
        }

        // Starting can fail, for example with ActivityNotFoundException when no app handles the
        // action. The error is logged and the click does nothing.
        try {
            v.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("DefaultGdprCallback", "onUserAgreementCallback: " + e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrivacyPolicyClicked(View v) {
        Intent intent;
        if (this.mode == 0) {
            // Same choice as onUserAgreementClicked, with a different settings action and the
            // privacyUrlRes resource.
            intent = new Intent("com.transsion.settings.PrivacyPolicy");
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(
                    Uri.parse(
                            v.getContext()
                                    .getString(this.privacyUrlRes)
                    )
            );
        }

        try {
            v.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("DefaultGdprCallback", "onPrivacyAgreementCallback: " + e.getMessage());
        }
    }


}
