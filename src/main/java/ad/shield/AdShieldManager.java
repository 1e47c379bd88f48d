package ad.shield;

import android.util.Log;

import app.storage.KvStores;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.FirstLaunchTimer;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Decides whether ads are shielded, using values in the default key-value store: a shield start
 * time, a shield length in days, and the last play time. It is a singleton held by a nested class.
 * scheduleSync copies the last play time from the task database into the store on a background
 * thread, and shouldShieldAd and isInactiveLongTime read it from there. shouldShieldAd can write a
 * new start time, which changes what later calls return.
 */
public class AdShieldManager {

  public static AdShieldManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Holder idiom: the instance is built when getInstance first touches this class, and class
   * loading makes that creation thread-safe.
   */
  private static class InstanceHolder {

    private static final AdShieldManager instance = new AdShieldManager();
  }

  private AdShieldManager() {
  }

  private static void syncLastPlayTime() {
    // Reads the previous value before it is overwritten, so that -1 (never synced) can still be
    // detected afterwards.
    long older =
        KvStores.defaultStore().getLong(KEY_GAME_LAST_PLAY_GAME_TIME, -1L);
    // The value found for the name "play" becomes the stored last play time and replaces any
    // earlier value.
    long resultFromDb = DaoProvider.getTaskDao().findIdByName("play");
    KvStores.defaultStore().putLong(KEY_GAME_LAST_PLAY_GAME_TIME, resultFromDb);
    Log.d("AdSheildManager", "last play game time from db:" + resultFromDb);
    // For a user past first launch with no earlier stored value, the decision is logged; calling
    // shouldShieldAd here can itself record a start time.
    if (!FirstLaunchTimer.getInstance().isFirstLaunch()) {
      if (older == -1) {
        Log.d("AdSheildManager", " first time db fetch shouldShieldAD:" + getInstance().shouldShieldAd());
      }
    }
  }

  public void scheduleSync() {
    ThreadUtils.runOnBackground(() -> syncLastPlayTime());
  }

  /**
   * 判断规则： 1. 判断AD屏蔽开始时间 2. 若存在则正常计算AD是否还在屏蔽期内 3. 若不存在或已过屏蔽期 4.
   * 找上一次玩游戏时间（没有则认为是一个新用户，进行AD 屏蔽）玩过游戏距离当前超过一个月，存储当前时间，并开始屏蔽AD
   *
   * @return 是否屏蔽AD
   */
  public boolean shouldShieldAd () {
    // 看是否有存储AD屏蔽开始时间
    long adSheildStartTime = KvStores.defaultStore()
                                     .getLong(KEY_AD_SHEILD_START_TIME, -1L);
    if (adSheildStartTime == -1) {
      Log.d("AdSheildManager", "adSheildStartTime not exist, continue judge");
    } else {
      // The length defaults to 2 days. With a start time 36 hours ago, 36h is within 48h, so this
      // returns true; at 50 hours it falls through to the play-time check.
      long sheildAdDays =
          KvStores.defaultStore().getLong(KEY_AD_SHEILD_DAYS, DEFAULT_AD_SHEILD_DAYS);
      long intervalMillsAfterAdShield = System.currentTimeMillis() - adSheildStartTime;
      boolean timeStillInAdSheil =
          intervalMillsAfterAdShield <= sheildAdDays * DAY_MILLS;
      Log.d("AdSheildManager",
            "sheildAdDays:" + sheildAdDays + " adSheildStartTime:" + adSheildStartTime
                + " intervalMillsAfterAdShield:" + intervalMillsAfterAdShield
                + " time Still In Ad Sheil:" + timeStillInAdSheil);
      if (timeStillInAdSheil) {
        return true;
      }
    }
    long lastPlayGameTime =
        KvStores.defaultStore().getLong(KEY_GAME_LAST_PLAY_GAME_TIME, -1L);
    Log.d("AdSheildManager", "kv lastPlayGameTime:" + lastPlayGameTime);
    // With a stored play time, ads are shielded only when it is more than 30 days old, and a new
    // shield window then starts now. For example, 31 days ago returns true and records a start
    // time, while 10 days ago returns false.
    if (lastPlayGameTime != -1) {
      long intervalToLastPlay = System.currentTimeMillis() - lastPlayGameTime;
      boolean needShieldAd = intervalToLastPlay > SHIELD_TIME_MONTH_THRESHOD;
      if (needShieldAd) {
        KvStores.defaultStore().putLong(KEY_AD_SHEILD_START_TIME, System.currentTimeMillis());
      }
      Log.d("AdSheildManager", "should shield Ad by last play time:" + needShieldAd);
      return needShieldAd;
    }
    // 是否是第一次安装启动
    boolean firstLaunch =
        FirstLaunchTimer.getInstance().isFirstLaunch();
    if (firstLaunch) {
      Log.d("AdSheildManager", "record shield Ad start time for new user when first launch");
      KvStores.defaultStore().putLong(KEY_AD_SHEILD_START_TIME, System.currentTimeMillis());
    } else {
      Log.d("AdSheildManager", "not record shield Ad start time for old user when first launch");
    }
    return true;
  }

  /**
   * True when no play time is stored or it is more than 30 days old; unlike shouldShieldAd, this
   * writes nothing.
   */
  public boolean isInactiveLongTime () {
    long lastPlayGameTime = KvStores.defaultStore()
        .getLong(KEY_GAME_LAST_PLAY_GAME_TIME, -1L);
    return lastPlayGameTime == -1 || System.currentTimeMillis() - lastPlayGameTime > SHIELD_TIME_MONTH_THRESHOD;
  }

  private final static String KEY_AD_SHEILD_START_TIME = "AdSheildManager.adShieldStartTime";

  /**
   * 86,400,000 ms per day; this int product fits without overflow.
   */
  private final static long DAY_MILLS = 24 * 60 * 60 * 1000;

  private final static long DEFAULT_AD_SHEILD_DAYS = 2;

  /**
   * Store key for an optional override of the shield length in days.
   */
  private final static String KEY_AD_SHEILD_DAYS = "adShieldDayCount";

  /**
   * Key shared by syncLastPlayTime, shouldShieldAd and isInactiveLongTime, with -1 read as "not
   * set".
   */
  private final static String KEY_GAME_LAST_PLAY_GAME_TIME = "key.game.lastPlayGameTime";

  // 玩游戏时间距当前时间是否超过一个月
  private final static long SHIELD_TIME_MONTH_THRESHOD = 30 * DAY_MILLS;
}
