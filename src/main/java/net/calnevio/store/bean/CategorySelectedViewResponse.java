package net.calnevio.store.bean;

import java.util.List;

/**
 * The games of one selected-category module.
 */
public class CategorySelectedViewResponse {

    public List<GameDetail> list;

    public CategorySelectedViewResponse() {
    }
}
