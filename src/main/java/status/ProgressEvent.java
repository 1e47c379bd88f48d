package status;

/**
 * The load progress (0-100) of a web game session's page.
 */
public class ProgressEvent extends SessionStatus {
    private final int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    /** A later progress never gives way to an earlier, lower one. */
    @Override
    public int getPriority() {
        return progress;
    }
}
