package com.transsion.aha.viewholder.adapter;

import androidx.annotation.Nullable;

import com.transsion.aha.viewholder.bean.WrapData;

import lib.base.core.state.LoadState;

/**
 * 多状态适配器接口，如：BaseAdapter、BasePagedListAdapter
 */
public interface IStatusAdapter {
    /**
     * 获取该位置上的 扩展状态数据
     */
    WrapData<?> getStatusData(int position);

    /**
     * 判断该位置上是否为 扩展状态
     */
    boolean hasStatus(int position);

    /**
     * 依据加载状态，获取对应的状态 key
     */
    Integer getStatusKey(@Nullable LoadState loadState);
}
