/*
 * Immutable Parcelable description of one merge and/or install job. It holds the old app or file
 * to patch, the patch file, the resulting new file, their expected hashes and delete flags, and a
 * flags bitmask. It is assembled through Builder, sent to DiffService inside a Bundle, and rebuilt
 * there by CREATOR.
 */
package net.calnevio.store.diff;

import android.os.Parcel;
import android.os.Parcelable;

public class DiffRequest implements Parcelable {

    /**
     * Bitmask read by DiffClient and DiffService: bit 1 merges and bit 2 installs. A value of 3
     * does both, merging first.
     */
    public final int flags;

    /**
     * 第一步：增量合并
     */
    public final String applyPackageName;
    public final String applyOldFilePath;
    public final String applyOldFileHash;
    public final boolean deleteApplyOldFile;

    public final String patchFilePath;
    public final String patchFileHash;
    public final boolean deletePatchFile;

    /**
     * 第二步：安装合并的new.apk
     */
    public final String newFilePath;
    public final String newFileHash;
    public final boolean deleteNewFile;


    private DiffRequest(Builder builder) {
        this.flags = builder.flags;
        this.applyPackageName = builder.applyPackageName;
        this.applyOldFilePath = builder.applyOldFilePath;
        this.applyOldFileHash = builder.applyOldFileHash;
        this.deleteApplyOldFile = builder.deleteApplyOldFile;

        this.patchFilePath = builder.patchFilePath;
        this.patchFileHash = builder.patchFileHash;
        this.deletePatchFile = builder.deletePatchFile;

        this.newFilePath = builder.newFilePath;
        this.newFileHash = builder.newFileHash;
        this.deleteNewFile = builder.deleteNewFile;
    }

    @Override
    public String toString() {
        return "DiffRequest{" +
                "flags=" + flags +
                ", applyPackageName='" + applyPackageName + '\'' +
                ", applyOldFilePath='" + applyOldFilePath + '\'' +
                ", applyOldFileHash='" + applyOldFileHash + '\'' +
                ", deleteApplyOldFile=" + deleteApplyOldFile +
                ", patchFilePath='" + patchFilePath + '\'' +
                ", patchFileHash='" + patchFileHash + '\'' +
                ", deletePatchFile=" + deletePatchFile +
                ", newFilePath='" + newFilePath + '\'' +
                ", newFileHash='" + newFileHash + '\'' +
                ", deleteNewFile=" + deleteNewFile +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // this.flags is the request bitmask; the flags parameter holds the Parcelable write flags.
        // The write order must match the Parcel constructor exactly, since Parcel has no field
        // names and any reordering corrupts every later field.
        dest.writeInt(this.flags);

        dest.writeString(applyPackageName);
        dest.writeString(applyOldFilePath);
        dest.writeString(applyOldFileHash);
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (deleteApplyOldFile ? 1 : 0));

        dest.writeString(patchFilePath);
        dest.writeString(patchFileHash);
        dest.writeByte((byte) (deletePatchFile ? 1 : 0));

        dest.writeString(newFilePath);
        dest.writeString(newFileHash);
        dest.writeByte((byte) (deleteNewFile ? 1 : 0));
    }

    /**
     * DiffService unmarshals the request through this creator after setting the class loader on
     * its Bundle.
     */
    public static final Creator<DiffRequest> CREATOR = new Creator<DiffRequest>() {
        @Override
        public DiffRequest createFromParcel(Parcel source) {
            return new DiffRequest(source);
        }

        @Override
        public DiffRequest[] newArray(int size) {
            return new DiffRequest[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected DiffRequest(Parcel in) {
        this.flags = in.readInt();

        applyPackageName = in.readString();
        applyOldFilePath = in.readString();
        applyOldFileHash = in.readString();
        deleteApplyOldFile = in.readByte() != 0;

        patchFilePath = in.readString();
        patchFileHash = in.readString();
        deletePatchFile = in.readByte() != 0;

        newFilePath = in.readString();
        newFileHash = in.readString();
        deleteNewFile = in.readByte() != 0;
    }

    /**
     * Unset fields stay null, false or 0. Because flags starts at 0, a built request does no work
     * until a flag bit is set.
     */
    public static class Builder {

        private int flags;

        private String applyPackageName;
        private String applyOldFilePath;
        private String applyOldFileHash;
        private boolean deleteApplyOldFile;

        private String patchFilePath;
        private String patchFileHash;
        private boolean deletePatchFile;

        private String newFilePath;
        private String newFileHash;
        private boolean deleteNewFile;

        /**
         * Sets the merge source by package name, together with the old file's expected hash.
         */
        public Builder setApplyPackage(String packageName, String oldFileHash) {
            this.applyPackageName = packageName;
            this.applyOldFileHash = oldFileHash;
            return this;
        }

        public Builder setPatchFile(String patchFilePath, String patchFileHash) {
            this.patchFilePath = patchFilePath;
            this.patchFileHash = patchFileHash;
            return this;
        }

        public Builder setNewFile(String newFilePath, String newFileHash) {
            this.newFilePath = newFilePath;
            this.newFileHash = newFileHash;
            return this;
        }

        // 1：增量合并
        public Builder withFlagApply() {
            // ORs in bit 1, so calling it twice changes nothing and other bits are kept.
            this.flags |= 1;
            return this;
        }

        public Builder setDeleteNewFile(boolean deleteNewFile) {
            this.deleteNewFile = deleteNewFile;
            return this;
        }


        public DiffRequest build() {
            return new DiffRequest(this);
        }
    }

}
