/*
 * Pages through the forums the user joined. The paging machinery, load state and page size come
 * from MomentsPagedViewModel. This class only supplies a ForumSource for each load and exposes the
 * pages, the state and a reload under its own method names.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.ForumListResponse;
import net.calnevio.store.moments.bean.MomentsGroup;

/** The forums (groups) the user joined, from community/api/forum/list {pageNum, pageSize}, one row each. */
public class ForumViewModel extends MomentsPagedViewModel {

    public LiveData<PagedList<ListItem<?>>> getPosts() {
        return pages();
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public void refresh() {
        reloadPages();
    }

    @Override
    protected MomentsPageSource<ListItem<?>> createSource(boolean refresh) {
        // The refresh flag is not used, so a refresh and a first load build the same kind of
        // source.
        return new ForumSource();
    }

    class ForumSource extends MomentsPageSource<ListItem<?>> {
        ForumSource() {
            super(loadState, PAGE_SIZE);
        }

        @Override
        protected List<ListItem<?>> page(int pageNum) throws Exception {
            Map<String, Object> body = new HashMap<>();
            body.put("pageNum", pageNum);
            body.put("pageSize", PAGE_SIZE);
            ForumListResponse data = MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getForums(body));
            List<ListItem<?>> items = new ArrayList<>();
            // A null answer or a null list becomes an empty page instead of an error.
            if (data != null && data.list != null) {
                for (MomentsGroup group : data.list) {
                    // One FORUM_ITEM row per group, in the order the server returns them.
                    items.add(new ListItem<>(MomentsViewTypes.FORUM_ITEM, group));
                }
            }
            return items;
        }
    }
}
