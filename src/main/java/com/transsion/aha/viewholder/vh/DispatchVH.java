/*
 * RecyclerView holder that forwards every lifecycle call to a per-type delegate from
 * ViewHolderTypeRegister, so one holder class serves all view types. The delegate is created in
 * the constructor and is told its type right away. Binding unwraps the WrapData and hands the
 * delegate only its data field.
 */
package com.transsion.aha.viewholder.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.ViewHolderTypeRegister;
import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import app.model.ViewState;

@SuppressWarnings({"unused"})
public class DispatchVH extends RecyclerView.ViewHolder implements IVH<WrapData<?>> {

    public final IVH delegate;

    public DispatchVH(int type, @NonNull View itemView) {
        super(itemView);
        delegate = ViewHolderTypeRegister.createViewHolder(type, this);
        onCreated(type);
    }

    @Override
    public void onCreated(int type) {
        delegate.onCreated(type);
    }

    @Override
    public void bind(
            IVHContext c,
            ViewState<?> state,
            WrapData<?> data,
            List<Object> payloads) {
        delegate.bind(c, state, data.data, payloads);
    }

    @Override
    public void onRecycled() {
        delegate.onRecycled();
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @NonNull
    @Override
    public String toString() {
        return "superString = " + super.toString() + " , vh=" + delegate;
    }
}
