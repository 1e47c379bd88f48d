/*
 * Writes info-level log messages under the single tag "PointCenter".
 */
package net.calnevio.store.lanrolix.widget;

import android.util.Log;

/**
 * 积分中心统一日志工具类
 */
public class PCLog {
    public static void i(String msg) {
        Log.i("PointCenter", msg);
    }
}
