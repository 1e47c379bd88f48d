/*
 * Wraps the list of category menu entries for the game center.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class GameCenterCategoryResponse {
    public List<GameCenterCategoryMenu> list;
}
