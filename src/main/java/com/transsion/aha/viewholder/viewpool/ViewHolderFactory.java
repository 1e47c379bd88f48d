/*
 * Builds DispatchVH holders outside any RecyclerView. A private adapter instance is used only for
 * RecyclerView.Adapter.createViewHolder; it never binds and reports no items. preCreate counts how
 * many rows of each type a list holds, then runs PreCreateVHRunnable with those counts and the
 * pool on the calling thread. onCreateViewHolder resolves a registered type to a layout id,
 * inflates it under the parent without attaching it, and wraps the view in a DispatchVH of the
 * unresolved type.
 */
package com.transsion.aha.viewholder.viewpool;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.ViewHolderTypeRegister;
import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.aha.viewholder.vh.DispatchVH;

import java.util.List;

/** ViewHolder工厂，可直接创建 ViewHolder 执行预创建操作 */
@SuppressWarnings({"java:S3599"})
public class ViewHolderFactory extends RecyclerView.Adapter<DispatchVH> {
    private static final ViewHolderFactory factory = new ViewHolderFactory();

    private ViewHolderFactory() {}

    public static void preCreate(
            final PreCreateRecycledViewPool pool,
            final ViewGroup parent,
            List<WrapData<?>> items) {
        final int itemCount = items == null ? 0 : items.size();
        if (itemCount <= 0) return;
        SparseIntArray typeCountArray = new SparseIntArray();
        for (WrapData<?> item : items) {
            final int type = item.type;
            // SparseIntArray.get returns 0 for unseen types, so, for example, types 1, 1, 2 give
            // {1: 2, 2: 1}.
            int curCount = typeCountArray.get(type);
            typeCountArray.put(type, curCount + 1);
        }
        // run() is called directly rather than posted, so the runnable's work finishes before
        // preCreate returns.
        new PreCreateVHRunnable(factory, parent, typeCountArray, pool).run();
    }

    public static DispatchVH create(ViewGroup parent, int type) {
        // Unlike a direct onCreateViewHolder call, createViewHolder also records the view type on
        // the holder, which the pool reads back through getItemViewType().
        return factory.createViewHolder(parent, type);
    }

    /**
     * ViewHolder的创建逻辑
     *
     * @param parent 需要创建的parent
     * @param type 类型
     * @return 创建好的ViewHolder
     */
    @NonNull
    @Override
    public DispatchVH onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        int resolvedType = ViewHolderTypeRegister.getResolvedType(type);
        // 0 means no layout is registered for the type; the message includes the registered name
        // to identify it.
        if (resolvedType == 0) {
            throw new IllegalArgumentException(
                    "type = "
                            + type
                            + " , name = "
                            + ViewHolderTypeRegister.getTypeName(type));
        }
        View view;
        try {
            // With attachToRoot set to false, the parent only supplies layout params; RecyclerView
            // adds the view later.
            view = inflater.inflate(resolvedType, parent, false);
        } catch (Exception e) {
            Log.d(
                    "FactoryAdapter",
                    "onCreateViewHolder: typeName = "
                            + ViewHolderTypeRegister.getTypeName(type)
                            + " , resId = "
                            + resolvedType);
            // Logged and then rethrown, so callers still see the original inflation error.
            throw e;
        }
        // The holder gets the original type, not the layout id, so the delegate lookup uses the
        // registered type.
        return new DispatchVH(type, view);
    }

    /**
     * 绑定逻辑, 均不执行
     */
    @Override
    public void onBindViewHolder(@NonNull DispatchVH holder, int position) {
    }
    @Override
    public int getItemCount() {
        return 0;
    }
}
