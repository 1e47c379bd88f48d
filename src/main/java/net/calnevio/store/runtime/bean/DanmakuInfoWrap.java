package net.calnevio.store.runtime.bean;

import e.d.a.a.l.b_2;

import java.util.ArrayList;
import java.util.List;

public class DanmakuInfoWrap<T> extends DanmakuInfo<T> {

    /**
     * Starts as an empty list, unlike bullet inherited from DanmakuInfo.
     */
    public List<b_2<T>> mWrapData = new ArrayList<>();
}
