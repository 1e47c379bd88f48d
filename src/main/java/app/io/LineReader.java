/*
 * Reads lines from an InputStream through an 8192-byte buffer, splitting on line feed and dropping
 * a carriage return just before it. A line found inside the current buffer is decoded straight
 * from it, while one that crosses a buffer boundary is gathered into a growing byte stream across
 * refills. readLine and close lock on the input stream so they don't interleave, and after close,
 * reads throw an IOException. Only DownloadContext.CHARSET is accepted.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private byte[] buffer;
    private final Charset charset;
    /**
     * End of valid bytes in buffer; it is -1 after a refill hits end of stream, which isEof
     * reports.
     */
    private int limit;
    private final InputStream input;
    /**
     * Next unread byte; pos equals limit when the buffer is used up.
     */
    private int pos;

    public LineReader(InputStream inputStream, Charset charset2) {
        if (inputStream == null || charset2 == null) {
            throw null;
        } else if (charset2.equals(DownloadContext.CHARSET)) {
            this.input = inputStream;
            this.charset = charset2;
            this.buffer = new byte[8192];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    private void fillBuffer() throws IOException {
        // At end of stream this throws EOFException and leaves pos and limit unchanged, so a
        // partial line already collected is lost.
        int read = this.input.read(this.buffer, 0, this.buffer.length);
        if (read != -1) {
            this.pos = 0;
            this.limit = read;
            return;
        }
        throw new EOFException();
    }

    public boolean isEof() {
        // True only after the multi-fill path sets limit to -1 and the refill then hits end of
        // stream.
        return this.limit == -1;
    }

    @Override
    public void close() throws IOException {
        synchronized (this.input) {
            // Clearing buffer first makes a second close do nothing.
            if (this.buffer != null) {
                this.buffer = null;
                this.input.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.input) {
            if (this.buffer != null) {
                // Throws EOFException when the stream is exhausted and no bytes are buffered.
                if (this.pos >= this.limit) {
                    fillBuffer();
                }
                for (int i = this.pos; i != this.limit; i++) {
                    if (this.buffer[i] == 10) {
                        int start = this.pos;
                        int end = i;
                        // drop a carriage return before the line feed
                        if (!(i == start || this.buffer[i - 1] != 13)) {
                            end = i - 1;
                        }
                        // For buffer bytes a b CR LF with pos 0, i is 3 and end is 2, so the line
                        // is ab and pos becomes 4.
                        String line = new String(this.buffer, this.pos, end - start, this.charset.name());
                        this.pos = i + 1;
                        return line;
                    }
                }
                // the line spans several buffer fills, so collect it here
                ByteArrayOutputStream out = new ByteArrayOutputStream((this.limit - this.pos) + 80) {
                    @Override
                    public String toString() {
                        // Strips a CR left as the last collected byte, which also covers a CR that
                        // ended the previous fill just before the LF.
                        int i = this.count;
                        if (i > 0) {
                            byte[] buf = this.buf;
                            if (buf[i - 1] == 13) {
                                i--;
                            }
                        }
                        try {
                            return new String(this.buf, 0, i, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    byte[] buf = this.buffer;
                    int start = this.pos;
                    out.write(buf, start, this.limit - start);
                    // Marks the buffer empty before refilling, so isEof reflects an end of stream
                    // met here.
                    this.limit = -1;
                    fillBuffer();
                    for (int i = this.pos; i != this.limit; i++) {
                        if (this.buffer[i] == 10) {
                            int tailStart = this.pos;
                            if (i != tailStart) {
                                // Only the bytes before the LF are added; moving pos past the LF
                                // skips it.
                                out.write(this.buffer, tailStart, i - tailStart);
                            }
                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }
}
