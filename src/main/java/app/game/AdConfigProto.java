/*
 * Serializes the ad config as two length-prefixed records, banner first and then game loading.
 * Each record is an int length followed by that many bytes from the part's own toByteArray.
 * parseFrom reads them back in the same order and hands each record to BannerPosProto.parseFrom or
 * GameLoadingProto.parseFrom. Instances are immutable and are made through Builder or parseFrom.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stored form of the remote ad config: the game banner and the game loading ad, each written as
 * its own length-prefixed record (length 0 = absent).
 */
public final class AdConfigProto {
    private final BannerPosProto banner;
    private final GameLoadingProto gameLoading;

    private AdConfigProto(BannerPosProto banner, GameLoadingProto gameLoading) {
        this.banner = banner;
        this.gameLoading = gameLoading;
    }

    public boolean hasBanner() {
        return banner != null;
    }

    /**
     * An absent banner reads as a fresh config with no positions, made anew on every call;
     * hasBanner is the only way to tell absent from present.
     */
    public BannerPosProto getBanner() {
        return banner != null ? banner : BannerPosProto.parseFrom(null);
    }

    public boolean hasGameLoading() {
        return gameLoading != null;
    }

    public GameLoadingProto getGameLoading() {
        return gameLoading != null ? gameLoading : GameLoadingProto.parseFrom(null);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // With both parts present the array takes 28 bytes: 4 + 8 for a banner with one
            // position (count 1, then the position), and 4 + 12 for game loading. Both parts
            // absent give 8 zero bytes.
            writeRecord(out, banner == null ? null : banner.toByteArray());
            writeRecord(out, gameLoading == null ? null : gameLoading.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void writeRecord(DataOutputStream out, byte[] record) throws IOException {
        out.writeInt(record == null ? 0 : record.length);
        if (record != null) {
            out.write(record);
        }
    }

    private static byte[] readRecord(DataInputStream in) throws IOException {
        int length = in.readInt();
        // available() on an in-memory stream is the number of bytes left, so a length that is
        // negative or runs past the end fails the whole parse instead of allocating an oversized
        // array.
        if (length < 0 || length > in.available()) {
            throw new IOException("Bad record length: " + length);
        }
        // Neither part writes an empty record: a banner writes at least its count, and game
        // loading always writes 12 bytes. So length 0 comes only from an absent part.
        if (length == 0) {
            return null;
        }
        byte[] record = new byte[length];
        in.readFully(record);
        return record;
    }

    /** Null or unreadable bytes give the empty config. */
    public static AdConfigProto parseFrom(byte[] data) {
        if (data == null || data.length == 0) {
            return new AdConfigProto(null, null);
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            byte[] banner = readRecord(in);
            byte[] gameLoading = readRecord(in);
            return new AdConfigProto(banner == null ? null : BannerPosProto.parseFrom(banner),
                    gameLoading == null ? null : GameLoadingProto.parseFrom(gameLoading));
        } catch (IOException e) {
            // Any bad or short record, such as fewer than 4 bytes for a length, drops both parts,
            // even one already read. Bytes after the second record are ignored.
            return new AdConfigProto(null, null);
        }
    }

    public static final class Builder {
        private BannerPosProto banner;
        private GameLoadingProto gameLoading;

        public Builder setBanner(BannerPosProto value) {
            banner = value;
            return this;
        }

        public Builder setGameLoading(GameLoadingProto value) {
            gameLoading = value;
            return this;
        }

        public AdConfigProto build() {
            return new AdConfigProto(banner, gameLoading);
        }
    }
}
