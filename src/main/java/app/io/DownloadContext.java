package app.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants of the file readers in this package.
 */
final class DownloadContext {
    /** The one encoding LineReader accepts: its lines are split on single bytes. */
    static final Charset CHARSET = StandardCharsets.US_ASCII;

    private DownloadContext() {
    }
}
