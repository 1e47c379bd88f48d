/*
 * Stand-in for the Cocos game runtime's implementation class, which com/cocos/game/CocosGame (in the
 * tree) creates and fills under the obfuscated name `u` it uses. The Cocos engine is native and
 * can't run on the JVM; this is a plain engine that lets the app's quick-game code run: its core is
 * built in (listCore gives its version), downloadGamePackage fetches the package from its url into
 * the cache directory, installGamePackage unpacks it into the app directory (a package without the
 * game's game.json manifest fails), listGame lists the games installed there and removeGameList
 * deletes them, and runGame of an installed game hands a handle whose game view is a plain View.
 * It runs no game script; crash dumps, core downloads and version checks report none or failure.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class u implements CocosGameRuntime {
    /** The version of the core built into this runtime. */
    static final String CORE_VERSION = "1.0.0";
    /** The manifest an installed game's directory holds. */
    private static final String MANIFEST = "game.json";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The engine check CocosGame runs after setup: nothing to report before a game is run. */
    final Check a = new Check();
    Context b;
    String c;
    File d;
    File e_4;
    File f;
    File g;
    File h;
    z i;
    boolean j;
    String k;
    String l;

    static final class Check {
        Exception a() {
            return null;
        }
    }

    private static Exception noEngine() {
        return new UnsupportedOperationException("the Cocos engine is not available here");
    }

    @Override
    public void removeGameAll(GameRemoveListener listener) {
        List<String> all = new ArrayList<>();
        for (Bundle game : installedGames()) {
            all.add(game.getString(KEY_GAME_ITEM_APP_ID));
        }
        removeGameList(all.toArray(new String[0]), listener);
    }

    @Override
    public void removeGameList(String[] gameIds, GameRemoveListener listener) {
        List<String> removed = new ArrayList<>();
        for (String appId : gameIds) {
            File dir = new File(d, appId);
            if (dir.isDirectory()) {
                listener.onRemoveStart(appId, dir.getPath());
                delete(dir);
                listener.onRemoveFinish(appId, dir.getPath());
                removed.add(appId);
            }
        }
        listener.onSuccess(removed.toArray(new String[0]));
    }

    @Override
    public void listGame(GameListListener listener) {
        listener.onSuccess(installedGames());
    }

    /** Each directory of the app directory that holds a manifest is an installed game. */
    private Bundle[] installedGames() {
        List<Bundle> games = new ArrayList<>();
        File[] dirs = d.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (new File(dir, MANIFEST).isFile()) {
                    Bundle game = new Bundle();
                    game.putString(KEY_GAME_ITEM_APP_ID, dir.getName());
                    game.putString(KEY_GAME_PACKAGE_PATH, dir.getPath());
                    games.add(game);
                }
            }
        }
        return games.toArray(new Bundle[0]);
    }

    @Override
    public void removeCoreList(String[] versions, CoreRemoveListener listener) {
        listener.onSuccess(new String[0]);
    }

    @Override
    public void listCore(GameListListener listener) {
        Bundle core = new Bundle();
        core.putString(KEY_CORE_PACKAGE_VERSION, CORE_VERSION);
        core.putString(KEY_CORE_PACKAGE_PATH, g.getPath());
        listener.onSuccess(new Bundle[] {core});
    }

    @Override
    public void runGame(Activity activity, Resources outResources, String gameId, Bundle appOptions, GameRunListener listener) {
        runGame(activity, gameId, appOptions, listener);
    }

    @Override
    public void runGame(Activity activity, String gameId, Bundle appOptions, GameRunListener listener) {
        if (gameId == null || !new File(new File(d, gameId), MANIFEST).isFile()) {
            listener.onFailure(new IllegalStateException("game " + gameId + " is not installed"));
            return;
        }
        listener.onGameHandleCreated(new Handle(new View(activity)));
        listener.onSuccess();
    }

    @Override
    public void setGameData(String gameId, Bundle options, GameDataSetListener listener) {
        listener.onFailure(noEngine());
    }

    /** Fetches the package at the game's url into the cache directory, on the runtime's worker. */
    @Override
    public void downloadGamePackage(Bundle appOptions, PackageDownloadListener listener) {
        final String url = appOptions.getString(KEY_GAME_PACKAGE_URL);
        final File target = new File(f, appOptions.getString(KEY_GAME_PACKAGE_APP_ID) + ".cpk");
        worker.execute(() -> {
            listener.onDownloadStart();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            listener.onDownloadProgress(done, total);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                target.delete();
                listener.onFailure(e);
                return;
            }
            listener.onSuccess(target.getPath());
        });
    }

    @Override
    public void cancelGamePackageRequest() {
    }

    @Override
    public void exitGame(String gameId, GameExitListener listener) {
        listener.onSuccess();
    }

    @Override
    public void done() {
        worker.shutdown();
    }

    @Override
    public void setGameQueryExitListener(GameQueryExitListener queryExitListener) {
    }

    @Override
    public void listCrashDump(CrashDumpListListener listener) {
        listener.onSuccess(new Bundle[0]);
    }

    @Override
    public void getCrashDump(String crashId, CrashDumpGetListener listener) {
        listener.onFailure(new IllegalArgumentException("no crash dump " + crashId));
    }

    @Override
    public void removeCrashDumpList(Bundle[] crashList, CrashDumpRemoveListener listener) {
        listener.onSuccess(new String[0]);
    }

    @Override
    public CocosGameConfig getGameConfig(Bundle appOptions) {
        return null;
    }

    @Override
    public Object getManager(String manager, Bundle appOptions) {
        return null;
    }

    @Override
    public String getVersionInfo() {
        return "";
    }

    @Override
    public String getVersionDesc() {
        return "";
    }

    @Override
    public boolean isCoreDynamic() {
        return false;
    }

    @Override
    public void downloadCorePackage(Bundle appOptions, PackageDownloadListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void cancelCorePackageRequest() {
    }

    @Override
    public void checkCoreVersion(Bundle appOptions, PackageCheckVersionListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void checkGameVersion(Bundle appOptions, PackageCheckVersionListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void checkGameVersion(Bundle appOptions, GamePackageCheckVersionListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void installCorePackage(Bundle appOptions, PackageInstallListener listener) {
        listener.onFailure(noEngine());
    }

    /** Unpacks the downloaded package into the game's directory of the app directory. */
    @Override
    public void installGamePackage(Bundle appOptions, PackageInstallListener listener) {
        listener.onInstallStart();
        File source = new File(String.valueOf(appOptions.getString(KEY_GAME_PACKAGE_PATH)));
        File dir = new File(d, String.valueOf(appOptions.getString(KEY_GAME_PACKAGE_APP_ID)));
        delete(dir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(source))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (!new File(dir, MANIFEST).isFile()) {
                throw new IOException("no " + MANIFEST + " in the package of " + dir.getName());
            }
        } catch (IOException e) {
            delete(dir);
            listener.onFailure(e);
            return;
        }
        if (appOptions.getBoolean(KEY_INSTALL_OPT_DELETE_GAME_PACKAGE, false)) {
            source.delete();
        }
        listener.onSuccess();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    public void installGamePackage(Bundle appOptions, GamePackageInstallListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void checkFileAvailability(Bundle appOptions, CheckFileAvailabilityListener listener) {
        listener.onFailure(noEngine());
    }

    /**
     * A running game: its view is a plain View; no game script runs, so the game asks for no
     * permission and sends no command, and a script the app runs fails.
     */
    static final class Handle implements CocosGameHandle {
        private final View gameView;

        Handle(View gameView) {
            this.gameView = gameView;
        }

        @Override
        public View getGameView() {
            return gameView;
        }

        @Override
        public void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener) {
        }

        @Override
        public void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener) {
        }

        @Override
        public void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener) {
        }

        @Override
        public void setCustomCommandListener(CustomCommandListener listener) {
        }

        @Override
        public void runScript(String script, GameRunScriptListener listener) {
            if (listener != null) {
                listener.onFailure(noEngine());
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }
    }
}
