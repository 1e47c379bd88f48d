/*
 * Connects one DownloadButton to the game currently shown. The constructor creates the download
 * helper and registers this object as the button's click listener once. bind records the game and
 * gives the button its state stream, and clicks are forwarded to the helper with the recorded
 * game. clear keeps the listener registered but turns clicks into no-ops until the next bind.
 */
package net.calnevio.store.view.adapter.holder;

import android.view.View;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.download.button.DownloadButton;
import net.calnevio.store.download.button.DownloadHelper;
import net.calnevio.store.download.button.DownloadHelpers;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;
import ui.list.adapter.core.HolderHost;

/** Joins a detail page's download button to the game shown: its state, and a tap starts, cancels or opens it. */
final class DetailDownloadBinder implements DownloadButton.DownloadClickListener {
    private final DownloadButton button;
    private final DownloadHelper<Game> helper;
    /**
     * The game the next click acts on. It is null before the first bind and after clear.
     */
    private Game game;

    DetailDownloadBinder(DownloadButton button) {
        this.button = button;
        this.helper = DownloadHelpers.create(button);
        button.addOnDownloadClickListener(this);
    }

    void bind(HolderHost host, GameDetail detail) {
        game = detail;
        // The state observed for this detail is handed to the button together with the detail, so
        // the button's look follows that game's download state.
        button.bindState(host.getContext(), detail, helper.observe(host.getContext(), detail));
    }

    void clear() {
        game = null;
    }

    @Override
    public void onDownloadClick(View view, ViewContext viewComponent, Object item, AppState state, CEvent cEvent) {
        // The item the button reports is ignored; the stored game is what the helper acts on.
        if (game != null) {
            helper.handleClick(view, viewComponent, game, state, cEvent);
        }
    }
}
