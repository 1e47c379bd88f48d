package net.calnevio.store.bean;

import java.util.List;

/**
 * The stored list of H5 zip upgrades (config key "HZUK").
 */
public class H5ZipUpgradeResponse {

    public List<H5ZipUpgrade> h5ZipUpgrade;

    public H5ZipUpgradeResponse(List<H5ZipUpgrade> h5ZipUpgrade) {
        this.h5ZipUpgrade = h5ZipUpgrade;
    }
}
