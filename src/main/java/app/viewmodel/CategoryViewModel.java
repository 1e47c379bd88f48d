/*
 * Keeps one recommendation list LiveData for the category page. Each loadCategory() call asks the
 * repo to fill that same list for the given category, so observers from earlier calls also see
 * later categories.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import list.ListItem;

import net.calnevio.store.runtime.repo.BottomRecommendRepo;

/**
 * 分类页面ViewModel
 * 当前类型值 {@link #category}
 * 数据流 {@link #list}
 */
public class CategoryViewModel extends ViewModel {

    /**
     * 游戏推荐列表数据LiveData
     */
    private final MutableLiveData<List<ListItem<?>>> list = new MutableLiveData<>();
    private final BottomRecommendRepo repo = new BottomRecommendRepo();

    /**
     * 当前类型值，初始为-1
     */
    private int category = -1;

    /**
     * 切换游戏分类，得到指定分类的游戏推荐列表数据
     *
     * @param category - 要切换到的分类ID
     * @return - {@link #list}
     */
    public LiveData<List<ListItem<?>>> loadCategory(int category) {
        // The returned object is always the same list, whatever category is passed.
        this.category = category;
        repo.loadRecommendations(list, category);
        return list;
    }
}
