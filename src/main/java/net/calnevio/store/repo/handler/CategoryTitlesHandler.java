/*
 * Loads the category title list, turns it into list rows, and keeps it in a local cache. request
 * uses one fixed query parameter. saveToCache replaces the stored titles and also writes one row
 * per title that maps its id to its type. loadCache reads the stored titles back, and convert
 * gives every title a 1-based position and one shared selected-position object.
 */
package net.calnevio.store.repo.handler;

import result.ResponseAdapter;
import api.CategoryApi;
import app.cache2.CacheDatabase;
import app.cache2.CategoryTitleDao;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.bean.CategoryTitles;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import app.net.result.BaseResponse2;
import app.config.DaoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CategoryTitlesHandler extends ResponseAdapter<CategoryTitles> {

    @Override
    public Call<BaseResponse2<CategoryTitles>> request(RequestParams request) {
        // The request ignores paging and sends only "dcv" set to "1".
        Map<String, String> params = new HashMap<>();
        params.put("dcv", "1");
        CategoryApi categoryApi = HttpClientFactory.createService(CategoryApi.class);
        return categoryApi.getCategoryTitles(params);
    }

    @Override
    public RepoResponse<CategoryTitles> loadCache(RequestParams request) {
        CacheDatabase database = DaoProvider.getDaos();
        CategoryTitleDao dao = database.getCategoryTitleDao();
        List categoryTitleList = dao.loadCategoryTitles();
        // An empty cache returns null rather than an empty response.
        if (categoryTitleList == null || categoryTitleList.isEmpty()) {
            return null;
        } else {
            return new RepoResponse<>(new CategoryTitles(categoryTitleList));
        }
    }

    @Override
    public int getRawCount(CategoryTitles response) {
        List<CategoryTitle> categoryTitleList = response.list;
        return categoryTitleList == null ? 0 : categoryTitleList.size();
    }

    @Override
    public List<ListItem<?>> convert(RequestParams request, CategoryTitles response) {
        List<ListItem<?>> items = new ArrayList<>();
        List<CategoryTitle> categoryTitleList = response.list;
        if (categoryTitleList == null || categoryTitleList.isEmpty()) {
            // Returns an immutable empty list when there are no titles.
            return Collections.emptyList();
        }

        // One ShareMenuSelectedPosition instance is shared by every title, so each loop pass
        // overwrites the same value. After the loop it holds what the last title wrote.
        CategoryTitle.ShareMenuSelectedPosition shareMenuSelectedPosition =
                new CategoryTitle.ShareMenuSelectedPosition();
        CategoryTitle firstTitle = categoryTitleList.get(0);
        firstTitle.position = 1;
        int firstTitleId = firstTitle.id;
        for (int position = 0; position < categoryTitleList.size(); position++) {
            CategoryTitle categoryTitle = categoryTitleList.get(position);
            // Only a title with the first title's id writes its own index; any other title writes
            // 0. With ids [5, 8, 9] the shared value ends at 0, and with ids [5, 8, 5] it ends at
            // 2.
            if (categoryTitle.id == firstTitleId) {
                shareMenuSelectedPosition.position = position;
            } else {
                shareMenuSelectedPosition.position = 0;
            }
            categoryTitle.shareMenuSelectedPosition = shareMenuSelectedPosition;
            // Positions and sequences are 1-based, so the first title keeps the 1 set above.
            categoryTitle.position = 1 + position;

            int sequence = 1 + position;
            items.add(new ListItem<>(R.layout.item_category_title,
                    RequestFactory.create(categoryTitle, sequence, null)));
        }

        return items;

    }

    @Override
    public void saveToCache(RequestParams request, CategoryTitles response) {
        List<CategoryTitle> categoryTitleList = response.list;
        if (categoryTitleList == null || categoryTitleList.isEmpty()) {
            return;
        }
        CacheDatabase database = DaoProvider.getDaos();
        CategoryTitleDao dao = database.getCategoryTitleDao();
        // The stored titles are cleared before saving, so the cache always holds exactly the
        // latest list.
        dao.clearCategoryTitles();
        dao.saveCategoryTitles(categoryTitleList);
        List<CommonDataTable> tables = new ArrayList<>();
        for (CategoryTitle categoryTitle : categoryTitleList) {
            if (categoryTitle == null) continue;
            CommonDataTable commonDataTable = new CommonDataTable(
                    "Category",
                    "CategoryTitle",
                    categoryTitle.id + ""
            );
            // Stores the title's type as text, keyed by the title id under "Category" /
            // "CategoryTitle". Null titles are skipped here, but the list is still passed to
            // saveCategoryTitles unfiltered.
            commonDataTable.data = categoryTitle.type + "";
            tables.add(commonDataTable);
        }
        dao.saveTables(tables);
    }

    @Override
    public boolean isCacheValid(RepoResponse<CategoryTitles> cached) {
        return true;
    }
}
