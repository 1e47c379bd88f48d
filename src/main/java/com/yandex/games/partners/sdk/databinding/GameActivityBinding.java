/*
 * View binding for the game screen: inflate creates the layout detached and returns its root
 * FrameLayout through getRoot.
 */
package com.yandex.games.partners.sdk.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.calnevio.store.R;

/** View binding of layout yandex_game_activity. */
public final class GameActivityBinding {
    private final FrameLayout rootView;

    private GameActivityBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GameActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied, and the cast throws if
        // the layout's root is not a FrameLayout.
        return new GameActivityBinding((FrameLayout) inflater.inflate(R.layout.yandex_game_activity, null, false));
    }
}
