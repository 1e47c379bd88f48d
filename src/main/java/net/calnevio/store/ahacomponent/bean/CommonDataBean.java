package net.calnevio.store.ahacomponent.bean;

/**
 * The stored JSON of one CommonData row with the time it was saved, read for a list.
 */
public class CommonDataBean {

    public String data;
    public long updateTime;
    public String element;
    public int sequence;

    public CommonDataBean() {
    }
}
