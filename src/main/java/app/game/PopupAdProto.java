/*
 * Serializes one int, the pop-up ad show rate, as a 4-byte record, and parseFrom reads it back.
 * Instances are immutable and come from Builder or parseFrom. A Builder with no setter call builds
 * rate 0, the same as the fallback for missing data.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Stored form of the pop-up ad config: the share (percent) of Hisavana pop-up ads. */
public final class PopupAdProto {
    private final int hiSavanaShowRate;

    private PopupAdProto(int hiSavanaShowRate) {
        this.hiSavanaShowRate = hiSavanaShowRate;
    }

    public int getHiSavanaShowRate() {
        return hiSavanaShowRate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(hiSavanaShowRate);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Null or unreadable bytes give rate 0. */
    public static PopupAdProto parseFrom(byte[] data) {
        if (data == null || data.length == 0) {
            return new PopupAdProto(0);
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            // Fewer than 4 bytes throw EOFException and give rate 0. Extra bytes are ignored, and
            // the value is not checked against 0 to 100, so 150 is kept as 150.
            return new PopupAdProto(in.readInt());
        } catch (IOException e) {
            return new PopupAdProto(0);
        }
    }

    public static final class Builder {
        private int hiSavanaShowRate;

        public Builder setHiSavanaShowRate(int value) {
            hiSavanaShowRate = value;
            return this;
        }

        public PopupAdProto build() {
            return new PopupAdProto(hiSavanaShowRate);
        }
    }
}
