/*
 * Reads device facts for request headers. Only the CPU model is cached; the other values are read
 * again on each call.
 */
package net.calnevio.store.ahacomponent;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts sent in the H5 pages' request headers: CPU, GPU (its OpenGL ES level), screen
 * density and whether the system is Android 10 (Q) or newer.
 */
public final class DeviceSpecs {
    /**
     * Stays null until getCpuModel first runs; that method is synchronized, so two threads never
     * read the file at once.
     */
    private static String cpuModel;

    private DeviceSpecs() {
    }

    /** The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static synchronized String getCpuModel() {
        if (cpuModel == null) {
            String model = Build.HARDWARE;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        // Keeps the text after the first colon, trimmed, so "Hardware : abc" gives
                        // "abc"; with no colon, indexOf returns -1 and the whole line is kept.
                        model = line.substring(line.indexOf(':') + 1).trim();
                        break;
                    }
                }
            } catch (IOException ignored) {
            }
            cpuModel = model;
        }
        return cpuModel;
    }

    public static String getGpuModel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        // getGlEsVersion gives text such as "3.2", so the result is "OpenGL ES 3.2"; with no
        // service or no configuration it is empty.
        return info == null ? "" : "OpenGL ES " + info.getGlEsVersion();
    }

    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getAndroidQ() {
        // Returns the text "1" or "0", not a boolean, for use as a header value.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "1" : "0";
    }
}
