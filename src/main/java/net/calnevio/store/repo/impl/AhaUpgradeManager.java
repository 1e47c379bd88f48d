/*
 * Runs the app's self-upgrade: it learns of a newer package either from a remote config key or
 * from a POST to the upgrade service, downloads a patch or full package through the shared diff
 * scheduler and the system DownloadManager, and hands the finished file to an install callback,
 * silently when allowed. observeUpgradeInfo triggers updateSilentPhase, which loads the
 * silence-upgrade control once; onSilenceControlLoaded then calls applySilenceControl, whose fetch
 * paths end in handleFetchedInfo and onUpgradeInfoReceived. The scheduler calls back through the
 * AdjustCallback methods, and each DownloadManager completion feeds back into
 * handleDownloadResult. Phases, pendingTask, installCallback, silenceControl and targetStamp are
 * mostly changed under the singleton's monitor, and changes of currentState are posted through
 * stateLiveData. The permission flag, the prompt show record, the download record and the clicked
 * version persist in MMKV stores.
 */
package net.calnevio.store.repo.impl;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.mmkv.MMKV;

import api.UpgradeApi;
import cache.CacheStore;
import app.context.AppContext;
import app.json2.JsonParser;
import app.model.ApkUpdate;
import app.model.Flag;
import model.PatchRequest;
import app.notify.handler.AppUpgradeNotification;
import app.notify.handler.SettingsGeneralNotification;
import app.notify.handler.SilenceUpgradeNotification;
import app.storage.KvStores;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import net.calnevio.store.ahacomponent.DeviceInfo2;
import net.calnevio.store.ahacomponent.FirstLaunchTimer;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.UrlBuilder;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.ahacomponent.manager.MineRedBadgeManager;
import net.calnevio.store.ahacomponent.notification.NotificationLauncher;
import net.calnevio.store.ahacomponent.notification.NotificationTagUtil;
import net.calnevio.store.base.PatchZipUtils;
import net.calnevio.store.bean.AhaDownloadRecord;
import net.calnevio.store.bean.AhaUpgradePostBody;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.bean.SelfUpgrade;
import net.calnevio.store.bean.SelfUpgradeResponse;
import net.calnevio.store.bean.SilencePopShowRecord;
import net.calnevio.store.bean.SilenceUpgradeControl;
import net.calnevio.store.diff.AdjustCallback;
import net.calnevio.store.diff.AdjustDownload;
import net.calnevio.store.diff.DiffDownloadQuery;
import net.calnevio.store.diff.DiffEventFactory;
import net.calnevio.store.diff.DiffRequest2;
import net.calnevio.store.diff.DiffTask;
import net.calnevio.store.diff.InstallCallback;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.statistics.ProcessSourceTracker;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CompatUtil;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.lifecycle.FrontBackSwitch;
import net.calnevio.store.utils.AhaUpgradeProgressLiveData;
import net.calnevio.store.utils.AhaVersionCheckTask;
import net.calnevio.store.utils.ApkDownloader;
import net.calnevio.store.utils.RedDotManager;

/**
 * 自更新管理器
 * <p>
 * 负责版本检查、下载、静默安装以及升级提示。
 */
public class AhaUpgradeManager implements AdjustCallback {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile AhaUpgradeManager instance;

