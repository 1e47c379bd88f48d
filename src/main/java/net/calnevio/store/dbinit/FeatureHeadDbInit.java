/*
 * Replaces the cached banners and category icons with those in a BannerAndCategory response,
 * through BannerCategoryDao. Each list is handled on its own: a null or empty list leaves that
 * table's old rows in place, while a non-empty one clears the table and refills it. A response
 * carrying only banners therefore keeps the previous categories.
 */
package net.calnevio.store.dbinit;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.datamanager.bean.BannerAndCategory;
import net.calnevio.store.datamanager.dao.BannerCategoryDao;
import net.calnevio.store.datamanager.db.AppDatabase;
import net.calnevio.store.datamanager.table.BannerTable;
import net.calnevio.store.datamanager.table.CategoryTable;

@Keep
public class FeatureHeadDbInit {

    /**
     * Uses the shared AppDatabase instance; a null argument does nothing.
     */
    public static void insertFeatureHeadToDb(BannerAndCategory obj) {
        insertFeatureHeadToDb(AppDatabase.getInstance().bannerCategoryDao(), obj);
    }

    private static void insertFeatureHeadToDb(BannerCategoryDao mBannerCategoryDao, BannerAndCategory obj) {
        if (obj == null) {
            return;
        }

        // banner处理
        List<BannerTable> bannerTables = obj.banners;
        if (bannerTables != null && !bannerTables.isEmpty()) {
            mBannerCategoryDao.clearBanners();
            mBannerCategoryDao.insertBanners(bannerTables);
        }

        List<CategoryTable> categoryTables = obj.icons;
        if (categoryTables != null && !categoryTables.isEmpty()) {
            mBannerCategoryDao.clearCategories();
            mBannerCategoryDao.insertCategories(categoryTables);
        }
    }

}
