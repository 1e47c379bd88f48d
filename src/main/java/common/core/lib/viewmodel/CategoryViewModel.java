/*
 * Loads the category titles once per ViewModel on a worker thread and publishes a pair: the id to
 * select and the title rows. The first getCategories call starts the load, and later calls return
 * the same LiveData.
 */
package common.core.lib.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CategoryApi;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.bean.CategoryTitles;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The categories of NewCategoryActivity, loaded once: the titles as rows (item_category_title) and
 * the id of the category to show, the one saved under "OLD_FRAGMENT_ID" when it is among them, else
 * the first; null when they could not be loaded.
 */
public class CategoryViewModel extends ViewModel {
    private MutableLiveData<Pair<Integer, List<WrapData<?>>>> categories;

    public LiveData<Pair<Integer, List<WrapData<?>>>> getCategories() {
        // categories also serves as the started flag, so the request runs only on the first call.
        if (categories == null) {
            categories = new MutableLiveData<>();
            ThreadUtils.execute(this::load);
        }
        return categories;
    }

    private void load() {
        Pair<Integer, List<WrapData<?>>> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("dcv", "1");
            CategoryTitles data = MomentsCalls.execute(HttpClientFactory.createService(CategoryApi.class).getCategoryTitles(params));
            List<CategoryTitle> titles = data != null ? data.list : null;
            if (titles != null && !titles.isEmpty()) {
                // The default is -1 when nothing is saved. With titles 3, 7 and 9, a saved 7 gives
                // 7, while a saved 5 or -1 gives 3, the first title.
                int saved = KvStore.getInt("OLD_FRAGMENT_ID", -1);
                int shown = titles.get(0).id;
                List<WrapData<?>> rows = new ArrayList<>();
                for (CategoryTitle title : titles) {
                    if (title.id == saved) {
                        shown = saved;
                    }
                    rows.add(new WrapData<>(R.layout.item_category_title, title));
                }
                result = Pair.create(shown, rows);
            }
        } catch (Exception ignored) {
        }
        // Posted rather than set because this runs off the main thread. A failed request, any
        // exception or an empty list all publish null.
        categories.postValue(result);
    }
}
