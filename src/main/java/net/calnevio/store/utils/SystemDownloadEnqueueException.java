package net.calnevio.store.utils;

/**
 * The system DownloadManager refused to enqueue a request; the cause is its own exception.
 */
public class SystemDownloadEnqueueException extends RuntimeException {
    public SystemDownloadEnqueueException(String message, Throwable cause) {
        super(message, cause);
    }
}
