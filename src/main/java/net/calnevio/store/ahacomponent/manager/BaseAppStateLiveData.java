package net.calnevio.store.ahacomponent.manager;

import android.app.Application;
import android.os.Bundle;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.concurrent.Executor;

/**
 * The state of one game. It gets its first value from createInitialState when its first observer
 * comes; subclasses follow the downloads while it is observed.
 */
public abstract class BaseAppStateLiveData extends LiveDataPlus<AppState> {

    protected final Application application;
    protected final Executor executor;
    protected final int gameType;
    protected final String packageName;
    protected final Bundle extras;

    protected BaseAppStateLiveData(Application application, Executor executor, int gameType,
                                   String packageName, Bundle extras) {
        this.application = application;
        this.executor = executor;
        this.gameType = gameType;
        this.packageName = packageName;
        this.extras = extras;
    }

    /**
     * The state before anything is known from the downloads, or null for none.
     */
    protected abstract AppState createInitialState();

    @Override
    protected void welcome() {
        if (getValue() == null) {
            AppState initial = createInitialState();
            if (initial != null) {
                postValueIfNoEqual(initial);
            }
        }
    }

    @Override
    protected void seeYou() {
    }
}
