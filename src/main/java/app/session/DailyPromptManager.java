/*
 * Lazily builds a shared instance whose status LiveData carries 1 while the prompt is up and 0
 * after reset(). Both show() and reset() may drop the shared instance. The next getInstance() then
 * creates a new object with a new status LiveData, and observers of the old one receive no further
 * values.
 */
package app.session;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.ahacomponent.AhaConstants;
import net.calnevio.store.ahacomponent.manager.MineRedBadgeManager;
import net.calnevio.store.sunbird.SunBird;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.utils.RedDotManager;
import app.storage.KvStores;

/**
 * 若 SunBird 已启用且当天尚未提示，则显示红点提示；reset 后记录当天已提示。
 * 提示结束或无需提示时释放单例。
 */
public class DailyPromptManager {
    private final MutableLiveData<Integer> status = new MutableLiveData<>();

    private boolean wasShownToday() {
        long promptTime = KvStores.defaultStore().decodeLong(AhaConstants.promptKey);
        // A stored value of 0 is treated as never prompted.
        if (promptTime == 0L) {
            return false;
        } else {
            // Both times go through DateUtil.getDayRange and only the first elements are compared,
            // so two times count as the same day exactly when those elements are equal.
            long[] timeSection = DateUtil.getDayRange(promptTime);
            long[] nowSection = DateUtil.getDayRange(System.currentTimeMillis());
            return timeSection[0] == nowSection[0];
        }
    }

    private boolean shouldShowToday() {
        if (SunBird.isEnabled()) {
            return isNotShownToday();
        }

        return false;
    }

    private static volatile DailyPromptManager instance;

    /**
     * Double-checked locking: the volatile field plus the re-read inside the lock keep racing
     * threads from creating two instances. The local copy avoids a second volatile read on the
     * fast path.
     */
    public static DailyPromptManager getInstance() {
        DailyPromptManager current = instance;
        if (current == null) {
            synchronized (DailyPromptManager.class) {
                current = instance;
                if (current == null) {
                    current = new DailyPromptManager();
                    instance = current;
                }
            }
        }

        return current;
    }

    private void clearInstance() {
        instance = null;
    }

    private boolean isNotShownToday() {
        return !wasShownToday();
    }

    /**
     * Only reset() writes the prompt time, so show() can raise the prompt again on the same day
     * until reset() runs.
     */
    public void reset() {
        status.postValue(0);
        MineRedBadgeManager.setTaskCenter(false);
        KvStores.defaultStore().putLong(AhaConstants.promptKey, System.currentTimeMillis());
        RedDotManager.clearTaskCenter();
        // The instance is dropped after posting, so anyone still observing this object's status
        // keeps seeing its last value, 0.
        clearInstance();
    }

    public void show() {
        if (shouldShowToday()) {
            status.postValue(1);
            MineRedBadgeManager.setTaskCenter(true);
            RedDotManager.markTaskCenter();
        } else {
            clearInstance();
        }
    }

    public LiveData<Integer> getStatus() {
        return status;
    }
}
