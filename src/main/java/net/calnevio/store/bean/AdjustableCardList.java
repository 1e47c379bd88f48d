/*
 * Groups a titled list of Game entries under an id; only expansion can be reassigned, while the
 * id, title and list reference stay fixed.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * 移动位置的卡片容器
 */
public class AdjustableCardList {

    public final String id;
    public final String title;
    public boolean expansion;
    public final List<Game> dataList;

    public AdjustableCardList(String id, String title, List<Game> dataList) {
        this.id = id;
        this.title = title;
        this.dataList = dataList;
    }

}
