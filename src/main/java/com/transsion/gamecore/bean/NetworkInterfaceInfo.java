package com.transsion.gamecore.bean;

/**
 * Hardware addresses (hex) of the p2p0 and wlan0 interfaces; null where an interface is absent.
 */
public class NetworkInterfaceInfo {
    public final String p2p0;
    public final String wlan0;

    public NetworkInterfaceInfo(String p2p0, String wlan0) {
        this.p2p0 = p2p0;
        this.wlan0 = wlan0;
    }
}
