/*
 * Recycled view pool that records each type's pool limit, plus a per-type flag. The flag turns
 * true once recycleAndPreCreate has filled that type up to its limit. Ordinary lookups go through
 * obtainViewHolder, so each miss raises the type's limit by one and clears its flag, letting the
 * pool hold more holders of types that run short. clear() empties the holders and flags but keeps
 * the recorded limits.
 */
package com.transsion.aha.viewholder.viewpool;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** 支持预先创建VH的 RecycledViewPool */
public class PreCreateRecycledViewPool extends RecyclerView.RecycledViewPool {
    /**
     * Limits as last set through setMaxRecycledViews; types that were never set read as 5 through
     * getMaxRecycled.
     */
    private final SparseIntArray maxCounts = new SparseIntArray(4);
    /**
     * True once a type's recycled count has reached its limit; setMaxRecycledViews and clear()
     * reset it.
     */
    private final SparseBooleanArray preCreated = new SparseBooleanArray(4);

    @Override
    public void clear() {
        super.clear();
        preCreated.clear();
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int type) {
        // Routes the normal RecyclerView lookup through the growing path, so every miss here
        // raises the limit.
        return obtainViewHolder(type, true);
    }

    @Override
    public void putRecycledView(@NonNull RecyclerView.ViewHolder scrap) {
        super.putRecycledView(scrap); // 执行回收操作
    }

    /**
     * 记录该类型的最大数量，并重置预创建标记
     */
    @Override
    public void setMaxRecycledViews(int viewType, int max) {
        maxCounts.put(viewType, max);
        preCreated.put(viewType, false);
        super.setMaxRecycledViews(viewType, max);
    }

    public int getMaxRecycled(int viewType) {
        // 未设置时默认为 5
        return maxCounts.get(viewType, 5);
    }

    @Nullable
    public RecyclerView.ViewHolder obtainViewHolder(int viewType, boolean create) {
        RecyclerView.ViewHolder holder = super.getRecycledView(viewType);
        // On a miss, the type's maximum grows by one, for example from 5 to 6. Going through setMaxRecycledViews()
        // also resets its flag.
        if (create && holder == null) {
            // 缓存为空时，将该类型的最大数量加一
            setMaxRecycledViews(viewType, getMaxRecycled(viewType) + 1);
        }
        return holder;
    }

    /**
     * 回收ViewHolder，回收数量达到最大数量时标记该类型
     *
     * @param holder 回收holder
     */
    public void recycleAndPreCreate(@NonNull RecyclerView.ViewHolder holder) {
        // 直接执行回收
        putRecycledView(holder);
        // Read after the holder is put back; its view type decides which limit and flag are
        // checked.
        final int type = holder.getItemViewType();
        if (preCreated.get(type)) {
            return;
        }
        // 若 回收数量 >= 最大数
        boolean reachedMax = getMaxRecycled(type) <= getRecycledViewCount(type);
        // Example: with a limit of 5, recycling the fifth holder of the type gives 5 <= 5, so the
        // flag is set and later calls return early.
        if (reachedMax) {
            // 标记不需要再执行
            preCreated.put(type, true);
        }
    }

    public boolean isPreCreated(int viewType) {
        return preCreated.get(viewType, false);
    }
}
