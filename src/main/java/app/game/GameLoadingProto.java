/*
 * Serializes the switch value and the least loading time as a fixed 12-byte record, an int
 * followed by a long, and parseFrom reads the same two fields back in that order. Instances are
 * immutable. Builder starts both fields at 0, which matches what parseFrom returns for null, empty
 * or unreadable data.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Stored form of the game loading ad config: switch and least loading time (ms). */
public final class GameLoadingProto {
    private final int sw;
    private final long minLoadingTime;

    private GameLoadingProto(int sw, long minLoadingTime) {
        this.sw = sw;
        this.minLoadingTime = minLoadingTime;
    }

    public int getSw() {
        return sw;
    }

    public long getMinLoadingTime() {
        return minLoadingTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(sw);
            out.writeLong(minLoadingTime);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Null or unreadable bytes give the empty config. */
    public static GameLoadingProto parseFrom(byte[] data) {
        if (data == null || data.length == 0) {
            return new GameLoadingProto(0, 0);
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            // Fewer than 12 bytes make readInt or readLong throw EOFException, an IOException, so
            // the whole record falls back to (0, 0). Bytes past the twelfth are ignored, and
            // neither value is range checked.
            return new GameLoadingProto(in.readInt(), in.readLong());
        } catch (IOException e) {
            return new GameLoadingProto(0, 0);
        }
    }

    public static final class Builder {
        private int sw;
        private long minLoadingTime;

        public Builder setSw(int value) {
            sw = value;
            return this;
        }

        public Builder setMinLoadingTime(long value) {
            minLoadingTime = value;
            return this;
        }

        public GameLoadingProto build() {
            return new GameLoadingProto(sw, minLoadingTime);
        }
    }
}
