/*
 * Stand-in for the Transsion pay SDK's InitListener, implemented in com/transsion/manager/AriesPayManager.
 */
package com.transsion.pay.util;

public interface InitListener {
    void onInit(String countryCode);
}
