package net.calnevio.store.runtime;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.transsion.aha.viewholder.TotalViewHolderProvider;
import com.transsion.aha.viewholder.ViewHolderTypeRegister;

import app.feed.registry.ViewHolderSetup;

import java.util.Collections;
import java.util.List;

import app.context.AppInfo;
import app.context.Initializer;
import net.calnevio.store.runtime.view.vh.C_BattleItemVH;

/**
 * Start-up step of the games runtime: registers the runtime list holders, so their view types can
 * be created wherever a runtime list or the game screen asks for them. AppInitializerWork runs
 * after it.
 */
public class RuntimeInitializeWork implements Initializer {

    @Override
    public void initialize(@NonNull AppInfo appInfo) {
        ViewHolderSetup.registerAll();
        RuntimeRoutes.register(appInfo.scheme);
        // The battle game card the lobby's quick-game tabs list.
        SparseArray<TotalViewHolderProvider.Entry> entries = new SparseArray<>();
        entries.put(RuntimeLayoutIds.bBattleItem, new TotalViewHolderProvider.Entry(RuntimeLayoutIds.bBattleItem,
                RuntimeLayoutIds.bBattleItem, C_BattleItemVH.class.getName(), "C_BattleItemVH", C_BattleItemVH::new));
        ViewHolderTypeRegister.registerEntries(entries);
    }

    @Override
    public List<Class<? extends Initializer>> getDependencies() {
        return Collections.emptyList();
    }
}
