package app.tracking2;

/**
 * Whether statistics events held back before the GDPR consent may be sent later.
 */
public interface GdprConfig {

    /** Events are checked against the buffer's allow-lists and sent at once. */
    boolean isRepayEnabled();

    /** Events are buffered until flush. */
    boolean isDebugAllowed();
}
