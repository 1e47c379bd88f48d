/*
 * Stand-in for the Transsion pay SDK's (Aries pay) pay channel entry of one operator, read by
 * com/transsion/manager/AriesPayManager. The pay stand-in offers none.
 */
package com.transsion.manager.entity;

public class SupportPayInfoEntity {
    public String mcc;
    public String mnc;
}
