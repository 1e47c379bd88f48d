/*
 * Stand-in for the VUID SDK's advertising id reader: Google Play services are not here, so there is
 * no advertising id ("").
 */
package tmc.vuid.sdk.core.device;

public class AdIdProvider {
    public static String getAdId() {
        return "";
    }
}
