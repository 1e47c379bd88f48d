/*
 * Mutable record of one aggregated event; OperationalPostFormat.event2PostData fills it, with
 * count as the group size and timestamp in seconds.
 */
package net.calnevio.store.bean;

public class OperationalData {

    public int count;
    public Integer id;
    public String key;
    public long timestamp;
    public String uid;
    
}
