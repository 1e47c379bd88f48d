package model;

/**
 * What the self-upgrade downloads: the file's address, and whether it is a patch of the installed
 * package or the whole package.
 */
public class PatchRequest {
    public String downloadUrl;
    public boolean isPatch;
}
