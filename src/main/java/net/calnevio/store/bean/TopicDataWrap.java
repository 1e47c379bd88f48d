package net.calnevio.store.bean;

import java.util.List;

import list.ListItem;

/**
 * A home-feed section with what the list shows of it: the rows (wrapDatas), the "more" and
 * "add widget" buttons, the size limits and whether it came from the local cache. The rows are
 * built from the section on each load and are not stored.
 */
public class TopicDataWrap extends TopicDataResponse {
    public transient List<ListItem<?>> wrapDatas;
    public transient Object addBtnData;
    public boolean moreVisible;
    public boolean addBtnVisible;
    public int maxSize;
    public int width;
    public int height;
    public transient boolean dataFromLocal;
}
