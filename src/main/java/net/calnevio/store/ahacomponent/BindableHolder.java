package net.calnevio.store.ahacomponent;

import android.view.View;

import easy.data.adapter.core.binder.ItemBinder;

/** A holder shown outside a list: its inflated root view, bound through ItemBinder.bind. */
public abstract class BindableHolder<T> implements ItemBinder<T> {
    public final View rootView;

    protected BindableHolder(View rootView) {
        this.rootView = rootView;
    }

    /** Lets go of what bind took hold of (observers); the page calls it before dropping the holder. */
    public void clear() {
    }
}
