package net.calnevio.store.bean;

/**
 * The config.json inside a self-update patch zip: the patch file's name (PatchZipUtils turns it
 * into a path inside the unzipped directory), and the hashes (MD5) of the package it applies to
 * and of the package it makes.
 */
public class PatchFileConfig {
    public String patchName;
    public String oldFileHash;
    public String newFileHash;
}
