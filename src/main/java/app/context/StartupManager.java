/*
 * Finds root Initializer classes in the manifest meta-data of one receiver and runs each
 * depth-first, so a component's dependencies are initialized before it. An entry counts as a root
 * when its value equals the string resource given by StartupResources and its key names a class
 * implementing Initializer. The initialized map lives on the manager, so each class is built and
 * initialized at most once per manager. A per-run set of classes still in progress is used to
 * detect cycles.
 */
package app.context;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.calnevio.store.init.InitializeComponentsReceiver;

public final class StartupManager {

    private static final Object lock = new Object();

    private static volatile StartupManager instance;

    private final Set<Class<? extends Initializer>> rootComponents = new HashSet<>();

    /**
     * Only key presence matters; the values are always null.
     */
    private final Map<Class<?>, Object> initialized = new HashMap<>();

    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    StartupManager() {

    }


    /**
     * A missing receiver and a meta-data key that names no loadable class both end in
     * IllegalStateException, while keys naming non-Initializer classes are skipped and null
     * meta-data runs nothing. Roots run in the meta-data key order, so an order between roots must
     * be declared through getDependencies.
     */
    public void initAll(AppInfo appInfo) {
        Context context = appInfo.application;
        long start = SystemClock.elapsedRealtime();
        try {
            ComponentName componentName = new ComponentName(context, InitializeComponentsReceiver.class);
            ActivityInfo activityInfo = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            Bundle metaData = activityInfo.metaData;
            String rootTag = context.getString(StartupResources.transsion_game_startup);
            if (metaData != null) {
                // One in-progress set is shared by every root of this run; after each root
                // succeeds it is empty again.
                Set<Class<?>> sets = new HashSet<>();
                Class<Initializer> initializerClass = Initializer.class;
                for (String key : metaData.keySet()) {
                    if (rootTag.equals(metaData.getString(key, null))) {
                        Class<?> clazz = Class.forName(key);
                        if (initializerClass.isAssignableFrom(clazz)) {
                            // The cast holds because isAssignableFrom succeeded just above.
                            Class<? extends Initializer> component = (Class<? extends Initializer>) clazz;
                            rootComponents.add(component);

                            initComponent(component, sets, appInfo);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The lock is reentrant, so recursive calls for dependencies on the same thread proceed. The
     * cycle check comes before the initialized check. Example: if A lists B and B lists A, then A
     * and B both enter the set, the nested call for A throws Cycle detected, and each level above
     * wraps that exception again.
     */
    private void initComponent(Class<? extends Initializer> component, Set<Class<?>> sets, AppInfo appInfo) {
        synchronized (lock) {
            long start = SystemClock.elapsedRealtime();
            if (sets.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());

                IllegalStateException exception = new IllegalStateException(message);
                throw exception;
            }
            if (!initialized.containsKey(component)) {
                sets.add(component);

                try {
                    // Needs an accessible no-argument constructor; any failure here or in
                    // initialize is wrapped in IllegalStateException, and the class is then
                    // neither marked initialized nor removed from the set.
                    Initializer componentInstance = component.getDeclaredConstructor().newInstance();
                    List<Class<? extends Initializer>> dependencies = componentInstance.getDependencies();

                    if (dependencies == null) {
                        // A null dependency list is treated as having no dependencies.
                        dependencies = Collections.emptyList();
                    }

                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer> component2 : dependencies) {
                            if (!initialized.containsKey(component2)) {
                                initComponent(component2, sets, appInfo);
                            }
                        }
                    }
                    // Reached only once every dependency has finished initializing.
                    componentInstance.initialize(appInfo);

                    sets.remove(component);
                    initialized.put(component, null);
                } catch (Throwable e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
