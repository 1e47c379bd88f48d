package net.calnevio.store.ahacomponent.widget;

import android.content.Context;

import net.calnevio.store.ahacomponent.manager.AppState;

/**
 * A view that shows a game's download state.
 */
public interface DownloadStateView {

    void updateData(Context context, AppState appState);
}
