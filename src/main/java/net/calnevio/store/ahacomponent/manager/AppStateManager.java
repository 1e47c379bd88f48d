/*
 * Gives each game one shared live state, filed in a map under the game's state key, so every
 * button for the same game watches the same object. getInstance builds the single manager lazily
 * from the factory class the app registers, then runs onInit to listen for package installs and
 * removals. subscribe and subscribeForever find or create the state through stateOf and return a
 * StateSubscription, which unsubscribe and isSubscribed take back later. A package change reposts
 * the current value of the state filed under that package name.
 */
package net.calnevio.store.ahacomponent.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.bean.Game;

/**
 * Keeps one live state per game (by its state key) for the download buttons. The app names the
 * StateManagerFactory that makes the manager under ComponentManagerKey.
 */
public abstract class AppStateManager {

    /**
     * What the manager needs to know of a game: its state key, its type and the extras its state
     * is made from.
     */
    public interface AppStateAdapter<T> {
        Bundle createExtras(T item);

        String getKey(T item);

        int getType(T item);
    }

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile AppStateManager instance;

    protected final Application application;
    protected final Executor executor;
    private final AppStateAdapter<Game> stateAdapter;
    /**
     * Guarded by synchronizing on the map itself. Entries are added on the first subscribe for a
     * key, and no method here removes them.
     */
    private final Map<String, LiveDataPlus<AppState>> states = new HashMap<>();

    protected AppStateManager(Application application, Executor executor, AppStateAdapter<Game> stateAdapter) {
        this.application = application;
        this.executor = executor;
        this.stateAdapter = stateAdapter;
    }

    public static AppStateManager getInstance() {
        AppStateManager manager = instance;
        if (manager == null) {
            synchronized (AppStateManager.class) {
                manager = instance;
                if (manager == null) {
                    // The extra holds a class, not an instance. That class needs a public
                    // no-argument constructor and must implement StateManagerFactory; otherwise
                    // newInstance throws (wrapped in RuntimeException) or the cast fails.
                    Class<?> factory = AppContext.getParams().getExtra(ComponentManagerKey.class.getName());
                    try {
                        manager = ((StateManagerFactory) factory.newInstance()).create();
                    } catch (IllegalAccessException | InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                    // onInit runs before the manager is stored in instance, so no caller gets a
                    // manager whose receiver is not yet registered.
                    manager.onInit();
                    instance = manager;
                }
            }
        }
        return manager;
    }

    protected abstract LiveDataPlus<AppState> createLiveData(int type, String packageName, Bundle data);

    /**
     * Runs once when the manager is made: installs and removals of APKs change their states.
     */
    protected void onInit() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                // The package URI's scheme-specific part is the package name:
                // package:com.example.game gives com.example.game.
                String packageName = data == null ? null : data.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    onPackageAdded(packageName);
                } else {
                    onPackageRemoved(packageName);
                }
            }
        }, filter);
    }

    public String getStateKey(Game game) {
        return game == null ? null : stateAdapter.getKey(game);
    }

    /**
     * The state is made from the first game that asks for a key. Later games with the same key
     * reuse it, so their type and extras are ignored.
     */
    private LiveDataPlus<AppState> stateOf(String key, Game game) {
        synchronized (states) {
            LiveDataPlus<AppState> liveData = states.get(key);
            if (liveData == null) {
                liveData = createLiveData(stateAdapter.getType(game), key, stateAdapter.createExtras(game));
                states.put(key, liveData);
            }
            return liveData;
        }
    }

    /**
     * Observes the game's state while owner is started; null when the game has no state key.
     */
    public StateSubscription subscribe(Game game, LifecycleOwner owner, Observer<? super AppState> observer) {
        String key = getStateKey(game);
        if (key == null) {
            return null;
        }
        LiveDataPlus<AppState> liveData = stateOf(key, game);
        liveData.observe(owner, observer);
        return new StateSubscription(key, liveData);
    }

    public StateSubscription subscribeForever(Game game, Observer<? super AppState> observer) {
        String key = getStateKey(game);
        if (key == null) {
            return null;
        }
        LiveDataPlus<AppState> liveData = stateOf(key, game);
        // Observation without an owner never stops by itself; the caller must pass the same
        // observer to unsubscribe.
        liveData.observe(observer);
        return new StateSubscription(key, liveData);
    }

    public void unsubscribe(StateSubscription subscription, Observer<? super AppState> observer) {
        if (subscription != null) {
            subscription.liveData.removeObserver(observer);
        }
    }

    public boolean isSubscribed(Game game, StateSubscription subscription) {
        // Lets a holder rebound to another game keep its subscription when the new game has the
        // same key.
        return subscription != null && Objects.equals(subscription.key, getStateKey(game));
    }

    private void refresh(String key) {
        LiveDataPlus<AppState> liveData;
        synchronized (states) {
            liveData = states.get(key);
        }
        // Keys with no state yet, or states with no value yet, are skipped, because there is
        // nothing to re-show.
        if (liveData != null && liveData.getValue() != null) {
            // The same state again, so the buttons look at the installed state once more.
            liveData.postValue(liveData.getValue());
        }
    }

    public void onPackageAdded(String key) {
        refresh(key);
    }

    public void onPackageRemoved(String key) {
        refresh(key);
    }
}
