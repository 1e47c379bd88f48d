package net.calnevio.store.bean;

import java.util.List;

import list.ListItem;

/**
 * A game module of the selected page as its view holder binds it: title, kind, id and the game rows.
 */
public class CategorySelectedContentWrap {
    public int id;
    public int type;
    public String title;
    public List<ListItem> wrapData;
}
