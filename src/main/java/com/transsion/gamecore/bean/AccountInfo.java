/*
 * Holds account and device fields as plain public strings and numbers. The Keep annotation keeps
 * the fields from being removed or renamed when the build shrinks code. toString prints every
 * field except appKey. clone makes a shallow field-by-field copy.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class AccountInfo implements Cloneable {
    public String uid;
    public String gAID;
    public String subId;
    public String androidId;
    public String wlan0;
    public String p2p0;
    public String uuid;

    public String token;

    public String brand;
    public String model;
    public String hardware;
    public String fingerprint;
    public String host;
    public String product;
    public int sdkInt;
    /**
     * This is an array, so a clone shares it with the original. Changing an element through either
     * object shows in both.
     */
    public String[] supportedAbis;
    public String user;
    public String appKey;
    public long time;

    @Override
    public String toString() {
        // appKey is left out of this string. Every other field is printed, with the array expanded
        // by Arrays.toString.
        return "AccountInfo{" +
                "uid='" + uid + '\'' +
                ", gAID='" + gAID + '\'' +
                ", subId='" + subId + '\'' +
                ", androidId='" + androidId + '\'' +
                ", wlan0='" + wlan0 + '\'' +
                ", p2p0='" + p2p0 + '\'' +
                ", uuid='" + uuid + '\'' +
                ", token='" + token + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", hardware='" + hardware + '\'' +
                ", fingerprint='" + fingerprint + '\'' +
                ", host='" + host + '\'' +
                ", product='" + product + '\'' +
                ", sdkInt=" + sdkInt +
                ", supportedAbis=" + Arrays.toString(supportedAbis) +
                ", user='" + user + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public AccountInfo clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here, and the null
            // return below is not reached.
            return (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
