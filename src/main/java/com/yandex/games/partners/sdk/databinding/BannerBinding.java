/*
 * Hand-written view binding for a merge layout. inflate attaches the layout's views directly to
 * the given parent and then looks up the two containers from that parent, which serves as the
 * binding's root.
 */
package com.yandex.games.partners.sdk.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.calnevio.store.R;

/** View binding of layout yandex_banner (a merge layout: its views go into the parent). */
public final class BannerBinding {
    private final ViewGroup rootView;
    public final FrameLayout bannerContainer;
    public final FrameLayout loadingContainer;

    private BannerBinding(ViewGroup rootView) {
        this.rootView = rootView;
        this.bannerContainer = rootView.findViewById(R.id.banner_container);
        this.loadingContainer = rootView.findViewById(R.id.loading_container);
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static BannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout can only be inflated into a parent with attach, so parent must be
        // non-null.
        inflater.inflate(R.layout.yandex_banner, parent);
        // The root is the caller's parent, since a merge layout has no root of its own; either
        // container is null if its id is not found there.
        return new BannerBinding(parent);
    }
}
