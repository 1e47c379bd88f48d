/*
 * One ranking board with a title, description, key and its items.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class CpkRankSingleBoardList {


    public String title, desc, key; //榜单标题，榜单描述，榜单key

    public List<SmallAppSingleBoardItemWrap> list;

    /**
     * The arguments run title, key, desc, which differs from the field order.
     */
    public CpkRankSingleBoardList(String title, String key, String desc, List<SmallAppSingleBoardItemWrap> list) {
        this.title = title;
        this.desc = desc;
        this.key = key;
        this.list = list;
    }
}