    /**
     * The unlocked null test skips the class lock on the common path, and the second test inside
     * the lock stops two racing threads from each building an instance. The instance is bound to
     * AppContext's Application, so that must be available before the first call.
     */
    public static AhaUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (AhaUpgradeManager.class) {
                if (instance == null) {
                    Log.i("AhaUpgradeManager", "get()-> init instance");
                    instance = new AhaUpgradeManager(AppContext.getApplication());
                }
            }
        }
        return instance;
    }

    // 核心依赖
    private final Application app;
    /**
     * Shared diff scheduler; schedule and scheduleEvent are enqueued with this object as the
     * AdjustCallback.
     */
    private final AdjustDownload downloadScheduler;
    /**
     * Runs the other update check started by requestDownloadUpdate, whose error or result always
     * lands in onUpgradeChecked.
     */
    public final AppUpdateHelper downloadHelper;

    // LiveData
    private final MutableLiveData<ApkUpdate> upgradeLiveData = new MutableLiveData<>();
    /**
     * Given the DownloadManager id of the active download, both when a download starts and when a
     * running one is found again.
     */
    private final AhaUpgradeProgressLiveData progressLiveData = new AhaUpgradeProgressLiveData();
    /**
     * Receives currentState values when entryPhase reports a real change; startInstall also posts
     * the state on its first call.
     */
    private final MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

    // 状态
    private volatile boolean upgradeStarted;
    /**
     * Set by observeUpgradeInfo; once true it blocks background notifications in
     * onUpgradeInfoReceived, forces onSilenceControlLoaded to request the upgrade, and lets the
     * auto-update setting start downloads immediately.
     */
    private volatile boolean interactiveCheck;
    /**
     * Request phase: 1 after a failed check, 2 while a request is in flight, 3 once version info
     * has arrived; tryMarkRequesting reads it to refuse overlapping requests.
     */
    private volatile int upgradePhase = 0;
    /**
     * Control-config phase: 2 while loading, 3 once loaded; tryMarkPending moves it to 2 so the
     * config is fetched only once.
     */
    private volatile int silencePhase = 0;
    /**
     * State seen by observers and written only through entryPhase; values here include 2 and 3
     * from the request flow, the mapped download states 3 to 6, 5 when a download starts and 9
     * when an install is requested.
     */
    private volatile int currentState = 0;

    // 数据
    private volatile ApkInfo latestApkInfo;
    /**
     * Highest version, stage and URL already acted on; a new download starts only when a fresh
     * stamp isNewerThan it. The initial code equals the one handleFetchedInfo requires a package
     * to exceed, with priority 6.
     */
    private volatile VersionStamp targetStamp = new VersionStamp(3595L, 6, null);
    /**
     * Caches the OTA switch read by isOtaUpdateEnabled; null means it has not been read yet.
     */
    private final AtomicReference<Boolean> autoInstallCache = new AtomicReference<>(null);

    // 静默安装状态
    private SilenceUpgradeControl silenceControl;
    /**
     * Stored by onSilentInstallRequested and used later by startInstall, onAuthResult and the
     * foreground/background watcher.
     */
    private volatile InstallCallback installCallback;
    /**
     * Download parked until the user starts the upgrade or grants silent install; startInstall and
     * onAuthResult take it, clear it and post it to a background thread.
     */
    private Runnable pendingTask;
    /**
     * Becomes true after onUpgradeChecked has run; applySilenceControl then calls
     * requestDownloadUpdate directly instead of loading the upgrade-info config.
     */
    private boolean serverLoaded;

    // 权限提醒
    private boolean reminded;

    private AhaUpgradeManager(Application application) {
        this.app = application;
        this.downloadScheduler = AdjustDownload.getInstance();
        this.downloadHelper = new AppUpdateHelper(application);
    }

    /**
     * 是否启用 OTA 升级
     */
    private static boolean isOtaUpdateEnabled() {
        // Only the exact string "1" enables OTA; a missing or any other value reads as disabled.
        return "1".equals(ConfigSources.firebaseSource()
            .setKey("aha_update_ota")
            .setRequireDataSources(1)
            .build().getString());
    }

    /**
     * 获取安装回调
     */
    private InstallCallback getInstallCallback() {
        // Reads under the monitor so a callback written by onSilentInstallRequested on another
        // thread is seen.
        synchronized (this) {
            return installCallback;
        }
    }

    /**
     * 根据静默安装策略判断是否可以安装
     *
     * @param strategies 服务端返回的策略列表
     * @return true=可以静默安装, false=需要弹窗提示
     */
    private static boolean isInstallableByStrategy(List<SilenceUpgradeControl.Strategy> strategies) {
        // A null or empty strategy list never allows silent install. Otherwise the stored
        // permission is named "default", "granted" or "denied", and the first non-null strategy
        // whose option equals that name decides; no match gives false. Example: stored 2 with
        // strategies [{granted, true}, {denied, false}] returns false.
        int size = strategies != null ? strategies.size() : 0;
        if (size <= 0) {
            return false;
        } else {
            int pms = getSilenceInstallPermission();
            // A stored value outside 0 to 2 makes getPermissionStateName throw here.
            String option = getPermissionStateName(pms);
            boolean install = false;
            for (SilenceUpgradeControl.Strategy strategy : strategies) {
                if (strategy != null && option.equals(strategy.option)) {
                    install = strategy.install;
                    break;
                }
            }
            Log.d("AhaUpgradeManager", "getInstallableByStrategy()-> cur permissionName = " + option + " , strategy = " + install);
            return install;
        }
    }

    /**
     * 获取应用最后更新时间
     */
    private static long getLastUpdateTime() {
        Application app = AppContext.getApplication();
        PackageManager packageManager = app.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A failed package lookup yields 0, which shouldShowPop then treats as an update long ago,
        // so the first-show interval is always passed.
        return info == null ? 0 : info.lastUpdateTime;
    }

    /**
     * 获取权限状态名称
     */
    public static String getPermissionStateName(int pms) {
        // Maps the stored permission code to the option names used by server strategies; any other
        // code throws IllegalArgumentException.
        switch (pms) {
            case 0:
                return "default";
            case 1:
                return "granted";
            case 2:
                return "denied";
            default:
                throw new IllegalArgumentException("pms = " + pms);
        }
    }

    /**
     * 加载弹窗显示记录
     */
    private static SilencePopShowRecord loadSilencePopShowRecord() {
        // A missing, empty or unparsable record yields null, so callers start from a fresh record.
        String json = CacheStore.popStore().decodeString("silence_pop_show_record");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JsonParser().fromJson(json, SilencePopShowRecord.class);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 加载有效的弹窗记录（版本匹配的）
     */
    private static SilencePopShowRecord loadValidPopRecord(SilenceUpgradeControl.AuthPop pop) {
        SilencePopShowRecord record = loadSilencePopShowRecord();
        // A record from another prompt version is deleted from storage as well as dropped, so show
        // counts restart for every new prompt version.
        if (record != null && !isSameVersion(record, pop)) {
            // 版本不匹配，清除记录
            clearPopShowRecord();
            record = null;
        }
        return record;
    }

    private static List<SilenceUpgradeControl.Strategy> getStrategies(SilenceUpgradeControl control) {
        return control == null ? null : control.strategy;
    }

    /**
     * 获取静默安装权限状态
     */
    private static int getSilenceInstallPermission() {
        // Reads 0, the "default" state, when nothing has been stored.
        return KvStores.defaultStore().decodeInt("silence_install_prms", 0);
    }

    /**
     * 判断弹窗记录与配置是否为同一版本
     */
    private static boolean isSameVersion(SilencePopShowRecord record, SilenceUpgradeControl.AuthPop pop) {
        return record.version == pop.version;
    }

    /**
     * 是否已授权静默安装
     */
    private static boolean isSilentInstallGranted() {
        return getSilenceInstallPermission() == 1;
    }

    /**
     * 移除系统下载任务，忽略异常
     */
    private static void removeDownload(DownloadManager dm, long downloadId) {
        // DownloadManager.remove failures are swallowed; the caller clears the stored record
        // afterwards regardless.
        try {
            dm.remove(downloadId);
        } catch (Exception ignored) {
        }
    }

    /**
     * 取消指定通知
     */
    private static void cancelNotification(int id) {
        NotificationManager nm = (NotificationManager) AppContext.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // The group check must run before cancel, because it looks this id up among the active
        // notifications to find its group.
        cancelNotificationGroup(id, nm);
        nm.cancel(id);
    }

    /**
     * 判断是否应该请求远程升级配置
     */
    private boolean shouldRequestUpgrade() {
        // Gate for background requests; every check below must pass: the config exists, time since
        // the last app update exceeds forceUpdateInterval, time since the stored
        // check_upgrade_background stamp exceeds requestInterval, and requestRate is positive. Any
        // missing field returns false.
        SelfUpgrade upgrade = ConfigSources.ahaConfigSource()
            .setKey("ahaUpgrade")
            .setRequireDataSources(1)
            .build()
            .getParcelable(SelfUpgrade.class);

        if (upgrade == null) {
            return false;
        }

        // 检查强制更新间隔配置
        if (upgrade.forceUpdateInterval == null) {
            return false;
        }

        // 获取应用最后更新时间
        Application app = AppContext.getApplication();
        PackageManager packageManager = app.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (info == null) {
            return false;
        }

        // 距离上次更新未超过配置的间隔，跳过请求
        long installTime = info.lastUpdateTime;
        long current = System.currentTimeMillis();
        // Example: forceUpdateInterval 86,400,000 and an update 7,200,000 ms ago gives 7,200,000
        // <= 86,400,000, so no request.
        if (current - installTime <= upgrade.forceUpdateInterval) {
            return false;
        }

        // 检查请求间隔配置
        if (upgrade.requestInterval == null) {
            return false;
        }

        // 检查距离上次请求是否超过配置的间隔
        long lastTime = KvStore.getLong("check_upgrade_background");
        if (current - lastTime <= upgrade.requestInterval) {
            return false;
        }

        // 检查请求频率配置
        Integer rate = upgrade.requestRate;
        // requestRate is a percentage: 100 or more always passes, while 30 passes only when
        // nextInt(100) gives 0 to 29, about 30% of calls.
        if (rate == null || rate <= 0) {
            return false;
        }

        // 按请求频率随机放行
        return rate < 100 ? new Random().nextInt(100) < rate : true;
    }

    /**
     * 设置静默安装权限状态
     *
     * @return false=已授权时不能重置为默认状态, 其余为true
     */
    private boolean setSilenceInstallPermission(int pms) {
        // Granting stores 1 and deletes the prompt show record. Resetting to 0 is refused while
        // granted and returns false; other codes such as 2 change nothing and return true.
        MMKV store = KvStores.defaultStore();
        if (pms == 1) {
            store.encode("silence_install_prms", 1);
            CacheStore.popStore().removeValueForKey("silence_pop_show_record");
        } else if (pms == 0) {
            int type = store.decodeInt("silence_install_prms", 0);
            if (type == 1) {
                return false;
            } else {
                store.encode("silence_install_prms", 0);
            }
        }
        return true;
    }

    /**
     * 显示升级角标，仅在首次启动时显示
     */
    private static void showUpgradeBadge() {
        // The settings notification is launched only during the first-launch window reported by
        // FirstLaunchTimer.
        if (!FirstLaunchTimer.getInstance().isFirstLaunch()) {
            return;
        }
        Application application = AppContext.getApplication();
        new NotificationLauncher(new SettingsGeneralNotification(application, null)).launch();
    }

    /**
     * 请求下载更新
     */
    private void requestDownloadUpdate() {
        // An error is reported as a failed check with no upgrade; a result passes access, the
        // patch flag and the text on to onUpgradeChecked.
        downloadHelper.startUpdateOnUiThread(new AppUpdateHelper.UpdateCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onUpgradeChecked(false, false, false, null);
            }

            @Override
            public void onResult(boolean access, boolean patch, String text) {
                onUpgradeChecked(true, access, patch, text);
            }
        });
    }

    /**
     * 显示静默安装授权通知
     */
    private static void showSilenceAuthNotification() {
        Application app = AppContext.getApplication();
        new NotificationLauncher(new SilenceUpgradeNotification(app, null)).launch();

        // 发通知时上报展现事件
        EventClientProvider.getClient().newEvent()
            .setRealTime(true).setDuration(64L)
            .setAction("Show").setAutoPick(true)
            .getPageElement().setName("SilenceAuthNotification").getBuilder().buildEvent();
    }

    /**
     * 用户是否点击过版本
     */
    private boolean isUserClickedVersion() {
        // True only when the stored clicked version name equals the current latestApkInfo version
        // name; no info or an empty name gives false.
        if (latestApkInfo == null) {
            return false;
        } else {
            String crv = latestApkInfo.getVersionName();
            if (TextUtils.isEmpty(crv)) {
                return false;
            } else {
                MMKV cacheStore = CacheStore.upgradeStore();
                String val = cacheStore.decodeString("user_click_version_update", null);
                return Objects.equals(val, crv);
            }
        }
    }

    /**
     * 显示更新通知
     *
     * @param apkInfo 最新的版本信息
     */
    private static void showUpdateNotification(ApkInfo apkInfo) {
        Application app = AppContext.getApplication();
        Bundle bundle = new Bundle();
        // The notification handler receives the ApkInfo in the bundle under the "apkInfo" key.
        bundle.putParcelable("apkInfo", apkInfo);
        new NotificationLauncher(new AppUpgradeNotification(app, bundle)).launch();

        // 发通知时上报展现事件
        EventClientProvider.getClient().newEvent()
            .setRealTime(true).setDuration(64L)
            .setAction("Show").setAutoPick(true)
            .getPageElement().setName("AhaUpdateNotification").getBuilder().buildEvent();
    }

    /**
     * 清除弹窗显示记录
     */
    private static void clearPopShowRecord() {
        CacheStore.popStore().removeValueForKey("silence_pop_show_record");
    }

    /**
     * 同组通知不超过两条时取消组摘要通知
     */
    private static void cancelNotificationGroup(int id, NotificationManager nm) {
        // getActiveNotifications needs API 23, so older devices skip group handling. The group
        // comes from the first active notification carrying this id; if two or fewer active
        // notifications share that group, the id NotificationTagUtil derives from the group name
        // is cancelled as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String group = null;
            StatusBarNotification[] activeNotifications = nm.getActiveNotifications();
            for (StatusBarNotification n : activeNotifications) {
                if (id == n.getId()) {
                    Notification notification = n.getNotification();
                    if (notification != null) {
                        group = notification.getGroup();
                        break;
                    }
                }
            }
            if (group != null) {
                int count = 0;
                for (StatusBarNotification n : activeNotifications) {
                    if (group.equals(n.getNotification().getGroup())) {
                        count++;
                    }
                }
                if (count <= 2) {
                    nm.cancel(NotificationTagUtil.getNotificationId(group));
                }
            }
        }
    }

    // ==================== 静默安装核心方法 ====================

    /**
     * 切换当前状态
     *
     * @param expected 期望的当前状态，null表示不校验
     * @param target   目标状态
     * @return 状态是否发生了变化
     */
    private boolean entryPhase(Integer expected, int target) {
        // Compare-and-set on currentState: a null expected always writes target, otherwise target
        // is written only when currentState equals expected. Returns true only on a real change;
        // e.g. state 2 with entryPhase(2, 3) sets 3 and returns true, while state 0 with
        // entryPhase(2, 3) changes nothing. The check and write are atomic only when the caller
        // holds the monitor.
        int cur = currentState;
        int from = expected == null ? cur : expected;
        boolean changed = false;
        if (from == cur) {
            currentState = target;
            if (cur != target) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * 推进升级请求阶段
     *
     * @param force true=已获取到版本信息时也允许再次请求
     */
    private boolean tryMarkRequesting(boolean force) {
        // A request in flight (2) always blocks. Without force an earlier success (3) also blocks,
        // so force permits a repeat request. Example: phase 3 with force false returns false; with
        // force true it moves to 2. currentState moves to 2 only from 0.
        boolean allowed = force ? upgradePhase != 2 : upgradePhase != 2 && upgradePhase != 3;
        if (!allowed) {
            return false;
        }
        upgradePhase = 2;
        entryPhase(0, 2);
        return true;
    }

    /**
     * 尝试显示静默安装授权弹窗
     *
     * @param fg      是否前台
     * @param require true=更新mmkv
     */
    private boolean tryShowAuthPop(boolean fg, boolean require) {
        // 已授权
        if (getSilenceInstallPermission() == 1) {
            return false;
        }
        // Returns false when silent install is already granted or no prompt config is loaded.
        // Otherwise the stored record and shouldShowPop decide; when require is set, a positive
        // answer is also recorded by bumping the foreground or background count and time and
        // stamping the prompt version, then saved as JSON.
        SilenceUpgradeControl pv = null;
        synchronized (this) {
            // The control is copied under the monitor so the rest of the method works on a stable
            // local value without holding the lock.
            pv = silenceControl;
        }
        if (pv != null && pv.authPop != null) {
            SilencePopShowRecord record = loadValidPopRecord(pv.authPop);
            if (record == null) {
                record = new SilencePopShowRecord();
            }
            boolean flag = shouldShowPop(fg, record, pv.authPop);
            if (flag && require) {
                if (fg) {
                    record.fgshowCount++;
                    record.fgShowTime = System.currentTimeMillis();
                } else {
                    record.bgShowCount++;
                    record.bgShowTime = System.currentTimeMillis();
                }
                record.version = pv.authPop.version;
                MMKV cacheStore = CacheStore.popStore();
                cacheStore.encode("silence_pop_show_record", new JsonParser().toJson(record));
            }
            return flag;
        }
        return false;
    }

    /**
     * 通知安装回调
     */
    private static void notifyInstallCallback(InstallCallback callback, Context context, boolean silence) {
        if (callback != null) {
            callback.onInstall(context, silence);
        }
    }

    /**
     * 根据版本号可通知性决定是否推送系统通知栏消息
     *
     * @param apkInfo 最新可升级的版本信息
     */
    private void showUpdateIfAllowed(ApkInfo apkInfo) {
        // AhaVersionCheckTask decides whether this version may notify; after the notification is
        // posted, its version code is recorded as shown.
        if (AhaVersionCheckTask.isNotifiable(apkInfo)) {
            showUpdateNotification(apkInfo);
            // 并标记成已展示
            AhaVersionCheckTask.recordShown(apkInfo.vc, true);
        }
    }

    /**
     * 创建下载任务
     */
    private Runnable createDownloadRunnable(PatchRequest patchRequest, DiffTask task) {
        // Wraps the download so handleDownloadResult can either run it at once or park it as
        // pendingTask.
        return () -> createDownloadRecord(task, patchRequest);
    }

    /**
     * 更新角标
     */
    private void updateRedBadge(boolean updatable, boolean createReminder) {
        // A clicked version clears both badges. Otherwise an upgradable result marks the red dot
        // and, with createReminder, the Mine badge; a non-upgradable result clears only the red
        // dot and leaves the Mine badge as it was.
        if (isUserClickedVersion()) {
            // 用户已点击过当前版本，清除角标
            RedDotManager.clearSelfUpgrade();
            MineRedBadgeManager.setSelfUpgrade(false);
        } else {
            if (updatable) {
                RedDotManager.markSelfUpgrade();
                if (createReminder) {
                    // 我的页面的角标
                    MineRedBadgeManager.setSelfUpgrade(true);
                }
            } else {
                RedDotManager.clearSelfUpgrade();
            }
        }
    }

    /**
     * 处理通知中的按钮（取消和升级）
     *
     * @param confirm true - 升级，false - 取消
     */
    public void onNotificationAction(boolean confirm) {
        // Confirming starts the install before the event is reported; both choices report an event
        // and then cancel notification 12.
        if (confirm) {
            startInstall(AppContext.getApplication());
        }

        // 上报事件
        EventClientProvider.getClient().newEvent().setRealTime(true)
            .setAction(confirm ? "Update" : "Cancel")
            .setAutoPick(true)
            .getPageElement().setName("AhaUpdateNotification").getBuilder()
            .buildEvent();

        cancelNotification(12);
    }

    /**
     * 是否已开始升级
     */
    public boolean isUpgradeStarted() {
        return upgradeStarted;
    }

    /**
     * 启动安装
     */
    public int startInstall(Context context) {
        // Returns the state the caller should act on. Example: state 3 with a parked download
        // claims it, moves to 5, returns 5 and posts the task to a background thread; state 9
        // calls the stored callback for a non-silent install.
        int phase;
        Runnable task;
        InstallCallback cb;
        boolean isUpgradeStarted;
        // Claiming the task, clearing pendingTask and setting upgradeStarted all happen under one
        // lock, so a parked task runs only once and later handleDownloadResult calls download
        // straight away.
        synchronized (this) {
            phase = currentState;
            task = pendingTask;
            if (task != null && entryPhase(null, 5)) {
                phase = 5;
            }
            cb = installCallback;
            isUpgradeStarted = upgradeStarted;
            pendingTask = null;
            // 标记已开始升级
            upgradeStarted = true;
        }
        if (!reminded) {
            // 未进入待安装状态时，检查是否满足授权弹窗条件
            reminded = phase != 9 && tryShowAuthPop(true, true);
        }
        // The state is posted only on the first startInstall; repeated calls return it without
        // posting.
        if (!isUpgradeStarted) {
            stateLiveData.postValue(phase);
        }
        if (task != null) {
            // 处理暂缓的下载任务
            ThreadUtils.removeCallback(task);
            // removeCallback drops any queued copy of the runnable before it is posted again.
            ThreadUtils.postToBackground(task);
        }
        // State 9 means the scheduler already asked to install, so the install runs now with
        // silence false.
        if (phase == 9) {
            notifyInstallCallback(cb, context, false);
        }
        return phase;
    }

    /**
     * 用户点击版本
     */
    public void markVersionClicked() {
        // Records the current version name as clicked, which isUserClickedVersion compares against
        // later; nothing happens without a named version.
        if (latestApkInfo == null) {
            return;
        }
        String crv = latestApkInfo.getVersionName();
        if (TextUtils.isEmpty(crv)) {
            return;
        }
        MMKV cacheStore = CacheStore.upgradeStore();
        cacheStore.encode("user_click_version_update", crv);
        RedDotManager.clearSelfUpgrade();
        MineRedBadgeManager.setSelfUpgrade(false);
    }

    /**
     * 获取最新的版本信息
     */
    public ApkInfo getApkInfo() {
        synchronized (this) {
            return latestApkInfo;
        }
    }

    /**
     * 获取下载进度的LiveData
     */
    public AhaUpgradeProgressLiveData getProgressLiveData() {
        return progressLiveData;
    }

    /**
     * 获取当前状态
     */
    public int getCurrentState() {
        synchronized (this) {
            return currentState;
        }
    }

    /**
     * 获取状态变化的LiveData
     */
    public LiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * 启动安装时是否已展示过静默安装授权提醒
     */
    public boolean isReminded() {
        return reminded;
    }

    /**
     * 查找缓存的下载记录
     *
     * @param task       下载任务
     * @param patchUrl   Patch下载地址
     * @return 缓存状态，如果已缓存返回complete状态，否则返回null
     */
    @Override
    public Flag findCachedDownload(DiffTask task, String patchUrl) {
        // 1. 校验Patch下载地址有效性
        if (TextUtils.isEmpty(patchUrl)) {
            // Without a patch URL no stored record can match.
            return null;
        }
        // 2. 加载下载记录
        AhaDownloadRecord record = loadDownloadRecord(CacheStore.upgradeStore());
        // 3. 检查记录是否匹配且文件已缓存
        if (record == null || !TextUtils.equals(record.url, patchUrl)) {
            return null;
        }
        // Reached only with a stored record for exactly this patch URL; the cache counts only if
        // DownloadManager reports STATUS_SUCCESSFUL and a non-empty local path, which is returned
        // in the Flag.
        DiffDownloadQuery query =
            new DiffDownloadQuery((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE), record);
        DiffDownloadQuery.DiffDownloadStatus ds = query.query();
        if (ds == null || ds.status != DownloadManager.STATUS_SUCCESSFUL || TextUtils.isEmpty(ds.path)) {
            return null;
        }
        return new Flag(true, ds.path);
    }

    /**
     * 读取缓存的下载记录
     */
    private static AhaDownloadRecord loadDownloadRecord(MMKV cacheStore) {
        // Missing or corrupt JSON yields null, which every caller treats as no download record.
        String json = cacheStore.decodeString("upgrade_download_record", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return new JsonParser().fromJson(json, AhaDownloadRecord.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 缓存下载记录到MMKV
     */
    private static void saveDownloadRecord(MMKV store, AhaDownloadRecord record) {
        // A null record removes the key; handleDownloadResult does this when a stored record
        // belongs to another URL.
        if (record == null) {
            store.removeValueForKey("upgrade_download_record");
        } else {
            store.encode("upgrade_download_record", new JsonParser().toJson(record));
        }
    }

    /**
     * 处理下载结果
     *
     * @param task        下载任务
     * @param patchResult Patch结果
     */
    @Override
    public void handleDownloadResult(DiffTask task, PatchRequest patchResult) {
        // Called by the scheduler with the chosen download URL and again by the completion
        // receiver registered in createDownloadRecord; task.item must be an ApkInfo.
        ApkInfo apkInfo = (ApkInfo) task.item;
        MMKV store = CacheStore.upgradeStore();
        AhaDownloadRecord record = loadDownloadRecord(store);
        boolean postOperation = false;
        Runnable operation = null;
        Long downloadId = null;

        // A stored record for another URL is stale: its DownloadManager job is removed and the
        // record deleted, so the query below runs without a record.
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        // 如果缓存的记录中的downloadUrl和最新的升级URL不一致，删除已有的下载记录，接下来创建新的下载任务
        if (record != null && !TextUtils.equals(record.url, patchResult.downloadUrl)) {
            if (record.downloadId != null) {
                removeDownload(dm, record.downloadId);
            }
            saveDownloadRecord(store, null);
            record = null;
        }
        // mapDownloadState never returns null, so ds and its status are always usable.
        DiffDownloadQuery.DiffDownloadStatus ds =
            mapDownloadState(new DiffDownloadQuery(dm, record).query());
        int status = ds.status;
        final String pkgFile = ds.path;
        Integer state = null;
        final long versionCode = apkInfo.getVersionCode();
        // The user's auto-update setting wins when stored; otherwise the remote aha_self_update
        // flag applies, false when missing.
        final boolean flag = ConfigSources.firebaseSource().setKey("aha_self_update")
            .setRequireDataSources(1)
            .setDefaultValue(Boolean.FALSE)
            .build().getBoolean();
        final boolean isAutoUpdate = KvStores.defaultStore().decodeBool("key.auto.update.aha", flag);
        // 核心状态同步
        synchronized (this) {
            // 已开始升级、策略允许静默安装或交互检查下开启了自动更新时，立即下载
            boolean startNow = upgradeStarted || isInstallableByStrategy(getStrategies(silenceControl))
                || (interactiveCheck && isAutoUpdate);
            // States 3 and 4 (no job or failed) need a new download, but only when this version,
            // state and URL are newer than targetStamp. Example: targetStamp (v, 5, url) with a
            // failed retry at (v, 4, url) gives 4 > 5 false, so nothing restarts, while a
            // different non-empty URL for the same v passes. With startNow the state moves to 5
            // and targetStamp records priority 5; otherwise the runnable is parked in pendingTask.
            if (status == 3 || status == 4) {
                // 无可用的下载任务，需要创建新的下载任务
                VersionStamp vs = new VersionStamp(versionCode, status, patchResult.downloadUrl);
                if (vs.isNewerThan(targetStamp)) {
                    operation = createDownloadRunnable(patchResult, task);
                    if (startNow) {
                        state = entryPhase(null, 5) ? 5 : null;
                        targetStamp = new VersionStamp(versionCode, 5, patchResult.downloadUrl);
                    } else {
                        // 暂缓下载，等待用户开始升级
                        pendingTask = operation;
                        operation = null;
                    }
                }
            } else {
                // States 5 and 6 are applied directly; for 5 the job id is kept so progress
                // tracking can follow the running download.
                if (status == 5) {
                    // 缓存下载ID以便后续进度查询
                    downloadId = record.downloadId;
                }
                state = entryPhase(null, status) ? status : null;
            }
            // 下载成功后继续处理下载结果
            postOperation = status == 6;
        }
        // 执行下载操作
        if (operation != null) {
            // Runs after the monitor is released, because starting the download talks to
            // DownloadManager and registers a broadcast receiver.
            operation.run();
        }
        if (state != null) {
            stateLiveData.postValue(state);
        }
        if (downloadId != null) {
            progressLiveData.setDownloadId(downloadId);
        }
        if (postOperation) {
            // On success the finished file goes to the scheduler as a diff event; primary is true
            // when the downloaded URL equals the ApkInfo's own downloadUrl.
            Event event = DiffEventFactory.create(record);
            boolean primary = patchResult.downloadUrl.equals(apkInfo.downloadUrl);
            DiffRequest2 diffEvent = new DiffRequest2.DiffEvent(apkInfo, primary).setSource(task.sourceTag)
                .setEvent(event)
                .setPatchUrl(pkgFile)
                .setDownloadUrl(patchResult.downloadUrl).build();
            downloadScheduler.scheduleEvent(diffEvent).enqueue(this);
        }
    }

    /**
     * 是否支持静默安装
     */
    @Override
    public boolean isSilentInstallEnabled(DiffTask task) {
        // The remote OTA flag is read once and cached; when two threads race, compareAndSet keeps
        // the first value and the other thread returns the stored one, so every caller gets the
        // same answer.
        Boolean cache = autoInstallCache.get();
        if (cache == null) {
            boolean val = isOtaUpdateEnabled();
            if (autoInstallCache.compareAndSet(null, val)) {
                return val;
            }
            cache = autoInstallCache.get();
        }
        return cache;
    }

    /**
     * 处理静默安装请求
     *
     * @param event    下载事件
     * @param callback 安装回调
     */
    @Override
    public void onSilentInstallRequested(DiffRequest2 event, InstallCallback callback) {
        // Moves to state 9 and posts it only on a real change. The callback is stored before any
        // decision so startInstall, onAuthResult and the watcher can use it later.
        if (entryPhase(null, 9)) {
            // 标记为待安装状态
            stateLiveData.postValue(9);
        }
        boolean restricted = event.restricted;
        // 缓存安装回调
        synchronized (this) {
            installCallback = callback;
        }
        Boolean result;
        // Without install permission nothing more happens here; with it, decideInstallBehavior
        // returns true for a silent install now, false for a normal install now, or null to wait
        // for the background.
        if (DeviceUtil2.checkInstallPermissionCached(AppContext.getApplication())) {
            // 如果已经授予安装权限，则尝试自动安装
            result = decideInstallBehavior(callback, restricted);
        } else {
            result = null;
        }
        if (result != null) {
            // 回调立即安装通知
            notifyInstallCallback(callback, null, result);
        }
    }

    /**
     * 升级检查完成回调
     *
     * @param success     是否成功
     * @param access      是否可升级
     * @param forceCheck  版本检查参数
     * @param message     消息
     */
    public void onUpgradeChecked(boolean success, boolean access, boolean forceCheck, String message) {
        // Marks the server result loaded, sets upgradePhase to 3 on success or 1 on failure, and
        // moves currentState from 2 to 3 or back to 0; this state change is not posted to
        // stateLiveData.
        synchronized (this) {
            serverLoaded = true;
            upgradePhase = success ? 3 : 1;
            entryPhase(2, success ? 3 : 0);
        }
        ApkUpdate value = upgradeLiveData.getValue();
        // Both flags of the PatchInfo take access, and the LiveData is posted only when the new
        // value differs from the current one.
        final ApkUpdate newValue = new ApkUpdate(new ApkUpdate.PatchInfo(access, access, message));
        if (!Objects.equals(value, newValue)) {
            upgradeLiveData.postValue(newValue);
        }
        // Only successful checks touch the badges; an upgradable one also passes forceCheck on to
        // AhaVersionCheckTask on a background thread.
        if (success) {
            updateRedBadge(access, true);
            if (access) {
                ThreadUtils.postToBackground(() -> { runVersionCheckAsync(forceCheck); });
            }
        }
    }

    /**
     * 获取升级状态 LiveData，并触发静默升级配置的拉取
     */
    public LiveData<ApkUpdate> observeUpgradeInfo() {
        interactiveCheck = true;
        updateSilentPhase(false);
        return upgradeLiveData;
    }

    /**
     * 根据静默升级配置发起升级请求
     *
     * @param control 服务端下发的策略参数
     */
    public void applySilenceControl(boolean fg, SilenceUpgradeControl control) {
        // With usedUpgradeConfig the upgrade info comes either from the server check already
        // loaded (requestDownloadUpdate) or from the aha_upgrade_info remote config; otherwise the
        // device id is fetched and the upgrade service is queried. Both routes go through
        // tryMarkRequesting with fg as force, so overlapping requests are refused.
        if (control != null && control.usedUpgradeConfig) {
            boolean phase;
            boolean serverLoaded;
            synchronized (this) {
                phase = tryMarkRequesting(fg);
                serverLoaded = this.serverLoaded;
            }
            if (phase) {
                if (serverLoaded) {
                    requestDownloadUpdate();
                } else {
                    // 拉取升级信息配置
                    ConfigSources.firebaseSource().setKey("aha_upgrade_info")
                        .setRequireDataSources(3)
                        .build().getStringAsync((code, result) -> this.onUpgradeInfoLoaded(code, result));
                }
            }
        } else {
            // 使用服务端接口升级，异步+回调的方式
            DeviceInfo2.fetchId(deviceId -> this.tryStartSelfUpgrade(fg, deviceId));
        }
    }

    /**
     * 检查是否开始自更新链路
     *
     * @param fg       是否允许重复请求
     * @param deviceId 设备标识
     */
    private void tryStartSelfUpgrade(boolean fg, String deviceId) {
        boolean phase;
        synchronized (this) {
            phase = tryMarkRequesting(fg);
        }
        if (phase) {
            fetchLatestApkInfo(deviceId);
        }
    }

    /**
     * 升级信息配置拉取回调
     */
    private void onUpgradeInfoLoaded(int code, String result) {
        // The result code is ignored; an empty or unparsable result gives null, which
        // handleFetchedInfo treats as not upgradable.
        ApkInfo info = parseApkInfoResponse(result);
        handleFetchedInfo(info);
    }

    /**
     * 静默升级配置拉取回调
     *
     * @param result 配置内容
     */
    private void onSilenceControlLoaded(int code, String result) {
        SilenceUpgradeControl control = parseSilenceControl(result);
        synchronized (this) {
            // 配置已加载
            silencePhase = 3;
            // A missing or bad config is stored as null, so later strategy checks see no
            // strategies and no prompt.
            silenceControl = control;
        }
        // Loading the valid record also deletes a record left from an older prompt version.
        if (control != null && control.authPop != null) {
            // 版本不匹配时清除旧的弹窗显示记录
            loadValidPopRecord(control.authPop);
        }
        // Parsed as ((control uses upgrade config) || interactiveCheck) ? true :
        // shouldRequestUpgrade(), so background loads without either pass the interval and rate
        // gates first.
        if (control != null && control.usedUpgradeConfig || interactiveCheck ? true : shouldRequestUpgrade()) {
            // 启动升级任务
            applySilenceControl(false, control);
        }
    }

    /**
     * 授权静默安装权限
     */
    public void grantSilentInstall() {
        // Clearing reminded lets the next startInstall evaluate the auth prompt again.
        reminded = false;
        setSilenceInstallPermission(1);
    }

    /**
     * 处理授权结果
     */
    public void onAuthResult(boolean granted) {
        // Granting resumes a parked download the same way startInstall does, and installs at once
        // when the state is 9, a callback exists and install permission is held. A refusal is
        // reported only if the stored permission was not already granted. Notification 11 is
        // cancelled in both cases.
        if (granted) {
            setSilenceInstallPermission(1);
            int phase;
            Runnable task;
            InstallCallback cb;
            synchronized (this) {
                phase = currentState;
                task = pendingTask;
                if (task != null && entryPhase(null, 5)) {
                    phase = 5;
                }
                cb = installCallback;
                pendingTask = null;
            }
            if (task != null) {
                // 处理暂缓的下载任务
                ThreadUtils.removeCallback(task);
                ThreadUtils.postToBackground(task);
            }
            if (cb != null && DeviceUtil2.checkInstallPermissionCached(AppContext.getApplication())
                && phase == 9) {
                // 回调立即安装通知
                notifyInstallCallback(cb, null, false);
            }
            // 上报事件
            EventClientProvider.getClient().newEvent()
                .setAction("Auth").setRealTime(true)
                .setAutoPick(true).getPageElement().setName("SilenceAuthNotification").getBuilder().buildEvent();
        } else if (setSilenceInstallPermission(0)) {
            // 上报事件
            EventClientProvider.getClient().newEvent()
                .setAction("Cancel").setRealTime(true)
                .setAutoPick(true).getHeaderElement().setName("SilenceAuthNotification").getBuilder().buildEvent();
        }
        cancelNotification(11);
    }

    /**
     * 未授权静默安装，权限恢复默认状态
     */
    public void denySilentInstall() {
        // Clearing reminded lets the next startInstall evaluate the auth prompt again; the reset
        // to 0 is refused while silent install is granted.
        reminded = false;
        setSilenceInstallPermission(0);
    }

    /**
     * Nothing is done on cancellation; any stored download record stays in place.
     */
    @Override
    public void onDownloadCancelled(DiffTask task) {
    }

    /**
     * 是否应该重新下载
     *
     * @return 始终返回false
     */
    @Override
    public boolean shouldDownloadAgain(DiffTask oldTask) {
        return false;
    }

    /**
     * 解析返回的升级信息
     */
    private static ApkInfo parseApkInfoResponse(String result) {
        // Empty or malformed JSON, or a response without apkInfo, yields null.
        JsonParser parser = new JsonParser();
        ApkInfo info = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                SelfUpgradeResponse s = parser.fromJson(result, SelfUpgradeResponse.class);
                if (s != null && s.apkInfo != null) {
                    info = s.apkInfo;
                }
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /**
     * 解析静默升级配置
     */
    private static SilenceUpgradeControl parseSilenceControl(String result) {
        // Empty or malformed JSON yields null.
        JsonParser parser = new JsonParser();
        SilenceUpgradeControl control = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                control = parser.fromJson(result, SilenceUpgradeControl.class);
            } catch (Exception ignored) {
            }
        }
        return control;
    }

    /**
     * 从服务端获取最新的APK信息
     */
    private void fetchLatestApkInfo(String deviceId) {
        // Sends the device id and first install time to the upgrade service. A network failure, an
        // unsuccessful status and an empty body all reach handleFetchedInfo(null).
        Context context = AppContext.getApplication();
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Without the app's own package info no request is sent.
        if (packageInfo == null) {
            return;
        }
        long firstInstallTime = packageInfo.firstInstallTime;

        AhaUpgradePostBody aup = new AhaUpgradePostBody(deviceId, firstInstallTime);
        // The endpoint suffix is appended as a plain string, so the module base URL must end with
        // a slash.
        String path = UrlBuilder.forModule("selfUpgrade").build().toString() + "appUpgrade/api/getLatestApkInfo";
        HttpClientFactory.create(UpgradeApi.class)
            .post(aup, path)
            .enqueue(new retrofit2.Callback<SelfUpgradeResponse>() {
                @Override
                public void onFailure(retrofit2.Call<SelfUpgradeResponse> call, Throwable t) {
                    handleFetchedInfo(null);
                }

                @Override
                public void onResponse(retrofit2.Call<SelfUpgradeResponse> call,
                                       retrofit2.Response<SelfUpgradeResponse> response) {
                    ApkInfo info = null;
                    if (response.isSuccessful()) {
                        SelfUpgradeResponse body = response.body();
                        if (body != null) {
                            info = body.apkInfo;
                        }
                    }
                    handleFetchedInfo(info);
                }
            });
    }

    /**
     * 处理拉取到的版本信息
     */
    private void handleFetchedInfo(ApkInfo info) {
        // Only version codes above 3595 count as upgradable. Otherwise APK files in the download
        // directory are deleted and requestDownloadUpdate runs the other check, whose outcome
        // still ends in onUpgradeChecked.
        boolean upgradable = info != null && info.vc > 3595L;
        if (upgradable) {
            onUpgradeInfoReceived(info);
        } else {
            // 不可升级时清理已下载的APK安装包
            try {
                deleteOldApks();
            } catch (Exception ignored) {
            }
            requestDownloadUpdate();
        }
    }

    /**
     * 服务端存在新包时的处理
     */
    private void onUpgradeInfoReceived(ApkInfo info) {
        Integer phase;
        ApkInfo finalApkInfo;
        boolean tryDownload;
        boolean postValue;
        // Records phase 3, moves currentState from 2 to 3 only if it was 2, and replaces
        // latestApkInfo, all under one lock.
        synchronized (this) {
            finalApkInfo = info;
            ApkInfo originalApkInfo = latestApkInfo;
            upgradePhase = 3;
            phase = entryPhase(2, 3) ? 3 : null;
            // 判断是否需要触发下载
            VersionStamp newer = new VersionStamp(finalApkInfo.vc, 0, null);
            // The new stamp has priority 0 and a null URL. Example: against targetStamp (v, 5,
            // url) the same v gives false because the URLs differ and the new one is null, while a
            // larger v gives true.
            tryDownload = newer.isNewerThan(targetStamp);
            postValue = !finalApkInfo.equals(originalApkInfo);
            // 缓存最新版本信息
            latestApkInfo = finalApkInfo;
        }
        if (Log.isLoggable("RedBadge", Log.DEBUG)) {
            String msg = "firebaseUpdatable()-> originalApkInfo = " + info + " , finalApkInfo = " + finalApkInfo + " , postValue = " + postValue + " , updatableReminder = " + true + " , tryDownload = " + tryDownload;
            Log.d("AhaUpgradeManager", msg);
            Log.d("RedBadge", msg);
        }
        if (postValue) {
            upgradeLiveData.postValue(new ApkUpdate(finalApkInfo));
        }
        // 阶段变化时通知状态变更
        if (phase != null) {
            stateLiveData.postValue(phase);
        }
        // 更新红点状态
        updateRedBadge(true, finalApkInfo.items != null);
        // 后台执行版本检查
        ThreadUtils.postToBackground(() -> { runVersionCheck(finalApkInfo); });
        // The settings badge notification appears only during the first-launch window.
        showUpgradeBadge();
        // 非交互检查且未授权静默安装时，展示授权通知或更新通知
        if (!interactiveCheck && !isSilentInstallGranted()) {
            // Without an interactive caller and without granted silent install, the auth prompt is
            // preferred and counted as a background show; when its limits block it, the plain
            // update notification may show instead.
            if (tryShowAuthPop(false, true)) {
                showSilenceAuthNotification();
            } else {
                showUpdateIfAllowed(finalApkInfo);
            }
        }
        // The download is scheduled with this object as AdjustCallback, so later results come back
        // through findCachedDownload and handleDownloadResult.
        if (tryDownload) {
            // 提交下载任务
            downloadScheduler.schedule(new DiffTask.Builder(finalApkInfo).build()).enqueue(this);
        }
    }

    /**
     * 删除下载目录中的APK文件
     */
    private void deleteOldApks() {
        File dir = ApkDownloader.getApkDir(app);
        // Only top-level entries of the download directory are examined.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            int size = files == null ? 0 : files.length;
            if (size > 0) {
                for (File file : files) {
                    try {
                        String name = file.getName();
                        // Only names ending in .apk are removed; an error on one file is ignored
                        // so the rest are still processed.
                        if (name.endsWith(".apk")) {
                            PatchZipUtils.deleteRecursively(file);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * 提交版本信息进行检查
     */
    private static void runVersionCheck(ApkInfo info) {
        AhaVersionCheckTask.submitInfo(info);
    }

    /**
     * 将下载查询结果转换为内部状态：
     * 3=无记录, 4=失败, 5=进行中, 6=成功
     */
    private static DiffDownloadQuery.DiffDownloadStatus mapDownloadState(DiffDownloadQuery.DiffDownloadStatus diffDownloadStatus) {
        DiffDownloadQuery.DiffDownloadStatus result;
        if (diffDownloadStatus == null) {
            result = new DiffDownloadQuery.DiffDownloadStatus(3, null);
        } else {
            // Pending, running, paused or any other non-final status counts as 5. Example:
            // STATUS_RUNNING with a path becomes (5, path), and STATUS_FAILED becomes (4, path).
            int s = diffDownloadStatus.status;
            if (s == DownloadManager.STATUS_FAILED) {
                result = new DiffDownloadQuery.DiffDownloadStatus(4, diffDownloadStatus.path);
            } else if (s != DownloadManager.STATUS_SUCCESSFUL) {
                result = new DiffDownloadQuery.DiffDownloadStatus(5, diffDownloadStatus.path);
            } else {
                result = new DiffDownloadQuery.DiffDownloadStatus(6, diffDownloadStatus.path);
            }
        }
        return result;
    }

    /**
     * 构建带颜色的文本
     */
    public static SpannableStringBuilder buildColoredText(String content, int color) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);

        // From API 31 the color span is left off and plain text is returned; content must not be
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            text.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    /**
     * 拉取静默升级配置，配置已加载时直接发起升级请求
     */
    private void updateSilentPhase(boolean fg) {
        boolean pending;
        int phase;
        SilenceUpgradeControl control;
        // 只进行一次拉取配置请求
        synchronized (this) {
            // Phase and control are read before tryMarkPending, so a config that is already loaded
            // is applied immediately, while only the first caller starts the fetch.
            phase = silencePhase;
            control = silenceControl;
            pending = tryMarkPending();
        }
        // The control is requested with a 10,000 ms timeout and its result arrives in
        // onSilenceControlLoaded.
        if (pending) {
            // 拉取静默升级配置
            ConfigSources.firebaseSource().setKey("aha_silence_upgrade_control")
                .setRequireDataSources(5)
                .setTimeout(10000L)
                .build().getStringAsync((code, result) -> this.onSilenceControlLoaded(code, result));
        }
        if (phase == 3) {
            applySilenceControl(fg, control);
        }
    }

    /**
     * 配置未在加载中且未加载完成时，推进阶段到加载中
     */
    private boolean tryMarkPending() {
        // Moves to 2 and returns true unless already loading (2) or loaded (3); the caller holds
        // the monitor so the check and write happen together.
        if (silencePhase != 3 && silencePhase != 2) {
            silencePhase = 2;
            return true;
        }
        return false;
    }

    /**
     * 设置版本检查参数
     */
    private static void runVersionCheckAsync(boolean forceCheck) {
        AhaVersionCheckTask.setCheckEnabled(forceCheck);
    }

    /**
     * 是否显示静默通知
     */
    private static boolean shouldShowPop(boolean fg, SilencePopShowRecord record, SilenceUpgradeControl.AuthPop authPop) {
        boolean show = false;
        // Foreground and background prompts keep separate counters and times.
        int showCount = fg ? record.fgshowCount : record.bgShowCount;
        if (showCount < authPop.maxCount) {
            Long interval;
            long showTime;
            // The first show waits firstShowInterval after the last app update; later shows wait
            // afterShowInterval after the previous show in the same mode.
            if (showCount == 0) {
                interval = authPop.firstShowInterval;
                showTime = getLastUpdateTime();
            } else {
                interval = authPop.afterShowInterval;
                showTime = fg ? record.fgShowTime : record.bgShowTime;
            }
            // A null or negative interval blocks the prompt.
            if (interval != null && interval >= 0) {
                long currentTime = System.currentTimeMillis();
                long showInterval = currentTime - showTime;
                // Intervals are in minutes. Example: afterShowInterval 60 and a previous show 90
                // minutes ago gives 5,400,000 > 3,600,000 ms, so the prompt shows.
                if (showInterval > interval * 60 * 1000) {
                    show = true;
                }
            }
        }
        return show;
    }

    // ==================== 静默安装权限管理 ====================

    /**
     * 前后台切换回调：切到后台时执行静默安装
     */
    private void onFrontBackChanged(Application app, InstallCallback callback, int code, String message,
                                    FrontBackSwitch frontBackSwitch, Class clazz) {
        // Called on foreground/background changes. When no callback is stored the watcher is
        // cancelled; otherwise, once the app is in the background, the stored callback installs
        // silently and a switchBg event is reported.
        InstallCallback cb = getInstallCallback();
        if (cb == null) {
            // 前后台切换观察者取消
            frontBackSwitch.cancel();
        } else {
            if (!ProcessSourceTracker.isAppInForeground(app)) {
                // 切换到后台立即安装
                cb.onInstall(AppContext.getApplication(), true);
                EventClientProvider.getClient().newEvent()
                    .setRealTime(true).setDuration(0L)
                    .setAction("SilentInstall").setAutoPick(true)
                    .getPageElement().setName("Self").getBuilder().setActionResult("switchBg").getHeaderElement().setName(callback.task.item.getVersionName()).getBuilder()
                    .buildEvent();
            }
        }
    }

    /**
     * 创建下载任务并缓存下载记录
     */
    private void createDownloadRecord(DiffTask task, PatchRequest patchResult) {
        // Items that are not ApkInfo are ignored, and nothing is saved if the download cannot
        // start.
        if (!(task.item instanceof ApkInfo)) {
            return;
        }
        String mime = patchResult.isPatch ? "application/vnd.android.package-archive" : "hdiff_patch";
        AhaDownloadRecord record = ApkDownloader.startDownload(
            app, patchResult.downloadUrl, (ApkInfo) task.item, task.event, mime);

        // The new record is saved so findCachedDownload and handleDownloadResult can find this
        // job, and its id is passed to progress tracking.
        if (record != null) {
            saveDownloadRecord(CacheStore.upgradeStore(), record);
            long downloadId = record.downloadId;
            progressLiveData.setDownloadId(downloadId);
            // The system download's end hands the task back, so its finished file goes on to the
            // install call.
            CompatUtil.registerReceiverWithFlag(app, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Completion broadcasts for other downloads are ignored; the matching one
                    // unregisters the receiver first so it acts only once, then reruns
                    // handleDownloadResult on a background thread.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                        app.unregisterReceiver(this);
                        ThreadUtils.postToBackground(() -> handleDownloadResult(task, patchResult));
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), true);
        }
    }

    /**
     * 决定安装方式
     *
     * @return true=后台静默安装, false=非静默安装, null=等待切到后台再安装
     */
    private Boolean decideInstallBehavior(InstallCallback callback, boolean restricted) {
        // Restricted events install non-silently right away. In the foreground it registers a
        // FrontBackSwitch with a 15,000 ms delay and returns null so the caller does not install
        // yet, leaving the install to onFrontBackChanged. In the background it reports an onBg
        // event and returns true.
        if (restricted) {
            return false;
        } else {
            Application app = AppContext.getApplication();
            if (ProcessSourceTracker.isAppInForeground(app)) {
                // 前台：等待切到后台
                new FrontBackSwitch.FrontBackSwitchBuilder(false).setDelay(15000L, true).build()
                    .register((code, message, frontBackSwitch, clazz) ->
                        this.onFrontBackChanged(app, callback, code, message, frontBackSwitch, clazz));
                return null;
            } else {
                // 后台安装处理
                EventClientProvider.getClient().newEvent()
                    .setRealTime(true).setDuration(0L)
                    .setAction("SilentInstall").setAutoPick(true)
                    .getPageElement().setName("Self").getBuilder().setActionResult("onBg").getHeaderElement().setName(callback.task.item.getVersionName()).getBuilder()
                    .buildEvent();
                return true;
            }
        }
    }

    /**
     * 版本标记，用于判断是否需要重新下载
     */
    private static class VersionStamp {
        // 版本号，用于比较最新版本
        private final long versionCode;

        // 状态优先级，用于处理相同版本下的状态比较
        private final int priority;

        // 下载地址，用于识别特定文件来源
        private final String downloadUrl;

        /**
         * 构造方法
         */
        private VersionStamp(long versionCode, int priority, String downloadUrl) {
            this.versionCode = versionCode;
            this.priority = priority;
            this.downloadUrl = downloadUrl;
        }

        /**
         * 判断当前版本是否比另一个版本更新
         */
        private boolean isNewerThan(VersionStamp other) {
            // A null other always counts as older.
            if (other == null) {
                return true;
            }

            // Different codes are decided by versionCode alone, e.g. 101 against 100 is newer
            // whatever the URLs.
            if (versionCode != other.versionCode) {
                // 版本不同，以 versionCode 为准
                return versionCode > other.versionCode;
            }

            // 版本相同：
            // 1. 如果下载链接相同，则以状态为准
            // 2. 如果下载链接不同，只有当前链接非空时才认为是新版本
            if (Objects.equals(downloadUrl, other.downloadUrl)) {
                // Equal codes and equal URLs (two nulls count as equal) are ordered by priority:
                // (100, 5, u) against (100, 4, u) is newer. With different URLs the new stamp wins
                // only if its URL is non-empty: (100, 0, null) against (100, 5, u) is not newer.
                return priority > other.priority;
            } else {
                return downloadUrl != null && !downloadUrl.isEmpty();
            }
        }
    }

}
