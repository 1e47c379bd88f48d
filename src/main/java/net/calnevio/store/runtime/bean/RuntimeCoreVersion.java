package net.calnevio.store.runtime.bean;

/**
 * Version of the quick-game core package in use; empty when none is known.
 */
public class RuntimeCoreVersion {
    public String core_package_version;
}
