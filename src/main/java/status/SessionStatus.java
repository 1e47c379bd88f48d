package status;

/**
 * A state a web game session reports; a state replaces the current one only if its priority is not
 * lower.
 */
public abstract class SessionStatus {
    public abstract int getPriority();
}
