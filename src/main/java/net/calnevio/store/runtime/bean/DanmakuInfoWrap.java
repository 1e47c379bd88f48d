/*
 * Adds a list of WrapData items that starts empty rather than null.
 */
package net.calnevio.store.runtime.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.List;

public class DanmakuInfoWrap<T> extends DanmakuInfo<T> {

    public List<WrapData<T>> mWrapData = new ArrayList<>();
}
