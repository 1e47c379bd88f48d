/*
 * View binding for the catalog screen: inflate builds the layout detached, and getRoot returns its
 * root FrameLayout.
 */
package com.yandex.games.partners.sdk.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.calnevio.store.R;

/** View binding of layout yandex_games_activity. */
public final class GamesActivityBinding {
    private final FrameLayout rootView;

    private GamesActivityBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GamesActivityBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are ignored; the cast
        // requires a FrameLayout root.
        return new GamesActivityBinding((FrameLayout) inflater.inflate(R.layout.yandex_games_activity, null, false));
    }
}
