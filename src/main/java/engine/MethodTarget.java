package engine;

/**
 * A bridge method bound to the object it is called on (null for a static method).
 */
public class MethodTarget {
    private final MethodInfo methodInfo;
    private final Object target;

    public MethodTarget(MethodInfo methodInfo, Object target) {
        this.methodInfo = methodInfo;
        this.target = target;
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    public Object getTarget() {
        return target;
    }
}
