/*
 * Stand-in for the Transsion pay SDK's PayConfig, whose sdkVersion com/transsion/manager/AriesPayManager
 * sets.
 */
package com.transsion.pay.config;

public class PayConfig {
    public static String sdkVersion;
}
