package com.transsion.aha.viewholder.vh;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import app.model.ViewState;

/**
 * A view holder behind a DispatchVH: created once for its type, bound with the page's context,
 * the row's view state and its unwrapped data, then recycled or cleared.
 */
public interface IVH<T> {

    void onCreated(int type);

    void bind(IVHContext c, ViewState<?> state, T data, List<Object> payloads);

    void onRecycled();

    void clear();
}
