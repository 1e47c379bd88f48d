package platform.core.common.process;

import app.context.AppContext;

/**
 * The name of the process the code runs in.
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName() {
        return AppContext.getProcessName();
    }
}
