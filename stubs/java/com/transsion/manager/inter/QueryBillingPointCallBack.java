/*
 * Stand-in for the Transsion pay SDK's (Aries pay) init callback: 1000 = billing points found.
 */
package com.transsion.manager.inter;

public interface QueryBillingPointCallBack {
    void initPayCofigureResult(int result);
}
