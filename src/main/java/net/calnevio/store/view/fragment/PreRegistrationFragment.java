/*
 * Lists the games the user pre-registered. On a worker thread it reads the game ids recorded under
 * the preregister action, loads their full game rows, turns them into list items and posts them to
 * the adapter.
 */
package net.calnevio.store.view.fragment;

import java.util.ArrayList;
import java.util.List;

import app.config.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.repo.impl.PlayedGamesListRepo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The games the user pre-registered (user actions "preregister"), newest first.
 */
public class PreRegistrationFragment extends AllPlayedFragment {

    @Override
    public void observeData() {
        ThreadUtils.execute(() -> {
            List<Integer> ids = net.calnevio.store.ahacomponent.DaoProvider.getTaskDao().getGameIdsByAction("preregister");
            // The ids are copied into an int array because the game query takes int[].
            int[] idArray = new int[ids.size()];
            for (int i = 0; i < idArray.length; i++) {
                idArray[i] = ids.get(i);
            }
            // With no ids the query is skipped and the list is empty.
            List<FullGameTable> games = idArray.length == 0 ? new ArrayList<>()
                    : DaoProvider.getDaos().getGameTableDao().getFullGames(idArray);
            List<list.ListItem<?>> items = PlayedGamesListRepo.buildItems(games);
            // A null item list becomes an empty one, so the adapter always receives a list.
            ThreadUtils.post(() -> adapter.setItems(items == null ? new ArrayList<>() : items));
        });
    }

    @Override
    public String getName2() {
        return "PreRegistration";
    }
}
