/*
 * Immutable category request parameters; the one-argument constructor sets tagId to -1.
 */
package net.calnevio.store.runtime.bean;

public class GameCenterCategoryGamesRequestParams {
    public final int catId;
    public final int tagId;

    public GameCenterCategoryGamesRequestParams(int catId) {
        this.catId = catId;
        tagId = -1;
    }

    public GameCenterCategoryGamesRequestParams(int catId, int tagId) {
        this.catId = catId;
        this.tagId = tagId;
    }
}
