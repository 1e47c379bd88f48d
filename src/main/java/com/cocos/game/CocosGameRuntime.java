/*
 * Declares the contract of a game runtime: managing installed games and cores, running and exiting
 * games, downloading, checking and installing game and core packages, and reading crash dumps.
 * Each operation returns its result through one of the nested listener interfaces rather than a
 * return value, apart from the few getters. Options travel in Bundles keyed by the string
 * constants declared here. CocosGame.initRuntime creates an instance and reads the package-name,
 * storage, crash-capture and ABI keys from its options.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

public interface CocosGameRuntime {
    // Runtime
    void removeGameAll(GameRemoveListener listener);

    void removeGameList(String[] gameIds, GameRemoveListener listener);

    void listGame(GameListListener listener);

    /**
     * Cores are addressed by version strings, and CoreRemoveListener's callbacks receive those
     * same version strings.
     */
    void removeCoreList(String[] versions, CoreRemoveListener listener);

    void listCore(GameListListener listener);

    /**
     * The two runGame overloads differ only in the extra Resources argument.
     */
    void runGame(Activity activity, Resources outResources, String gameId, Bundle appOptions, GameRunListener listener);

    void runGame(Activity activity, String gameId, Bundle appOptions, GameRunListener listener);

    // Game
    void setGameData(String gameId, Bundle options, GameDataSetListener listener);

    void downloadGamePackage(Bundle appOptions, PackageDownloadListener listener);

    void cancelGamePackageRequest();

    void exitGame(String gameId, GameExitListener listener);

    /**
     * CocosGame.initRuntime calls done() on the previous runtime before building a replacement, so
     * it ends that runtime's use.
     */
    void done();

    /**
     * Registers the GameQueryExitListener whose onQueryExit receives an app id and a game path.
     */
    void setGameQueryExitListener(GameQueryExitListener queryExitListener);

    // Crash
    void listCrashDump(CrashDumpListListener listener);

    void getCrashDump(String crashId, CrashDumpGetListener listener);

    /**
     * Takes Bundles, the same type CrashDumpListListener.onSuccess delivers, and reports through
     * CrashDumpRemoveListener.
     */
    void removeCrashDumpList(Bundle[] crashList, CrashDumpRemoveListener listener);

    // Service
    CocosGameConfig getGameConfig(Bundle appOptions);

    Object getManager(String manager, Bundle appOptions);

    String getVersionInfo();

    String getVersionDesc();

    // Plugin
    boolean isCoreDynamic();

    void downloadCorePackage(Bundle appOptions, PackageDownloadListener listener);

    void cancelCorePackageRequest();

    void checkCoreVersion(Bundle appOptions, PackageCheckVersionListener listener);

    /**
     * Deprecated overload: PackageCheckVersionListener.onSuccess takes no arguments, while the
     * overload below delivers a Bundle through GamePackageCheckVersionListener.
     */
    @Deprecated
    void checkGameVersion(Bundle appOptions, PackageCheckVersionListener listener);

    void checkGameVersion(Bundle appOptions, GamePackageCheckVersionListener listener);

    void installCorePackage(Bundle appOptions, PackageInstallListener listener);

    /**
     * Same split as checkGameVersion: the non-deprecated form reports a game-info Bundle through
     * GamePackageInstallListener.onSuccess.
     */
    @Deprecated
    void installGamePackage(Bundle appOptions, PackageInstallListener listener);

    void installGamePackage(Bundle appOptions, GamePackageInstallListener listener);

    void checkFileAvailability(Bundle appOptions, CheckFileAvailabilityListener listener);

    // Common
    String KEY_PACKAGE_NAME = "rt_plugin_pkg_name";

    // - Storages
    String KEY_STORAGE_PATH_APP = "rt_storage_path_app";
    /**
     * Interface fields are implicitly public static final, so these keys are compile-time
     * constants. In initRuntime a missing app or user path defaults to the app or user folder
     * under getFilesDir(), and a missing cache path defaults to getCacheDir().
     */
    String KEY_STORAGE_PATH_USER = "rt_storage_path_user";
    String KEY_STORAGE_PATH_CACHE = "rt_storage_path_cache";
    String KEY_STORAGE_PATH_PLUGIN = "rt_storage_path_plugin";
    /**
     * A missing core path defaults to the core folder under getFilesDir().
     */
    String KEY_STORAGE_PATH_CORE = "rt_storage_path_core";
    /**
     * A missing crash path defaults to getCacheDir(), the same directory as the cache default.
     */
    String KEY_STORAGE_PATH_CRASH = "rt_storage_path_crash";

    // - Native base library
    String KEY_NATIVE_ABI = "rt_native_abi";

    // - Crash Dump
    String KEY_ENABLE_CRASH_CAPTURE = "rt_enable_crash_capture";
    String KEY_CRASH_DUMP_PATH = "rt_crash_dump_path";
    String KEY_CRASH_OCCUR_TIME = "rt_crash_occur_time";
    String KEY_CRASH_DUMP_DATA = "rt_crash_dump_data";
    String KEY_CRASH_DUMP_LIST = "rt_crash_dump_list";

    // Game
    // - Game Package Data
    String KEY_GAME_PACKAGE_URL = "rt_game_package_url";
    String KEY_GAME_PACKAGE_HASH = "rt_game_package_hash";
    String KEY_GAME_PACKAGE_VERSION = "rt_game_package_version";
    String KEY_GAME_PACKAGE_APP_ID = "rt_game_package_app_id";
    String KEY_GAME_PACKAGE_TEMP_PATH = "rt_game_package_temp_path";
    String KEY_GAME_PACKAGE_PATH = "rt_game_package_path";
    String KEY_GAME_ITEM_APP_ID = "rt_game_item_app_id";
    String KEY_GAME_ITEM_EXTEND = "rt_game_item_extend";
    String KEY_GAME_PACKAGE_EXTEND_DATA = "rt_game_package_extend_data";
    String KEY_GAME_PACKAGE_SUBPACKAGE_ROOT = "rt_game_package_subpackage_root";

    // - Game Launch Options
    String KEY_RUN_OPT_APP_LAUNCH_OPTIONS = "rt_run_opt_app_launch_options";
    String KEY_RUN_OPT_EXTEND_DATA = "rt_run_opt_extend";

    // - Game Debug Options
    String KEY_RUN_DEBUG_SHOW_DEBUG_VIEW = "rt_run_debug_show_debug_view";
    String KEY_RUN_DEBUG_ENABLE_DEBUGGER = "rt_run_debug_enable_debugger";
    String KEY_RUN_DEBUG_SHOW_GAME_LOADING_TIME_LOG = "rt_run_debug_show_game_loading_time_log";
    String KEY_RUN_DEBUG_SKIPPED_FRAME_WARNING_LIMIT = "rt_run_debug_skipped_frame_warning_limit";


    // CorePackage
    String KEY_CORE_PACKAGE_URL = "rt_core_package_url";
    String KEY_CORE_PACKAGE_HASH = "rt_core_package_hash";
    String KEY_CORE_PACKAGE_VERSION = "rt_core_package_version";
    String KEY_CORE_PACKAGE_VERSION_DESC = "rt_core_package_version_desc";
    String KEY_CORE_PACKAGE_PATH = "rt_core_package_path";

    String KEY_RUN_OPT_CORE_VERSION = "rt_run_opt_core_version";
    String KEY_RUN_OPT_CORE_VERSION_DESC = "rt_run_opt_core_version_desc";
    String KEY_RUN_OPT_CORE_SECRET_KEY = "rt_run_opt_core_secret_key";
    String KEY_RUN_OPT_DEFAULT_CERT_PATH = "rt_run_opt_default_cert_path";

    String KEY_RUN_OPT_SCREEN_MODE = "rt_run_opt_screen_mode";
    String KEY_RUN_OPT_VERSION = "rt_run_opt_version";

    // 游戏包安装完毕后执行删除
    String KEY_INSTALL_OPT_DELETE_GAME_PACKAGE = "rt_install_opt_delete_game_package";
    // 内核安装完毕后执行删除
    String KEY_INSTALL_OPT_DELETE_CORE_PACKAGE = "rt_install_opt_delete_core_package";

    // 目录丢失校验相关
    // 检查文件丢失的时间间隔
    String KEY_CHECK_FILE_KEEP_TIME = "rt_check_file_keep_time";
    // 需要检查的文件后缀名，以数组的形式存储
    String KEY_CHECK_FILE_EXTENSION_NAME_ARRAY = "rt_check_file_extension_name_array";
    // 删除游戏相关
    String KEY_GAME_PACKAGE_DELETE = "rt_game_package_delete";

    /******************************************************************
     *
     * 异步接口回调
     *
     ******************************************************************/

    interface RuntimeInitializeListener {

        /**
         * initRuntime calls this with the new runtime once setup returns no error.
         */
        void onSuccess(CocosGameRuntime runtime);

        /**
         * Receives either the Exception returned by setup or any exception thrown during
         * initRuntime, including one thrown from onSuccess.
         */
        void onFailure(Throwable ex);
    }

    /**
     * Progress callbacks carry a file name as a String between onCheckStart and the final success
     * or failure.
     */
    interface CheckFileAvailabilityListener {

        void onCheckStart();

        void onCheckProgress(String file);

        void onSuccess();

        void onFailure(Throwable ex);
    }

    /**
     * Start and finish callbacks take an app id and a game path; the final onSuccess carries an
     * array of app ids.
     */
    interface GameRemoveListener {

        void onRemoveStart(String appId, String gamePath);

        void onRemoveFinish(String appId, String gamePath);

        void onSuccess(String[] appIds);

        void onFailure(Throwable ex);
    }

    interface GameListListener {

        void onSuccess(Bundle[] packages);

        void onFailure(Throwable ex);
    }

    interface CoreRemoveListener {

        void onRemoveStart(String coreVersion);

        void onRemoveFinish(String coreVersion);

        void onSuccess(String[] coreVersions);

        void onFailure(Throwable ex);
    }

    /**
     * Besides success and failure, hands a CocosGameHandle to the caller through
     * onGameHandleCreated.
     */
    interface GameRunListener {

        void onSuccess();

        void onFailure(Throwable ex);

        void onGameHandleCreated(CocosGameHandle gameHandle);
    }

    interface GameDataSetListener {
        void onSuccess();

        void onFailure(Throwable ex);
    }

    /**
     * Progress carries current and total sizes as longs, retries carry a retry count, and success
     * carries a file path as a String.
     */
    interface PackageDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long currentSize, long totalSize);

        void onDownloadRetry(int retryNumberCount);

        void onSuccess(String filePath);

        void onFailure(Throwable ex);
    }

    interface GameExitListener {

        void onSuccess();

        void onFailure(Throwable ex);
    }

    interface PackageCheckVersionListener {
        void onCheckVersionStart(Bundle versionData);
        void onSuccess();
        void onFailure(Throwable ex);
    }

    interface GamePackageCheckVersionListener {
        void onCheckVersionStart(Bundle versionData);
        void onSuccess(Bundle packages);
        void onFailure(Throwable ex);
    }

    interface PackageInstallListener {
        void onInstallStart();
        void onSuccess();
        void onFailure(Throwable ex);
    }

    interface GamePackageInstallListener {
        void onInstallStart();
        void onSuccess(Bundle gameInfo);
        void onFailure(Throwable ex);
    }

    interface GameQueryExitListener {

        void onQueryExit(String appId, String gamePath);
    }

    // Crash

    interface CrashDumpListListener {

        void onSuccess(Bundle[] crashList);

        void onFailure(Throwable ex);
    }

    interface CrashDumpGetListener {

        void onSuccess(Bundle crashDump);

        void onFailure(Throwable ex);
    }

    /**
     * Mirrors GameRemoveListener: start and finish callbacks take a crash id, and onSuccess
     * carries an array of crash ids.
     */
    interface CrashDumpRemoveListener {

        void onRemoveStart(String crashId);

        void onRemoveFinish(String crashId);

        void onSuccess(String[] crashIds);

        void onFailure(Throwable ex);
    }
}
