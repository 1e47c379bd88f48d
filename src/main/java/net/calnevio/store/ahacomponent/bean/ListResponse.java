package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of a list from the backend: its items.
 */
@Keep
public class ListResponse<T> {

    public List<T> list;
}
