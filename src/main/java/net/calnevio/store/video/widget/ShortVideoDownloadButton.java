/*
 * A download button for games in the short-video card. Its constructor creates a DownloadHelper
 * bound to this button and adds a listener that passes every download click, cast to Game, to that
 * helper. observeGame() gets the game's state LiveData from the helper, binds it to the button
 * with bindState() and returns it so callers can observe it too.
 */
package net.calnevio.store.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LiveData;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.download.button.DownloadButton;
import net.calnevio.store.download.button.DownloadHelper;
import net.calnevio.store.download.button.DownloadHelpers;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;

public class ShortVideoDownloadButton extends DownloadButton {
    private final DownloadHelper<Game> downloadHelper;

    public ShortVideoDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before the listener below, which reads it on every click.
        downloadHelper = DownloadHelpers.create(this);
        addOnDownloadClickListener(new DownloadClickListener() {
            @Override
            public void onDownloadClick(View view, ViewContext viewComponent, Object item, AppState state, CEvent cEvent) {
                Game game = (Game) item;
                downloadHelper.handleClick(view, viewComponent, game, state, cEvent);
            }
        });
    }

    public LiveData<AppState> observeGame(ViewContext parent, Game game) {
        LiveData<AppState> liveData = downloadHelper.observe(parent, game);
        bindState(parent, game, liveData);
        return liveData;
    }
}
