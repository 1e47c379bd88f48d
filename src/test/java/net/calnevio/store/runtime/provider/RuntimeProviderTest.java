/*
 * Registers fake packages with the shadow package manager and queries RuntimeProvider as each of
 * them. Only a caller that is both a system app and a HOME handler should get a cursor of played
 * game ids. The other callers should get null. install must run before query, because the provider
 * judges the calling package by what the package manager holds.
 */
package net.calnevio.store.runtime.provider;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The system home app reads the games played here through the provider; any other caller reads nothing. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeProviderTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Installs a package, sets FLAG_SYSTEM only when system is true and, when home is true, adds
     * an activity with a MAIN/HOME/DEFAULT filter so it resolves as a home app.
     */
    private static void install(String pkg, boolean system, boolean home) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        if (home) {
            ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
            pm.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(launcher, filter);
        }
    }

    /** As a caller does it: on a binder thread (Room refuses the main thread). */
    private static Cursor query(String caller) throws Exception {
        // Each call sets up a new provider under its authority, so the calling package set on it
        // applies to that query alone.
        RuntimeProvider provider = Robolectric.setupContentProvider(RuntimeProvider.class, "net.calnevio.store.root_provider");
        shadowOf(provider).setCallingPackage(caller);
        Uri uri = Uri.parse("content://net.calnevio.store.root_provider/master/game");
        // The query runs on a new single-thread executor, and get() blocks until the cursor or
        // null comes back.
        return Executors.newSingleThreadExecutor().submit(() -> provider.query(uri, new String[] {"id"}, null, null, null)).get();
    }

    @Test
    public void theHomeAppReadsTheGamesAndOthersDoNot() throws Exception {
        // The three packages cover each single missing condition: system and home, home only, and
        // system only.
        install("com.home.launcher", true, true);
        install("com.other.app", false, true);
        install("com.system.tool", true, false);
        BackendRule.opened(101, "Block");
        List<Integer> ids = new ArrayList<>();
        try (Cursor c = query("com.home.launcher")) {
            while (c.moveToNext()) ids.add(c.getInt(0));
        }
        // Only game 101 was opened, so exactly that one id is expected.
        assertEquals(List.of(101), ids);
        // A refused caller gets null, not an empty cursor.
        assertNull(query("com.other.app"));
        assertNull(query("com.system.tool"));
    }
}
