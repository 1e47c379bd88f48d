package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.List;

import list.ListItem;
import net.calnevio.store.ahacomponent.bean.Game;

/**
 * The games recommended on the search page and the rows built from them.
 */
public class SearchDefaultRecommend {
    public String title;
    public List<Game> list;
    public transient List<ListItem<?>> wrapDatas = new ArrayList<>();
}
