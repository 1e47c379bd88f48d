/*
 * Feeds an endlessly looping banner. With two or more items it reports Integer.MAX_VALUE pages and
 * folds each virtual page into a real index of the topic's wrapDatas list, counting from an anchor
 * of 1073741823. setTopicData installs the list and snapshots it into cachedList, which
 * removeDuplicates uses to put back replaced entries. insertItem and the ad close button change
 * the live list and notify in virtual coordinates. Types 0 and 2 get the recommend holders, and
 * other types come from a shared factory.
 */
package net.calnevio.store.widget.banner;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.transsion.aha.viewholder.viewpool.FactoryAdapter;

import app.image.RequestFactory;

import datasource.DataSourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import list.ListItem;
import binder.BaseViewHolder;
import viewholder.TypedViewHolder;

import ad.holder.NativeBannerAdHolder;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.ThrottledClickListener;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.view.adapter.vh.HomeDailyRecommendHolder;
import net.calnevio.store.widget.ViewPrefetcher;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSourceProvider<RequestFactory> {

    private final HomeDailyRecommendHolder itemFactory;
    private final OnCountChangedListener listener;
    private final BannerPayload holder;
    private TopicDataWrap topicData;

    /**
     * Shallow copy of wrapDatas taken in setTopicData. Later inserts and removals on the live list
     * leave it as it was, so removeDuplicates compares against it and restores from it by index.
     */
    private List<ListItem<?>> cachedList;

    public BannerAdapter(
            BannerPayload holder,
            HomeDailyRecommendHolder factory,
            OnCountChangedListener listener) {
        this.holder = holder;

        itemFactory = factory;
        this.listener = listener;
    }

    /**
     * Takes a virtual position, removes the real item it maps to and notifies. When one item
     * remains, getItemCount drops from Integer.MAX_VALUE to 1, so a full refresh is sent instead
     * of a single removal.
     */
    private void removeItem(int index) {
        int visibleIndex = toRealPosition(index);
        if (index > getItemCount() || visibleIndex > getDataCount()) {
            return;
        }

        List<ListItem<?>> datas = getDatas();
        datas.remove(visibleIndex);
        if (getDataCount() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(index);
        }
        if (listener != null) {
            listener.onCountChanged(getDataCount());
        }
    }

    private List<ListItem<?>> getDatas() {
        return getDatas(topicData);
    }

    private static List<ListItem<?>> getDatas(TopicDataWrap data) {
        return data == null ? null : data.wrapDatas;
    }

    /**
     * Returns null when there is no data. With a single item it also returns null for any position
     * but 0, because toRealPosition passes positions through unchanged for counts of 0 or 1.
     */
    private ListItem<?> getWrapAt(int i) {
        int count;
        if (topicData != null) {
            List<ListItem<?>> wrapDatas = topicData.wrapDatas;
            count = wrapDatas == null ? 0 : wrapDatas.size();
            if (count > 0) {
                i = toRealPosition(i);
                if (i < count) {
                    return wrapDatas.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns a creative id only when the item's data is a DataWrapper around an AdRequest that
     * has native info. Any other item gives null, and removeDuplicates never counts such an item
     * as a duplicate.
     */
    private String getAdCreativeId(ListItem<?> item) {
        if (item == null) {
            return null;
        }

        if (item.data instanceof DataWrapper
                && (((DataWrapper<?>) (item.data)).getData() instanceof AdRequest)) {
            AdRequest ad = (AdRequest) (((DataWrapper<?>) item.data).getData());
            if (ad == null) {
                return null;
            }
            TAdNativeInfo nativeInfo = ad.nativeInfo;
            if (nativeInfo == null) {
                return null;
            }
            return nativeInfo.getAdCreateId();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int index) {
        List<ListItem<?>> datas = topicData.wrapDatas;

        // pos is a real index, and it is also what bind receives, so holders see real indices
        // rather than virtual ones.
        int pos = toRealPosition(index);
        if (holder instanceof DailyRecommendItemBaseVH) {
            DailyRecommendItemBaseVH itemHolder = (DailyRecommendItemBaseVH) holder;
            DataWrapper<TopicChildDataResponse> item = (DataWrapper<TopicChildDataResponse>) datas.get(pos).data;
            itemHolder.bind(this.holder.data, item, pos);
        } else if (holder instanceof TypedViewHolder) {
            final TypedViewHolder vh = (TypedViewHolder) holder;
            ListItem<?> data = datas.get(pos);
            vh.bind(this.holder.data, this, data, Collections.emptyList());

            final BaseViewHolder base = vh.innerHolder;

            if (base instanceof NativeBannerAdHolder) {
                final NativeBannerAdHolder adHolder = (NativeBannerAdHolder) base;
                // The close handler looks up the item's current real index at click time, so
                // later changes to the list do not shift it, and removes it at the page of the
                // bound position's loop that maps to that index.
                adHolder.closeButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        adHolder.reportClose();
                        List<ListItem<?>> current = getDatas();
                        int real = current == null ? -1 : current.indexOf(data);
                        if (real >= 0) {
                            // Example with three items: a close on virtual 1073741828 (real 2),
                            // whose item now sits at real 1, removes virtual 1073741827. With a
                            // single item, positions are not virtual, so the real index is used
                            // directly.
                            removeItem(getDataCount() > 1 ? index - toRealPosition(index) + real : real);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                // A prefetched view is reused when available. It was not inflated into this
                // parent, so it gets MATCH_PARENT params, which ViewPager2 requires of its pages.
                View dailyRecommendItem = ViewPrefetcher.obtainView(R.layout.vh_daily_recommend_item);
                if (dailyRecommendItem == null) {
                    dailyRecommendItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_daily_recommend_item, parent, false);
                } else {
                    dailyRecommendItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                return new TopicChildItemVH(dailyRecommendItem, itemFactory);
            }
            case 2: {
                View dailyRecommendItem = ViewPrefetcher.obtainView(R.layout.vh_daily_recommend_activity_item);
                if (dailyRecommendItem == null) {
                    dailyRecommendItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_daily_recommend_activity_item, parent, false);
                } else {
                    dailyRecommendItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                return new ActivityBannerViewHolder(dailyRecommendItem);
            }

        }
        // Any other view type is built by the shared factory, and onBindViewHolder binds the
        // result when it is a TypedViewHolder.
        return FactoryAdapter.create(parent, viewType);
    }

    /**
     * virtualPos is checked against the real count. With count 4, values 0 to 3 are used as they
     * are, 4 becomes 3, and 5 or more returns -1; a null item also returns -1. At six or more
     * items the entry is overwritten, so the count stays fixed; below that the item is inserted.
     */
    public int insertItem(int virtualPos, ListItem<?> ad) {
        List<ListItem<?>> datas = getDatas();

        int count = datas.size();

        int pos = virtualPos;
        if (pos >= count) {
            pos--;
        }

        if (pos < 0 || pos >= count || ad == null) {
            return -1;
        }

        // Virtual position that maps back to real position pos
        virtualPos = 1073741823 + pos;

        if (count >= 6) {
            datas.set(pos, ad);
            notifyItemChanged(virtualPos);
        } else {
            datas.add(pos, ad);
            notifyItemInserted(virtualPos);
        }
        return virtualPos;
    }

    /**
     * A null set does nothing. If either list has fewer than six items, it walks the live list and
     * deletes each ad whose creative id was already seen, keeping the first. Otherwise it checks
     * each index below the smaller size. An index in changedAt is kept if it holds a non-ad or the
     * first ad with its id. A repeated ad, or an entry that differs by identity from the snapshot,
     * is put back from cachedList.
     */
    public void removeDuplicates(Set<Integer> changedAt) {
        if (changedAt == null) {
            return;
        }
        List<ListItem<?>> cachedList = this.cachedList;
        List<ListItem<?>> datas = getDatas();

        int size = datas.size();
        int fSize = cachedList.size();

        Set<String> creativeId = new HashSet<>();

        // Positions restored from cachedList, used if min >= 6
        List<Integer> deleteNeeded = new ArrayList<>();

        int min = Math.min(size, fSize);
        if (min < 6) {
            Iterator<ListItem<?>> iterator = datas.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                ListItem<?> item = iterator.next();
                String adCreateId = getAdCreativeId(item);
                if (adCreateId != null) {
                    if (creativeId.contains(adCreateId)) {
                        iterator.remove();
                        if (getDataCount() == 1) {
                            notifyDataSetChanged();
                        } else {
                            // i counts only kept items, so after earlier removals it is the item's
                            // index in the shrunken list, turned into its virtual position on the
                            // anchor page.
                            notifyItemRemoved(1073741823 + i);
                        }
                        continue;
                    } else {
                        creativeId.add(adCreateId);
                    }
                }
                i++;
            }
            return;
        }

        for (int i = 0; i < min; ++i) {
            String adCreateId = null;
            if (changedAt.contains(i)) {
                ListItem<?> item = datas.get(i);
                // if not ads, keep
                adCreateId = getAdCreativeId(item);
                if (adCreateId == null) {
                    continue;
                }
                if (creativeId.contains(adCreateId)) {
                    // needed to delete
                } else {
                    creativeId.add(adCreateId);
                    continue;
                }
            }
            // Reached for indices outside changedAt and for repeated ads. An unchanged reference
            // is kept only in the first case, since adCreateId is non-null in the second.
            if (cachedList.get(i) == datas.get(i) && adCreateId == null) {
                continue;
            }
            deleteNeeded.add(i);
        }

        for (Integer item : deleteNeeded) {
            if (item == null) {
                continue;
            }
            // Restores the snapshot entry and refreshes the virtual position of that index on the
            // anchor page.
            datas.set(item, cachedList.get(item));
            notifyItemChanged(item + 1073741823);
        }
    }

    @ColorInt
    public int getItemBackgroundColor(int index) {
        ListItem<?> item = getWrapAt(index);
        if (item != null) {
            switch (item.type) {
                case 2:
                case 0:
                    DataWrapper<TopicChildDataResponse> itemData = (DataWrapper<TopicChildDataResponse>) item.data;
                    return DailyRecommendItemBaseVH.getBackgroundColor(itemData.getData());
            }
        }
        return Color.BLACK;
    }

    @Nullable
    public TopicChildDataResponse getItemData(int pos) {
        ListItem<?> item = getWrapAt(pos);
        if (item != null) {
            switch (item.type) {
                case 2:
                case 0:
                    DataWrapper<TopicChildDataResponse> itemData = (DataWrapper<TopicChildDataResponse>) item.data;
                    return itemData.getData();
            }
        }
        return null;
    }

    public TopicDataWrap getTopicData() {
        return topicData;
    }

    public int getDataCount() {
        List<ListItem<?>> datas = getDatas();
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RequestFactory getDataSource() {
        return holder.listener;
    }

    /**
     * Folds a virtual position into 0 to count-1 and corrects Java's negative remainder. With
     * three items, 1073741828 gives 5 % 3 = 2, and 1073741821 gives -2 % 3 = -2, plus 3 = 1. An
     * exact multiple below the anchor returns 0, because adding the count would give 3.
     */
    public int toRealPosition(int pos) {
        int realCount = getDataCount();
        if (realCount <= 1) {
            return pos;
        }
        // Position 1073741823 maps to real position 0
        int i = pos - 1073741823;
        if (i < 0) {
            int count = i % realCount;
            if (count == 0) {
                return 0;
            }
            return count + realCount;
        }
        return i % realCount;
    }

    public void setTopicData(TopicDataWrap topicData) {
        this.topicData = topicData;
        cachedList = getDatas() == null ? new ArrayList<ListItem<?>>() : new ArrayList<>(getDatas());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With two or more items the pager sees Integer.MAX_VALUE pages, so it can scroll a long
        // way in either direction from the anchor.
        int realCount = getDataCount();
        if (realCount > 1) {
            return Integer.MAX_VALUE;
        }
        return realCount;
    }

    @Override
    public int getItemViewType(int pos) {
        int realCount = toRealPosition(pos);
        return getDatas().get(realCount).type;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int size);
    }
}
