package net.calnevio.store.runtime.util;

/**
 * The action the lobby was launched for and where from: the lobby screen listens for the action,
 * and reads the source when it handles it.
 */
public final class LaunchActionHelper {

    /** Receives a launch action: where the launch started and the action's name. */
    public interface ActionListener {
        void onAction(int start, String action);
    }

    private static volatile ActionListener listener;
    private static volatile String launchSource;

    private LaunchActionHelper() {
    }

    public static void setActionListener(ActionListener actionListener) {
        listener = actionListener;
    }

    public static String getLaunchSource() {
        return launchSource;
    }
}
