/*
 * Builds a long sort key from a base order, a per-item index and an offset.
 */
package net.calnevio.store.dbinit;

import androidx.annotation.Keep;

@Keep
public class LocalPushDbInit {
    private static final String TAG = "LocalPush";

    private static final boolean DEBUG = false;

    /**
     * Example: generatorOrder(3, 1, 1) is 4294967296 - 4194304 + 3 = 4290772995; a larger perIndex
     * gives a smaller key for the same base.
     */
    public static long generatorOrder(int offset, int perIndex, long baseOrder) {
        // baseOrder用最高的32位表示，perIndex左移22位后减去，offset占低位
        return (baseOrder << 32) - (perIndex << 22) + offset;  // 倒叙
    }
}
