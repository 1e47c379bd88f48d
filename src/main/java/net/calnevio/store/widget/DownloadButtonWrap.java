/*
 * A DownloadButton that installs its own after-click listener at construction. Each click converts
 * the bound data to a Game and records a "game_open" event with the game id when the app state
 * mode is 50. It then passes the click to DownloadClickAfter when the game's
 * displayDownloadRelevantDialog flag is set.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.common.core.stats.EventStats;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.download.button.DownloadButton;
import net.calnevio.store.download.button.DownloadClick;
import net.calnevio.store.helpers.DownloadClickAfter;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * 下载按钮控件，在下载按钮点击后执行额外的处理
 */
public class DownloadButtonWrap extends DownloadButton {
    public DownloadButtonWrap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButtonWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAfterClickListener(new DownloadClick.AfterClickListener() {
            @Override
            public void onClicked(View view, ViewContext context, Object data, AppState appState, CEvent event,
                    androidx.collection.ArrayMap<String, String> clickMap) {
                Game game = GameParser.toGame(data);
                int mode = appState.mode;
                if (mode == 50) {
                    EventStats.record("game_open", game.id);
                }

                // DownloadClickAfter receives the same mode read above, so mode 50 reaches it too
                // whenever the dialog flag is set.
                if (game.displayDownloadRelevantDialog) {
                    new DownloadClickAfter().onDownloadClick(context, mode, game, event);
                }
            }
        });
    }
}
