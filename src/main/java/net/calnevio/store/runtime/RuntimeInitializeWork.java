package net.calnevio.store.runtime;

import androidx.annotation.NonNull;

import app.feed.registry.ViewHolderSetup;

import java.util.Collections;
import java.util.List;

import app.context.AppInfo;
import app.context.Initializer;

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
    }

    @Override
    public List<Class<? extends Initializer>> getDependencies() {
        return Collections.emptyList();
    }
}
