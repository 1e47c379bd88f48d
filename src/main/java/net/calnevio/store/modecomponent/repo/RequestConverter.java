package net.calnevio.store.modecomponent.repo;

import net.calnevio.store.bean.RequestParams;

/**
 * 请求参数的转换
 */
public interface RequestConverter<X, Y> {

    /**
     * 将请求参数转化为加载数据用的参数
     */
    X convert(RequestParams source);

}
