package net.calnevio.store.bean;

/**
 * The config.json inside a self-update patch zip: the patch file's name (PatchZipUtils turns it
 * into a path inside the unzipped directory).
 */
public class PatchFileConfig {
    public String patchName;
}
