/*
 * Fills a played-game row from a WidgetPlayedGame through one static call; the class holds no
 * state and cannot be instantiated.
 */
package net.calnevio.store.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;

/**
 * A played game's row: its icon, its name and the play button.
 */
public final class AllPlayedItemVH {

    private AllPlayedItemVH() {
    }

    public static void bind(WidgetPlayedGame playedGame, RequestManager loader, ImageView icon, TextView name,
                            View play, View.OnClickListener onPlay) {
        Game game = playedGame.game;
        // With no game, the name is cleared and the icon load is given a null link, so a reused
        // row does not keep the previous game's name.
        name.setText(game == null ? null : game.name);
        loader.load(game == null ? null : game.iconPictureLink).into(icon);
        // The listener is set on every bind and replaces the one from the row's previous use.
        play.setOnClickListener(onPlay);
    }
}
