/*
 * Serializes a list of int positions as a count followed by that many ints, and parseFrom reads it
 * back. The list held is unmodifiable, and Builder.build passes a copy, so later addPos calls do
 * not change a built config.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stored form of the game banner config: the positions it may show at. */
public final class BannerPosProto {
    private final List<Integer> pos;

    private BannerPosProto(List<Integer> pos) {
        this.pos = Collections.unmodifiableList(pos);
    }

    public List<Integer> getPosList() {
        return pos;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // Positions [1, 5] become 12 bytes: count 2, then 1, then 5.
            out.writeInt(pos.size());
            for (int p : pos) {
                out.writeInt(p);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Null or unreadable bytes give no positions. */
    public static BannerPosProto parseFrom(byte[] data) {
        List<Integer> pos = new ArrayList<>();
        if (data != null && data.length > 0) {
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
                // A count larger than the data hits the end mid-loop and the catch clears the
                // list, so a short record yields no positions rather than some of them. A count of
                // 0 or below reads nothing, and bytes after the last position are ignored.
                for (int n = in.readInt(); n > 0; n--) {
                    pos.add(in.readInt());
                }
            } catch (IOException e) {
                pos.clear();
            }
        }
        return new BannerPosProto(pos);
    }

    public static final class Builder {
        private final List<Integer> pos = new ArrayList<>();

        public Builder addPos(int value) {
            pos.add(value);
            return this;
        }

        public BannerPosProto build() {
            return new BannerPosProto(new ArrayList<>(pos));
        }
    }
}
