package net.calnevio.store.lanrolix.bean;

import java.util.List;

/** Operation slots of the points centre: one banner and a row of activities. */
public class PCBusinessConfig {
    public PCBusinessConfigItem banner;
    public List<PCBusinessConfigItem> activityList;
}
