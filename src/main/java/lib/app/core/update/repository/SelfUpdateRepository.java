package lib.app.core.update.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.utils.ApkDownloader;

import java.io.File;

import app.context.AppContext;

/**
 * The self-update pages' view of the store's own upgrade, kept by AhaUpgradeManager: the latest
 * APK info, the upgrade state and whether its file is downloaded.
 */
public final class SelfUpdateRepository {
    private static final SelfUpdateRepository INSTANCE = new SelfUpdateRepository();

    private SelfUpdateRepository() {
    }

    public static SelfUpdateRepository getInstance() {
        return INSTANCE;
    }

    /** Starts the upgrade check and gives the APK info it finds (null for a patch). */
    public LiveData<ApkInfo> getApkInfoLiveData() {
        return Transformations.map(AhaUpgradeManager.getInstance().observeUpgradeInfo(),
                update -> update == null ? null : update.apkInfo);
    }

    public ApkInfo getApkInfo() {
        return AhaUpgradeManager.getInstance().getApkInfo();
    }

    public LiveData<Integer> getStateLiveData() {
        return AhaUpgradeManager.getInstance().getStateLiveData();
    }

    public int getState() {
        return AhaUpgradeManager.getInstance().getCurrentState();
    }

    public boolean isDownloading() {
        return AhaUpgradeManager.getInstance().isUpgradeStarted() && !isApkFileReady();
    }

    /** True when the download folder holds an APK file. */
    public boolean isApkFileReady() {
        File dir = ApkDownloader.getApkDir(AppContext.getApplication());
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".apk"));
        return files != null && files.length > 0;
    }
}
