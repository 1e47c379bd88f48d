package net.calnevio.store.diff;

/**
 * What the self-update downloads: the full package's address, the patch's address (null when
 * there is none) and the version it brings.
 */
public interface DiffItem {

    String getDownloadUrl();

    String getPatchDownloadUrl();

    String getVersionName();
}
