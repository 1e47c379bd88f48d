/*
 * Loads played games for a badge and turns them into list rows on a worker. queryPlayedGames picks
 * the source by badge: 1 reads PlayedGamesRepo's tables without the network, 2 reads games with
 * status 1 minus the deleted IDs, and any other value gives null. buildItems puts an 8dp spacer
 * first, then one row per game that converts.
 */
package net.calnevio.store.repo.impl;

import android.util.TypedValue;

import androidx.lifecycle.MutableLiveData;

import app.context.AppContext;

import dao.AppDataDao;

import net.calnevio.store.ahacomponent.DaoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import list.ListItem;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.PlaceHolderParams;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.thread.ThreadUtils;

import app.feed.registry.BottomLayoutIds;
import app.feed.registry.CommonViewTypes;

public class PlayedGamesListRepo {

    private void postItems(int badge, MutableLiveData<List<ListItem<?>>> oc) {
        List<FullGameTable> games = queryPlayedGames(badge);
        List<ListItem<?>> items = buildItems(games);
        oc.postValue(items);
    }

    public static List<ListItem<?>> buildItems(List<FullGameTable> games) {
        // Null or empty input returns null rather than a list holding only the spacer.
        int sz = games == null ? 0 : games.size();
        if (sz <= 0) {
            return null;
        }

        // 8dp in pixels, truncated toward zero: 16 px at density 2.0.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                AppContext.getResources2().getDisplayMetrics());
        List<ListItem<?>> items = new ArrayList<>(sz + 1);
        items.add(new ListItem<>(
                CommonViewTypes.placeholderViewType, new PlaceHolderParams(-1, dp)));
        // i counts only converted games, so reporting indexes start at 1 and only the first shown
        // row hides its divider. Example: tables A, B (no game), C give A index 1 without a
        // divider and C index 2 with one.
        int i = 0;
        for (FullGameTable table : games) {
            Game game = Game.fullGameToGame(table, null);
            if (game == null) {
                continue;
            }
            DataWrapper<?> wrapper = RequestFactory.create(game, i + 1, null);
            wrapper.putExtra("dividerVisibility", i != 0);
            items.add(new ListItem<>(BottomLayoutIds.commonListItem, wrapper));
            ++i;
        }
        return items;
    }


    public void loadItems(int badge, MutableLiveData<List<ListItem<?>>> oc) {
        ThreadUtils.execute(() -> postItems(badge, oc));
    }

    public List<FullGameTable> queryPlayedGames(int badge) {
        AppDataDao appDataDao = DaoProvider.getTaskDao();
        List<FullGameTable> all = null;
        // Badge 1 takes PlayedGamesRepo's list as is; no deleted-ID filter is applied here.
        if (badge == 1) {
            all = PlayedGamesRepo.getPlayedTablesNoNet(null);
        } else if (badge == 2) {
            all = new ArrayList<>();

            List<FullGameTable> allTables = appDataDao.getFullGamesByStatus(1);
            Integer[] ids = PlayedGamesRepo.getDeletedIds();
            // The deleted IDs go into a HashSet, so each table check is a constant-time lookup;
            // null tables are skipped.
            Set<Integer> filter = new HashSet<>(Arrays.asList(ids));
            for (FullGameTable table : allTables) {
                if (table == null) {
                    continue;
                }
                if (!filter.contains(table.id)) {
                    all.add(table);
                }
            }
        }
        // Null for any badge other than 1 or 2, and buildItems turns that into a null list.
        return all;
    }
}
