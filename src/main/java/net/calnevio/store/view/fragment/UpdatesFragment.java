/*
 * Lists played games that can be updated. observeData takes the package manager on the calling
 * thread, and then on a worker thread findUpdatable compares each stored game with its installed
 * package. The resulting games are turned into items and posted to the adapter. findUpdatable is
 * public and static, so other code can run the same check with any PackageManager.
 */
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
        // Taken before switching threads, since requireContext needs the fragment to be attached.
        PackageManager pm = requireContext().getPackageManager();
        ThreadUtils.execute(() -> {
            List<list.ListItem<?>> items = PlayedGamesListRepo.buildItems(findUpdatable(pm));
            ThreadUtils.post(() -> adapter.setItems(items == null ? new ArrayList<>() : items));
        });
    }

    /** The played APK games installed in an older version than the catalog's (call off the main thread). */
    public static List<FullGameTable> findUpdatable(PackageManager pm) {
        List<FullGameTable> updatable = new ArrayList<>();
        // Only games stored with type 0 are checked.
        for (FullGameTable game : DaoProvider.getTaskDao().getFullGamesByType(0)) {
            // Rows without a package name or a catalog version code can't be compared and are
            // skipped.
            if (game == null || TextUtils.isEmpty(game.packageName) || game.versionCode == null) {
                continue;
            }
            try {
                PackageInfo info = pm.getPackageInfo(game.packageName, 0);
                // A game is added only if the installed version is strictly lower, e.g. installed
                // 41 with catalog 42 is added, while 42 or 43 installed is not.
                if (PackageInfoCompat.getLongVersionCode(info) < game.versionCode) {
                    updatable.add(game);
                }
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // not installed: nothing to update
            }
        }
        // Empty when nothing is stored, nothing is installed or everything is current.
        return updatable;
    }

    @Override
    public String getName2() {
        return "Updates";
    }
}
