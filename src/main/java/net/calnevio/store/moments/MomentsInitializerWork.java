/*
 * Startup initializer for the moments feature that declares LoginInitializerWork as its only
 * dependency. initialize sets up statistics, registers view holders and registers routes for the
 * app's scheme. It then registers a posts parse callback with the DataParseDispatcher taken from
 * the AppInfo extras.
 */
package net.calnevio.store.moments;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.transsion.aha.viewholder.MomentsVHProvider;

import app.context.AppInfo;
import app.context.Initializer;
import net.calnevio.store.login.LoginInitializerWork;
import net.calnevio.store.moments.common.stat.MomentsStatistics;
import net.calnevio.store.statistics.frame.StatisticsFrame.DataParseDispatcher;

public class MomentsInitializerWork implements Initializer {

    @Override
    public List<Class<? extends Initializer>> getDependencies() {
        ArrayList<Class<? extends Initializer>> classes = new ArrayList<>(1);
        classes.add(LoginInitializerWork.class);
        return classes;
    }

    @Override
    public void initialize(AppInfo initializerParams) {

        MomentsStatistics.init();
        MomentsVHProvider.registerViewHolders();
        MomentsRoutes.register(initializerParams.scheme);
        DataParseDispatcher parseDispatcher = (DataParseDispatcher) initializerParams
            .getExtra(DataParseDispatcher.class.getName());
        // Throws NullPointerException when no dispatcher was put into the extras under its class
        // name.
        Objects.requireNonNull(parseDispatcher,"you must be create DataParseDispatcher object on initializeParams builder");

        parseDispatcher.register(new ParsePostsCallback());

    }
}
