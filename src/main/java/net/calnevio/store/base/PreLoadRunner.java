/*
 * Turns a bit mask of preload flags into PreLoadRunnable objects grouped by priority sign.
 * flagsForActivity picks a mask from the activity's type. splitRunnables makes one runnable per
 * set bit through createRunnable, sorts them by priority, and returns a Pair of the
 * negative-priority ones and the rest. flagName gives readable names, and createRunnable uses it
 * in its exception message.
 */
package net.calnevio.store.base;

import android.app.Activity;
import android.util.Pair;

import java.util.Arrays;
import java.util.Comparator;

import net.calnevio.store.interfaces.PreLoadRunnable;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.util.lifecycle.LifecycleUtils;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.activity.ShortcutRemoveActivity;
import net.calnevio.store.work.CleanDBRunnable;
import net.calnevio.store.work.ForegroundIdle;
import net.calnevio.store.work.LaunchMarkRunnable;
import net.calnevio.store.work.PreloadAd;
import net.calnevio.store.work.PreloadOfflineAd;
import net.calnevio.store.work.PreloadPageData;
import net.calnevio.store.work.StatisticsProcessLaunchTimeRunnable;
import net.calnevio.store.work.StatisticsRunnable;
import net.calnevio.store.work.ToMainRunnable;

public class PreLoadRunner {

    /**
     * Example: if two set bits produce runnables with priorities 3 and -1, sorting gives [-1, 3].
     * The pair is then ([-1], [3]). A mask of 0 gives a pair of two nulls.
     */
    static Pair<PreLoadRunnable[], PreLoadRunnable[]> splitRunnables(int flags, Activity activity) {

        PreLoadRunnable[] negativeRunnables = null;
        PreLoadRunnable[] nonNegativeRunnables = null;

        int bit = 1;

        // Sized to the number of set bits, and each slot is filled exactly once in the loop below.
        PreLoadRunnable[] runnables = new PreLoadRunnable[Integer.bitCount(flags)];

        int countNegative = 0, countPositive = 0;

        // Scans bits from lowest to highest. The loop ends as soon as the last set bit has been
        // cleared, not after all 32 positions.
        for (int i = 0, flag; flags != 0; bit <<= 1) {
            flag = flags & bit;
            if (flag != 0) {
                // Clearing the handled bit is what lets flags reach 0 and end the loop.
                flags &= ~bit;

                runnables[i++] = createRunnable(flag, activity);

                // Priority 0 counts as non-negative.
                if (runnables[i - 1].priority < 0) {
                    countNegative++;
                } else {
                    countPositive++;
                }
            }
        }

        // Sorting ascending puts every negative priority in a prefix of countNegative slots.
        // Arrays.sort on objects is stable, so equal priorities keep their lower-bit-first order.
        Arrays.sort(runnables, new Comparator<PreLoadRunnable>() {
            @Override
            public int compare(PreLoadRunnable o1, PreLoadRunnable o2) {
                return Integer.compare(o1.priority, o2.priority);
            }
        });

        // Left null rather than empty when there are no negatives, and the same holds for the
        // other array.
        if (countNegative > 0) {
            negativeRunnables = new PreLoadRunnable[countNegative];
            System.arraycopy(runnables, 0, negativeRunnables, 0, countNegative);
        }

        if (countPositive > 0) {
            nonNegativeRunnables = new PreLoadRunnable[countPositive];
            System.arraycopy(runnables, countNegative, nonNegativeRunnables, 0, countPositive);
        }

        return Pair.create(negativeRunnables, nonNegativeRunnables);
    }

    private static PreLoadRunnable createRunnable(int flag, Activity activity) {
        // Each supported flag is one power of two, passed on together with a fixed int. Only some
        // runnables also get the activity. Any other bit, including ones flagName can name, throws
        // IllegalArgumentException.
        switch (flag) {
            case 4:
                return new LaunchMarkRunnable(flag, 3);
            case 16:
                return new ToMainRunnable(flag, -1, activity);
            case 131072:
                return new PreloadPageData(flag, -7, activity);
            case 16384:
                return new CleanDBRunnable(flag, 21);
            case 4096:
                return new StatisticsProcessLaunchTimeRunnable(flag, 19);
            case 256:
                return new StatisticsRunnable(flag, 20);
            case 65536:
                return new PreloadOfflineAd(flag, -6);
            case 32768:
                return new PreloadAd(flag, -5, activity);
            case 8192:
                return new ForegroundIdle(flag, -4);
            default:
                throw new IllegalArgumentException(flagName(flag));
        }
    }

    public static String flagName(int flag) {
        // Unknown flags fall back to their decimal value.
        switch (flag) {
            case 4:
                return "LAUNCH_MARK";
            case 16:
                return "TO_MAIN";
            case 1:
                return "CHECK_DB";
            case 16384:
                return "CLEAN_DB_BACKGROUND";
            case 4096:
                return "STATISTICS_PROCESS_LAUNCH_TIME";
            case 256:
                return "STATISTICS_BACK_SWITCH";
            case 131072:
                return "PRELOAD_PAGE_DATA";
            case 8192:
                return "FOREGROUND_IDLE";
            default:
                return flag + "";
        }
    }

    /**
     * Order matters: the three activity types are checked before shouldSkipPreload, so they get
     * their masks regardless of it. Every set bit in a returned mask needs a case in
     * createRunnable, or splitRunnables throws.
     */
    static int flagsForActivity(Activity activity) {
        if (activity instanceof ShortcutRemoveActivity) {
            // 256 maps to a single StatisticsRunnable in createRunnable.
            return 256;
        }
        if (activity instanceof MainActivity) {
            return 192788;
        }
        if (activity instanceof H5WebGameActivity) {
            return 168196;
        }
        if (LifecycleUtils.shouldSkipPreload(activity)) {
            // 0 leads splitRunnables to return two nulls.
            return 0;
        }
        return 184580;
    }
}
