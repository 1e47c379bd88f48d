package net.calnevio.store.bean;

/**
 * Holds an int status and a long data value, with no logic.
 */
public class DeviceActiveResponse {

    public int status;
    public long data;

}
