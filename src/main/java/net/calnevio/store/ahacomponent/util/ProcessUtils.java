package net.calnevio.store.ahacomponent.util;

/**
 * Tells processes apart by name: the main process has the package name alone, the others a
 * ":suffix"; the game processes are ":game1" ... ":game6".
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static boolean isNonMainProcess(String processName) {
        return processName != null && processName.contains(":");
    }

    public static boolean isGameProcess(String processName) {
        return processName != null && processName.contains(":game");
    }
}
