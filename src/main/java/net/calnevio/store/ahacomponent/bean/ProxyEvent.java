package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

/**
 * A statistics event a web page sends through the bridge: its name and id, its data as JSON (put
 * into the event's extras as keys when expandData is set), and the page values to pick.
 */
@Keep
public class ProxyEvent {

    public String eventName;
    public Integer eventId;
    public String eventData;
    public Boolean expandData;
    public int[] pickDatas;
}
