/*
 * Groups wrapped list items, a tab list and a layout width and height into one holder with no
 * logic of its own.
 */
package net.calnevio.store.bean;

import widget.recycler.adapter.base.data.WrapData;

import java.util.List;

public class WrapForYouFixTab {
    public List<WrapData<?>> wrapDatas;
    public List<ForYouFixTab> tabList;
    public int layout_width;
    public int layout_height;
}
