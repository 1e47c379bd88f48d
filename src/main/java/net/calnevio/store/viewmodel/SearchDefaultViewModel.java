/*
 * Supplies the search page's default-content repository and a lazily created hot-keyword LiveData.
 * The static loadHotKeywords reads keywords from the local DAO on the calling thread and publishes
 * them with postValue. Callers here and in HomeViewModel therefore run it through
 * ThreadUtils.runAsync.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.config.DaoProvider;
import list.ListItem;
import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.bean.SearchDefaultResponse;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.SearchDefaultHandler;
import net.calnevio.store.thread.ThreadUtils;

public class SearchDefaultViewModel extends base.SingleRepoViewModel {
    /**
     * Created on the first getHotKeywords call; refresh does nothing before that.
     */
    private MutableLiveData<List<HotKeyword>> hotKeywordsLiveData;

    public static void loadHotKeywords(final MutableLiveData<List<HotKeyword>> keywordsTo) {
        List<HotKeyword> hotKeywords = null;
        // Up to five keywords are kept: eight rows give the first five, three rows give all three,
        // and an empty or null result posts null.
        List<HotKeyword> queryHotKeywords = DaoProvider.getDaos().getCategoryDao().emptyTypeList();
        if (queryHotKeywords != null && queryHotKeywords.size() > 0) {
            hotKeywords = queryHotKeywords.subList(0, Math.min(5, queryHotKeywords.size()));
        }
        if (keywordsTo != null) {
            keywordsTo.postValue(hotKeywords);
        }
    }

    @Override
    public Repo<BaseResponse2<SearchDefaultResponse>, SearchDefaultResponse, ListItem<?>> createRepo() {
        final SearchDefaultHandler handler = new SearchDefaultHandler();
        // Configured to refresh on start, unlike the other SingleRepoViewModel subclasses in this
        // package.
        return new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(handler)
                .setRefreshOnStart(true)
                .setHandler(handler)
                .setPageLoader(new DefaultPageLoader())
                .build());
    }

    public LiveData<List<HotKeyword>> getHotKeywords() {
        if (hotKeywordsLiveData == null) {
            hotKeywordsLiveData = new MutableLiveData<>();
        }
        return hotKeywordsLiveData;
    }

    public void refresh() {
        if (hotKeywordsLiveData != null) {
            ThreadUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task as well as before scheduling it.
                    if (hotKeywordsLiveData == null) return;
                    loadHotKeywords(hotKeywordsLiveData);
                }
            });
        }
    }
}
