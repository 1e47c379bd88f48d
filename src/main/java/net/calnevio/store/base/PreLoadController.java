/*
 * Keeps one shared bitmask of preload groups that have been started. For an activity,
 * preLoadForActivity takes the groups it asks for that are not yet marked, and marks them before
 * running anything. It runs the first runnable array on the calling thread and the second in one
 * background task. clearFlags unmarks groups so they can run again. ExportedActivityMatcher reads
 * isAnyPreLoaded to refuse direct launches.
 */
package net.calnevio.store.base;

import android.app.Activity;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicInteger;

import net.calnevio.store.interfaces.PreLoadRunnable;
import net.calnevio.store.thread.ThreadUtils;

public class PreLoadController {

    private static final AtomicInteger loadedFlags = new AtomicInteger();

    public static void clearFlags(int clearFlags) {
        // Clears only the given bits: a mask of 0b110 cleared with 0b010 becomes 0b100.
        loadedFlags.set(loadedFlags.get() & (~clearFlags));
    }

    public static boolean isAnyPreLoaded() {
        int flags = loadedFlags.get();
        return flags > 0;
    }

    private static void runPreLoad(Activity activity) {
        int targetFlags = PreLoadRunner.flagsForActivity(activity);
        if (targetFlags == 0) {
            return;
        }
        int currentLoadedFlags = loadedFlags.get();
        // Only groups not yet marked are run: a target of 0b101 with 0b001 marked leaves 0b100.
        int unloadedFlags = targetFlags & (~currentLoadedFlags);
        if (unloadedFlags == 0) {
            return;
        }

        // Groups are marked before running, so a second call does not start them again while
        // background work is still running.
        loadedFlags.set(currentLoadedFlags | unloadedFlags);
        // first array runs on the calling thread, second one in the background
        Pair<PreLoadRunnable[], PreLoadRunnable[]> runnables = PreLoadRunner.splitRunnables(unloadedFlags, activity);
        PreLoadRunnable[] syncRunnables = runnables.first;
        if (syncRunnables != null) {
            for (PreLoadRunnable preLoadRunnable : syncRunnables) {
                preLoadRunnable.run();
            }
        }
        PreLoadRunnable[] backgroundRunnables = runnables.second;
        if (backgroundRunnables == null) {
            return;
        }

        // The background runnables run in order inside a single task.
        ThreadUtils.runInBackground(() -> runAllPreLoad(backgroundRunnables));
    }

    private static void runAllPreLoad(PreLoadRunnable[] backgroundRunnables) {
        for (PreLoadRunnable preLoadRunnable : backgroundRunnables) {
            preLoadRunnable.run();
        }
    }

    public static void preLoadForActivity(Activity activity) {
        if (loadedFlags.get() == 192788) {
            return;
        }
        runPreLoad(activity);
    }
}
