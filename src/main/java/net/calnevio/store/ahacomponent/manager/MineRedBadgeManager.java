/*
 * Keeps two app-wide LiveData streams for the Mine page badges: a plain 0/1 self-upgrade flag, and
 * a combined MineRedBadge object that carries both the self-upgrade and task-center flags. Both
 * holders are created lazily with double-checked locking on the class. The setters publish through
 * postValue, so observers see a new value only later, on the main thread. pendingBadge keeps the
 * last badge object built, so a second setter call made before delivery reuses that object instead
 * of creating a rival one.
 */
package net.calnevio.store.ahacomponent.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Mine页面红点状态管理（版本更新与任务中心）
 */
public class MineRedBadgeManager {

    /**
     * Mine的红点信息
     */
    public static class MineRedBadge {
        //是否有版本更新
        public int selfUpgrade;
        //任务中心
        public int taskCenter;

        @Override
        public String toString() {
            return "MineRedBadge{" +
                    "selfUpgrade=" + selfUpgrade +
                    ", taskCenter=" + taskCenter +
                    '}';
        }
    }

    //跟踪红点信息的容器
    private static volatile MutableLiveData<MineRedBadge> taskCenterSource;

    //跟踪红点信息的容器
    private static volatile MutableLiveData<Integer> selfUpgradeSource;

    //最近一次构造并发出的红点信息（postValue 尚未生效时使用）
    private static volatile MineRedBadge pendingBadge;

    /**
     * Falls back to pendingBadge only while the LiveData still has no value. Example:
     * setSelfUpgrade(true) followed at once by setTaskCenter(true). The second call finds
     * getValue() null but pendingBadge set, so it updates the same object and both flags end up 1.
     */
    private static MineRedBadge currentBadge() {
        MineRedBadge badge = getRedBadgeSource().getValue();
        return null != badge ? badge : pendingBadge;
    }

    private static MutableLiveData<MineRedBadge> getRedBadgeSource() {
        if (null == taskCenterSource) {
            synchronized (MineRedBadgeManager.class) {
                if (null == taskCenterSource) {
                    taskCenterSource = new MutableLiveData<>();
                }
            }
        }
        return taskCenterSource;
    }

    public static LiveData<MineRedBadge> getRedBadge() {
        return getRedBadgeSource();
    }


    private static MutableLiveData<Integer> getSelfUpgradeSource() {
        if (null == selfUpgradeSource) {
            synchronized (MineRedBadgeManager.class) {
                if (null == selfUpgradeSource) {
                    selfUpgradeSource = new MutableLiveData<>();
                }
            }
        }
        return selfUpgradeSource;
    }

    public static LiveData<Integer> getSelfUpgradeLiveData() {
        return getSelfUpgradeSource();
    }

    /**
     * getSelfUpgradeSource().postValue(...) is called on every call with 1 or 0, changed or not. The
     * combined badge below follows different rules.
     */
    public static void setSelfUpgrade(boolean value) {
        getSelfUpgradeSource().postValue(value ? 1 : 0);

        // The badge is changed in place and posted again, so observers receive the same instance
        // each time rather than a fresh copy.
        MineRedBadge mineRedBadge = currentBadge();
        if (null == mineRedBadge) {
            //当原始值没有，而且本次值为true的时候，需要构造一个新的来发出去了
            if (value) {
                mineRedBadge = new MineRedBadge();
                pendingBadge = mineRedBadge;
                mineRedBadge.selfUpgrade = (value ? 1 : 0);
                getRedBadgeSource().postValue(mineRedBadge);
            }
        } else {
            //比较是否有变更的，如果没有，则不发出变更了
            if (mineRedBadge.selfUpgrade != (value ? 1 : 0)) {
                mineRedBadge.selfUpgrade = (value ? 1 : 0);
                getRedBadgeSource().postValue(mineRedBadge);
            }
        }
    }

    public static void setTaskCenter(boolean value) {
        MineRedBadge mineRedBadge = currentBadge();
        if (null == mineRedBadge) {
            //当原始值没有，而且本次值为true的时候，需要构造一个新的来发出去了
            if (value) {
                // A false value with no badge yet posts nothing, so the combined stream stays
                // empty until some flag becomes true.
                mineRedBadge = new MineRedBadge();
                pendingBadge = mineRedBadge;
                mineRedBadge.taskCenter = (value ? 1 : 0);
                getRedBadgeSource().postValue(mineRedBadge);
            }
        } else {
            mineRedBadge.taskCenter = (value ? 1 : 0);
            getRedBadgeSource().postValue(mineRedBadge);
        }
    }
}
