/*
 * Plain mutable holder for the data behind a top section: app lists, a game registry, tabs,
 * recent-use data, wrapped list items and a flag telling whether a refresh is needed.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.bean.SmallApp;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.runtime.bean2.AppComponentRegistry;
import net.calnevio.store.runtime.bean2.RecentQuickAppData;

public class CpkTopInfo {

    public List<SmallApp> pvpList;

    public AppComponentRegistry pvPGameList;

    public List<SmallApp> recommendList;

    public List<CpkTabInfo> tabList;

    //最近使用
    public RecentQuickAppData recentQuickAppData;

    //列表携带数据
    public List<WrapData<?>> wrapDataList;

    //是否需要刷新
    public boolean refresh;
}
