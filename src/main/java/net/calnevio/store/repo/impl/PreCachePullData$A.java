package net.calnevio.store.repo.impl;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PreCachePullData$A {

    public List<PreCachePullData$TestBean> list;

    /**
     * transient: skipped by serializers that honor the modifier.
     */
    private transient int[] ids;

}
