package net.calnevio.store.bean;

import java.util.Objects;

/**
 * A version of the store app that the upgrade check offers: version code and name, where to
 * download it, its release notes and how the upgrade is shown (items.level).
 */
public class ApkInfo {
    public long vc;
    public String vn;
    public String downloadUrl;
    public long lastUpdateTime;
    public Item items;
    public releaseNote releaseNotes;

    public long getVersionCode() {
        return vc;
    }

    public String getVersionName() {
        return vn;
    }

    public static class Item {
        public int level;
    }

    /** The release notes, named as the server's JSON names them. */
    public static class releaseNote {
        public String desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApkInfo)) {
            return false;
        }
        ApkInfo other = (ApkInfo) o;
        return vc == other.vc && lastUpdateTime == other.lastUpdateTime
                && Objects.equals(vn, other.vn) && Objects.equals(downloadUrl, other.downloadUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vc, vn, downloadUrl, lastUpdateTime);
    }
}
