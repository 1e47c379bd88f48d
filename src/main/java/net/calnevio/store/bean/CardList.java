/*
 * Holds a titled group under an id with two lists, one of Game data and one of WrapData items for
 * a RecyclerView. All four fields are final references, but the lists they point to can still
 * change.
 */
package net.calnevio.store.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class CardList {

    public final String id;
    public final String title;
    public final List<Game> dataList;
    public final List<WrapData<?>> recyclerViewDataList;
    public CardList(String id, String title, List<Game> dataList, List<WrapData<?>> recyclerViewDataList) {
        this.id = id;
        this.title = title;
        this.dataList = dataList;
        this.recyclerViewDataList = recyclerViewDataList;
    }

}
