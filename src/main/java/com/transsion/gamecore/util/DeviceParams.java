/*
 * Forwards ID lookups to GAId and collects the hardware addresses of the wlan0 and p2p0 network
 * interfaces as lowercase hex strings.
 */
package com.transsion.gamecore.util;

import com.transsion.gamecore.bean.NetworkInterfaceInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceParams {
    public static String getAdId() {
       return GAId.getAdId();
    }

    public static String getAdIdFallback() {
        return GAId.getAdIdFallback();
    }

    public static NetworkInterfaceInfo getNetworkInterfaceInfo() {
        // If enumeration fails, the exception is logged and both addresses end up null.
        Enumeration<NetworkInterface> ne = null;
        try {
            ne = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        byte[] wlan0 = null;
        byte[] p2p0 = null;
        if (ne != null) {
            NetworkInterface ni = null;
            while (ne.hasMoreElements()) {
                ni = ne.nextElement();
                byte[] mac = null;
                try {
                    mac = ni.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                // Interfaces without a readable hardware address, such as loopback, are skipped.
                if (mac == null) continue;
                String displayName = ni.getDisplayName();
                // Matching is by display name; a later interface with the same name replaces the
                // earlier address.
                if ("wlan0".equals(displayName)) {
                    wlan0 = mac;
                } else if ("p2p0".equals(displayName)) {
                    p2p0 = mac;
                }
            }
        }
        // A missing address becomes null, because toHex maps null to null; note that p2p0 is
        // passed first.
        return new NetworkInterfaceInfo(HexUtil.toHex(p2p0), HexUtil.toHex(wlan0));
    }
}
