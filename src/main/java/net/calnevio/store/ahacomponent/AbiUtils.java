package net.calnevio.store.ahacomponent;

import android.os.Build;

/** The device's preferred native ABI (the first of Build.SUPPORTED_ABIS). */
public final class AbiUtils {
    private AbiUtils() {
    }

    public static String getAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }
}
