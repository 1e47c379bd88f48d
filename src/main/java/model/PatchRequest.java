package model;

/**
 * What the self-upgrade downloads: the file's address, and isPatch, which is true for the whole
 * package and false for a patch of the installed one (AhaUpgradeManager gives true the APK mime
 * type; AdjustDownloadCall sets true for the full download URL).
 */
public class PatchRequest {
    public String downloadUrl;
    public boolean isPatch;

    public PatchRequest(boolean isPatch, String downloadUrl) {
        this.isPatch = isPatch;
        this.downloadUrl = downloadUrl;
    }
}
