/*
 * Reads up to 10 recently played games from the task database on a worker thread and posts them as
 * one section of list items. The section comes with a flag saying whether any rows existed. An
 * optional game id is left out.
 */
package net.calnevio.store.runtime.repo;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import list.ListItem;
import app.game.SectionConverter;
import app.feed.registry.BottomLayoutIds;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.bean.PlayGame;
import net.calnevio.store.thread.ThreadUtils;

public class RecentQuickAppRepo {
    private static void postRecentQuickApps(MutableLiveData<Pair<Boolean, SectionConverter>> liveData, Integer takeOffGameId, int viewType) {
        List<PlayGame> tableList = getRecentPlayGames();
        // With no rows, false and an empty section are posted, so observers still get a value.
        if (tableList == null || tableList.isEmpty()) {
            liveData.postValue(new Pair<>(false, new SectionConverter(new ArrayList<>(), 1)));
            return;
        }
        List<ListItem<?>> uiList = new ArrayList<>();
        int i = 1;
        for (PlayGame table : tableList) {
            // A null takeOffGameId excludes nothing. Positions count only kept games, so they run
            // 1..n without gaps.
            boolean apply = null != takeOffGameId && takeOffGameId == table.id;
            if (apply) {
                continue;
            }

            Game g = Game.gameTableToGame(table, null);
            g.position = i++;
            uiList.add(new ListItem<>(viewType, g));
        }
        liveData.postValue(new Pair<>(true, new SectionConverter(uiList, 1)));
    }

    public static List<PlayGame> getRecentPlayGames() {
        return DaoProvider.getTaskDao().getPlayGames(new int[]{1}, 10);
    }

    public void loadRecentQuickAppsAsync(int viewType, MutableLiveData<Pair<Boolean, SectionConverter>> liveData, String from, Integer takeOffGameId) {
        ThreadUtils.execute(() -> postRecentQuickApps(liveData, takeOffGameId, viewType));
    }

    public void loadRecentQuickApps(MutableLiveData<Pair<Boolean, SectionConverter>> liveData) {
        // Uses the recentHistory view type and excludes no game.
        loadRecentQuickAppsAsync(BottomLayoutIds.recentHistory, liveData, null, null);
    }
}
