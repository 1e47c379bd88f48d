/*
 * Wraps one CategoryTag in a final field to pass as request parameters.
 */
package net.calnevio.store.bean;

import net.calnevio.store.datamanager.bean.CategoryTag;

public class CategoryGamesRequestParams {
    public final CategoryTag mCategoryTag;

    public CategoryGamesRequestParams(CategoryTag categoryTag) {
        mCategoryTag = categoryTag;
    }
}
