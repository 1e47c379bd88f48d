/*
 * Supplies the repository for the category title list and holds the selected category id as
 * LiveData.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.MutableLiveData;

import list.ListItem;
import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.bean.CategoryTitles;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.CategoryTitlesHandler;

public class CategoryTitlesViewModel extends base.SingleRepoViewModel {
    /**
     * Has no initial value, so observers receive nothing until a selection is set.
     */
    private final MutableLiveData<Integer> selectedCategory = new MutableLiveData<>();

    @Override
    public Repo<BaseResponse2<CategoryTitles>, CategoryTitles, ListItem<?>> createRepo() {
        final CategoryTitlesHandler handler = new CategoryTitlesHandler();
        return new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(handler)
                .setHandler(handler)
                .setPageLoader(new DefaultPageLoader())
                .build());
    }

    /**
     * Returned as MutableLiveData so callers can write the selection, not only observe it.
     */
    public MutableLiveData<Integer> getSelectedCategory() {
        return selectedCategory;
    }
}
