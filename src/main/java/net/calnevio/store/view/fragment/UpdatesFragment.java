package net.calnevio.store.view.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.repo.impl.PlayedGamesListRepo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The played Android games installed here in an older version than the catalog's.
 */
public class UpdatesFragment extends AllPlayedFragment {

    @Override
    public void observeData() {
        PackageManager pm = requireContext().getPackageManager();
        ThreadUtils.execute(() -> {
            List<FullGameTable> updatable = new ArrayList<>();
            for (FullGameTable game : DaoProvider.getTaskDao().getFullGamesByType(0)) {
                if (game == null || TextUtils.isEmpty(game.packageName) || game.versionCode == null) {
                    continue;
                }
                try {
                    PackageInfo info = pm.getPackageInfo(game.packageName, 0);
                    if (PackageInfoCompat.getLongVersionCode(info) < game.versionCode) {
                        updatable.add(game);
                    }
                } catch (PackageManager.NameNotFoundException notInstalled) {
                    // not installed: nothing to update
                }
            }
            List<list.ListItem<?>> items = PlayedGamesListRepo.buildItems(updatable);
            ThreadUtils.post(() -> adapter.setItems(items == null ? new ArrayList<>() : items));
        });
    }

    @Override
    public String getName2() {
        return "Updates";
    }
}
