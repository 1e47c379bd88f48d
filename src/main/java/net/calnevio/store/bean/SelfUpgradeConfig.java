package net.calnevio.store.bean;

/**
 * 自升级属性
 */
public class SelfUpgradeConfig {
    /**
     * 升级周期
     */
    public int updateCycle;
}
