/*
 * Keeps a foldable screen's state in process-wide volatile statics, so any thread reads the latest
 * value without locking. initHingeState should run first: it looks for a hinge sensor and restores
 * the last saved screen type from PrefsStore. When no hinge is found, it forces both screen values
 * to "0". setScreenType then records each new type in memory and under the "_scr_type" key, so the
 * type survives a restart. getFoldCode turns the stored type into the reported code.
 */
package com.transsion.athena.taaneh;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;

import com.transsion.ga.AthenaAnalytics;

import java.util.List;

import prefs.PrefsStore;

/**
 * 折叠屏状态管理类
 * 不支持折叠屏：返回 "0"
 * 支持折叠屏但未有事件：返回 ""
 * 支持折叠屏并且已有事件：返回真实的状态
 */
public class FoldStateHelper {

    /**
     * Last screen type; getFoldCode recognises only "FOLD" and "HINGE". It is "0" once
     * initHingeState finds no hinge, and empty until a value is loaded or set.
     */
    private static volatile String screenType = "";
    private static volatile String screenExtra = "";

    /**
     * Set only by initHingeState; it stays false until that runs, so getFoldCode reports "0"
     * before initialisation.
     */
    private static volatile boolean hingeSupported = false;

    public static void initHingeState(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The sensor probe runs only from API level R up; below that, or with no sensor service,
        // the device counts as having no hinge.
        if (sensorManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否支持 hinge sensor
            Sensor hingeSensor = sensorManager.getDefaultSensor(36);
            // With no default sensor of type 36, fall back to matching the string type of each
            // listed sensor, stopping at the first hinge match.
            if (hingeSensor == null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (int i = 0; i < sensors.size(); i++) {
                    Sensor sensor = sensors.get(i);
                    if (sensor.getStringType().equals("android.sensor.hinge")
                            || sensor.getStringType().equals("android.sensor.hinge_angle")) {
                        hingeSensor = sensor;
                        break;
                    }
                }
            }
            hingeSupported = hingeSensor != null;
        } else {
            hingeSupported = false;
        }

        // The saved type is loaded even on devices without a hinge but is overwritten with "0"
        // just below, so these steps must stay in this order; a null store keeps the previous
        // in-memory value.
        PrefsStore store = PrefsStore.getInstance(context);
        if (store != null) {
            screenType = store.getString("_scr_type");
        }
        if (!hingeSupported) {
            screenExtra = "0";
            screenType = "0";
        }
    }

    /**
     * 保存屏幕类型
     */
    public static void setScreenType(String type) {
        FoldStateHelper.screenType = type;
        // Memory is updated first, so getScreenType reflects the new type even when no context is
        // available and nothing is saved.
        Context context = AthenaAnalytics.G();
        if (context != null) {
            PrefsStore.getInstance(context).putString("_scr_type", type);
        }
    }

    /**
     * 获取当前屏幕类型
     */
    public static String getScreenType() {
        return screenType;
    }

    public static String getScreenExtra() {
        return screenExtra;
    }

    public static void setScreenExtra(String extra) {
        FoldStateHelper.screenExtra = extra;
    }

    /**
     * Any exception from the service lookup or the screen query is swallowed and reported as
     * screen off.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isScreenOn();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前折叠状态码
     *
     * @return "1"=折叠（合上），"2"=展开，""=无事件(支持折叠)，"0"=不支持
     */
    public static String getFoldCode() {
        // Example: "FOLD" gives "1" and "HINGE" gives "2". Without a hinge, initHingeState stored
        // "0", which matches neither, and hingeSupported is false, so "0" comes back. A hinge
        // device with no event yet gives "".
        if ("FOLD".equals(screenType)) {
            return "1";
        } else if ("HINGE".equals(screenType)) {
            return "2";
        }
        return hingeSupported ? "" : "0";
    }

    public static boolean isHingeSupported() {
        return hingeSupported;
    }

}
