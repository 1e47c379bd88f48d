package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.List;

import list.ListItem;

/**
 * The hot search words and the rows built from them.
 */
public class HotWordsResponse {
    public List<HotKeyword> list;
    public transient List<ListItem<?>> wrapDatas = new ArrayList<>();
}
