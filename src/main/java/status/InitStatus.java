package status;

/**
 * A web game session that has not started loading; any other state replaces it.
 */
public class InitStatus extends SessionStatus {
    @Override
    public int getPriority() {
        return -1;
    }
}
