/*
 * Describes an available update as either a full APK or a patch. Each constructor sets isPatch to
 * match and leaves the other field null. equals and hashCode cover all three fields and use
 * null-aware comparison, and PatchInfo does the same for its two flags and hash, so both types can
 * be used as keys in hash-based collections.
 */
package app.model;

import java.util.Objects;

import net.calnevio.store.bean.ApkInfo;

public class ApkUpdate {
    public final boolean isPatch;
    public final ApkInfo apkInfo;
    public final PatchInfo patchInfo;

    public ApkUpdate(ApkInfo apkInfo) {
        isPatch = false;
        this.apkInfo = apkInfo;
        this.patchInfo = null;
    }

    public ApkUpdate(PatchInfo patchInfo) {
        isPatch = true;
        this.apkInfo = null;
        this.patchInfo = patchInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApkUpdate apkUpdate = (ApkUpdate) o;
        if (isPatch != apkUpdate.isPatch) return false;
        if (!Objects.equals(apkInfo, apkUpdate.apkInfo)) return false;
        return Objects.equals(patchInfo, apkUpdate.patchInfo);
    }

    @Override
    public int hashCode() {
        // Mixes the fields with multiplier 31, as equals compares them, so equal updates share a
        // hash.
        int result = (isPatch ? 1 : 0);
        result = 31 * result + (apkInfo != null ? apkInfo.hashCode() : 0);
        result = 31 * result + (patchInfo != null ? patchInfo.hashCode() : 0);
        return result;
    }

    /**
     * Patch details: whether it is full, whether it is silent, and its hash string.
     */
    public static class PatchInfo {
        public final boolean isFull;
        public final boolean isSilent;
        public final String hash;

        public PatchInfo(boolean isFull, boolean isSilent, String hash) {
            this.isFull = isFull;
            this.isSilent = isSilent;
            this.hash = hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PatchInfo patchInfo = (PatchInfo) o;

            if (isFull != patchInfo.isFull) return false;
            if (isSilent != patchInfo.isSilent) return false;
            return Objects.equals(hash, patchInfo.hash);
        }

        @Override
        public int hashCode() {
            // Example: isFull true, isSilent false, hash null gives 1, then 31, then 961.
            int result = (isFull ? 1 : 0);
            result = 31 * result + (isSilent ? 1 : 0);
            result = 31 * result + (hash != null ? hash.hashCode() : 0);
            return result;
        }
    }
}
