/*
 * Tests whether the downloaded bytes reach a target share of the total, measured in
 * ten-thousandths.
 */
package com.transsion.game.download;

public class DownloadProgressUtils {

    public static boolean isProgressReached(DownloadItemInfo info, long curr, long total) {
        int percent = info.getTargetProgressOf10000();
        return isPercentReached(percent, curr, total);
    }

    /**
     * @param percent 10000为满，比如10为0.1%;100为1%；1000为10%
     * */
    public static boolean isPercentReached(int percent, long curr, long total) {
        // Cross-multiplied instead of divided. For example, percent 1000, curr 50 and total 500
        // give 500000 >= 500000, which is true; a total of 0 is always reached.
        return curr * 10000L >= total * percent;
    }


}
