package net.calnevio.store.ahacomponent;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.TotalViewHolderProvider;
import com.transsion.aha.viewholder.ViewHolderTypeRegister;
import com.transsion.aha.viewholder.bean.DataNotify;
import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.List;

import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.PlaceHolderVH;
import net.calnevio.store.view.holder.impl.NewCategoryTitleVH;
import net.calnevio.store.view.holder.impl.RecommendGameVH;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A list of registered rows (PagedItemAdapter) that takes its rows as DataNotify resets: the game
 * rows of the recommendation and topic pages and the empty space after them, and NewCategoryActivity's
 * category titles, whose holders it registers.
 */
public class CategoryAdapter extends PagedItemAdapter<ItemData<?>> {
    static {
        SparseArray<TotalViewHolderProvider.Entry> entries = new SparseArray<>();
        entries.put(R.layout.vh_recommend_game, new TotalViewHolderProvider.Entry(R.layout.vh_recommend_game, R.layout.vh_recommend_game,
                RecommendGameVH.class.getName(), "RecommendGameVH", new TotalViewHolderProvider.Factory<RecommendGameVH>() {
            @Override
            public RecommendGameVH create(RecyclerView.ViewHolder vh) {
                return new RecommendGameVH(vh);
            }
        }));
        entries.put(AhaViewTypes.PLACE_HOLDER, new TotalViewHolderProvider.Entry(AhaViewTypes.PLACE_HOLDER, AhaViewTypes.PLACE_HOLDER,
                PlaceHolderVH.class.getName(), "PlaceHolderVH", new TotalViewHolderProvider.Factory<PlaceHolderVH>() {
            @Override
            public PlaceHolderVH create(RecyclerView.ViewHolder vh) {
                return new PlaceHolderVH(vh);
            }
        }));
        entries.put(R.layout.item_category_title, new TotalViewHolderProvider.Entry(R.layout.item_category_title, R.layout.item_category_title,
                NewCategoryTitleVH.class.getName(), "NewCategoryTitleVH", new TotalViewHolderProvider.Factory<NewCategoryTitleVH>() {
            @Override
            public NewCategoryTitleVH create(RecyclerView.ViewHolder vh) {
                return new NewCategoryTitleVH(vh);
            }
        }));
        ViewHolderTypeRegister.registerEntries(entries);
    }

    /** page: the list's page, or a fragment of it (its activity is then the page). */
    public CategoryAdapter(Object page, Runnable retry) {
        super(page instanceof ViewContext ? (ViewContext) page : (ViewContext) ((Fragment) page).requireActivity(), retry);
    }

    public CategoryAdapter(ViewContext page, DiffUtil.ItemCallback<ItemData<?>> callback, Runnable retry) {
        super(page, callback, retry);
    }

    /** A reset replaces the rows; other notifications carry nothing these pages send. */
    public void update(DataNotify notify) {
        if (notify.type != DataNotify.Type.RESET) {
            return;
        }
        List<ItemData<?>> rows = new ArrayList<>();
        if (notify.items != null) {
            for (WrapData<?> item : notify.items) {
                rows.add(new ItemData<>(item.type, item.data));
            }
        }
        setItems(rows);
    }
}
