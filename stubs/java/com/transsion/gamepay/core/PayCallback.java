/*
 * Stand-in for the Transsion game pay SDK's PayCallback, implemented by PayProgressActivity: onResult
 * with a code when a payment ends unpaid, onComplete with the result of a paid one.
 */
package com.transsion.gamepay.core;

import com.transsion.gamepay.core.bean.PayResult;

public interface PayCallback {
    void onResult(PayInfo info, PayResult payResult, int code);

    void onComplete(PayInfo info, PayResult payResult);
}
