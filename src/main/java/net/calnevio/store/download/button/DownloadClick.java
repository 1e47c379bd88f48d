package net.calnevio.store.download.button;

import android.view.View;

import androidx.collection.ArrayMap;

import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;

/** What a download button does after its click was handled. */
public final class DownloadClick {
    private DownloadClick() {
    }

    public interface AfterClickListener {
        /** data: the bound item; appState: the state the click acted on; clickMap: the click's extra values. */
        void onClicked(View view, ViewContext context, Object data, AppState appState, CEvent event, ArrayMap<String, String> clickMap);
    }
}
