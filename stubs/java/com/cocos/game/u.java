/*
 * Stand-in for the Cocos game runtime's implementation class, which com/cocos/game/CocosGame (in the
 * tree) creates and fills under the obfuscated name `u` it uses. The Cocos engine is native and
 * can't run on the JVM: the runtime keeps the directories and options CocosGame gives it, lists no
 * games, cores or crash dumps, and reports every run, download, install and check as failed,
 * through the given listener.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.io.File;

final class u implements CocosGameRuntime {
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
        listener.onSuccess(new String[0]);
    }

    @Override
    public void removeGameList(String[] gameIds, GameRemoveListener listener) {
        listener.onSuccess(new String[0]);
    }

    @Override
    public void listGame(GameListListener listener) {
        listener.onSuccess(new Bundle[0]);
    }

    @Override
    public void removeCoreList(String[] versions, CoreRemoveListener listener) {
        listener.onSuccess(new String[0]);
    }

    @Override
    public void listCore(GameListListener listener) {
        listener.onSuccess(new Bundle[0]);
    }

    @Override
    public void runGame(Activity activity, Resources outResources, String gameId, Bundle appOptions, GameRunListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void runGame(Activity activity, String gameId, Bundle appOptions, GameRunListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void setGameData(String gameId, Bundle options, GameDataSetListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void downloadGamePackage(Bundle appOptions, PackageDownloadListener listener) {
        listener.onFailure(noEngine());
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

    @Override
    public void installGamePackage(Bundle appOptions, PackageInstallListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void installGamePackage(Bundle appOptions, GamePackageInstallListener listener) {
        listener.onFailure(noEngine());
    }

    @Override
    public void checkFileAvailability(Bundle appOptions, CheckFileAvailabilityListener listener) {
        listener.onFailure(noEngine());
    }
}
