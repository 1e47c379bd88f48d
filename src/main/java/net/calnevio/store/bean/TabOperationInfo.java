package net.calnevio.store.bean;

/**
 * An operation tab of the main screen: its image, the link it opens and when it is shown.
 * hasCache: the image has been downloaded.
 */
public class TabOperationInfo {
    public int id;
    public String imageUrl;
    public String deepLink;
    public long startTime;
    public long endTime;
    public boolean hasCache;
}
