package engine;

import android.util.SparseArray;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * One bridge method of a class, as BridgeClient2 found it: its path, the thread it runs on
 * (scheduler 0 = the calling thread, 1 = main thread, 2 = the client's executor), its parameter
 * types and the argument key of each annotated parameter (by parameter position).
 */
public class MethodInfo {
    private final String path;
    private final int scheduler;
    private final Class<?>[] parameterTypes;
    private final SparseArray<String> argsKeyMap;
    private final Method method;
    private final boolean hasCallBack;

    public MethodInfo(String path, int scheduler, Class<?>[] parameterTypes, SparseArray<String> argsKeyMap,
                      Method method, boolean hasCallBack) {
        this.path = path;
        this.scheduler = scheduler;
        this.parameterTypes = parameterTypes;
        this.argsKeyMap = argsKeyMap;
        this.method = method;
        this.hasCallBack = hasCallBack;
        method.setAccessible(true);
    }

    public String getPath() {
        return path;
    }

    public int getScheduler() {
        return scheduler;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public SparseArray<String> getArgsKeyMap() {
        return argsKeyMap;
    }

    public Method getMethod() {
        return method;
    }

    public boolean hasCallBack() {
        return hasCallBack;
    }

    @Override
    public String toString() {
        return "MethodInfo{path=" + path + ", scheduler=" + scheduler + ", params="
                + Arrays.toString(parameterTypes) + ", method=" + method.getName() + ", hasCallBack=" + hasCallBack + "}";
    }
}
