package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of a list from the backend: its items, the total count and the page (from 1).
 */
@Keep
public class ListResponse<T> {

    public List<T> list;
    public int total;
    public int pageNum;
    public int pageSize;
}
