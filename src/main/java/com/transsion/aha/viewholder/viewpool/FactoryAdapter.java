/*
 * Builds view holders outside any list by reusing the RecyclerView adapter creation path. One
 * private instance looks up the layout for a view type in ViewHolders, inflates it against the
 * given parent without attaching it, and wraps the view with its type. It binds nothing and
 * reports zero items, so it serves only as a factory.
 */
package com.transsion.aha.viewholder.viewpool;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.registry.ViewHolders;

/**
 * 创建ViewHolder 的工厂
 */
public class FactoryAdapter extends RecyclerView.Adapter<viewholder.TypedViewHolder> {
    private static final FactoryAdapter instance = new FactoryAdapter();

    private FactoryAdapter() {
    }

    public static viewholder.TypedViewHolder create(ViewGroup parent, int type) {
        // Goes through the library's createViewHolder wrapper, which calls onCreateViewHolder and
        // records the view type on the returned holder.
        return instance.createViewHolder(parent, type);
    }

    @Override
    public viewholder.TypedViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final LayoutInflater factory = LayoutInflater.from(parent.getContext());
        final int res = ViewHolders.getLayoutId(type);
        // A layout id of 0 means the type has no registered layout, so this fails at once and
        // names the type.
        if (res == 0) {
            throw new IllegalArgumentException("type = " + type + " , name = " + ViewHolders.getName(type) + " this = " + this);
        }
        View view = null;
        try {
            // attachToRoot is false: the parent only supplies layout params, and RecyclerView
            // rejects holders whose view already has a parent.
            view = factory.inflate(res, parent, false);
        } catch (Exception e) {
            // Logs the type name and resource before rethrowing, so an inflation failure can be
            // traced to its layout.
            Log.d("FactoryAdapter", "onCreateViewHolder: typeName = " + ViewHolders.getName(type) + " , resId = " + res);
            throw e;
        }
        return new viewholder.TypedViewHolder(type, view);
    }

    @Override
    public void onBindViewHolder(viewholder.TypedViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
