/*
 * Declares the abstract reads and writes on the game table and the game expansion table, and
 * builds merge helpers on top of them. upsertExpansion looks up the stored expansion by game id.
 * It writes a new cover or banner only when that value is non-empty and differs from the stored
 * one, and inserts the whole entity when nothing is stored. updateGameIfChanged compares the icon
 * and split-package arrays with the stored game and writes only what differs. upsertGame instead
 * keeps every stored value and fills only its empty fields from the incoming game before saving.
 * The list variants skip a null list and pass each item to the single-item method.
 */
package dao;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

import app.json2.JsonParser;
import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.datamanager.bean.DownloadInfo;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.table.GameExpansionTable;
import net.calnevio.store.datamanager.table.GameTable;

/**
 * 游戏表及游戏拓展表的数据访问抽象基类
 */
public abstract class GameTableDao {


  /**
   * 插入新的游戏拓展记录
   *
   * @param expansion 游戏拓展表实体对象。
   */
  abstract void insertExpansion(GameExpansionTable expansion);

  /**
   * 更新已有的游戏拓展记录
   *
   * @param expansion 游戏拓展表实体对象。
   */
  public abstract void updateExpansion(GameExpansionTable expansion);

  /**
   * 更新游戏拓展Banner
   *
   * @param id     游戏ID。
   * @param banner 新Banner地址。
   */
  public abstract void updateExpansionBanner(int id, String banner);

  /**
   * 更新游戏图标
   *
   * @param id   游戏ID。
   * @param icon 新图标地址。
   */
  public abstract void updateIcon(int id, String icon);

  /**
   * 更新拆分包信息
   *
   * @param id    游戏ID。
   * @param split 拆分包信息的JSON字符串。
   */
  public abstract void updateSplitPackages(int id, String split);

  /**
   * 更新游戏拓展封面
   *
   * @param id    游戏ID。
   * @param cover 新封面地址。
   */
  public abstract void updateExpansionCover(int id, String cover);

  public abstract FullGameTable getFullGame(int id);

  public abstract List<FullGameTable> getFullGames(int[] ids);

  public abstract List<DbGame> getDbGames(String type, String cpSource);

  public abstract List<GameTable> getGames(String name);

  /**
   * 获取指定ID和类型的游戏实体
   *
   * @param id   游戏ID。
   * @param type 游戏类型。
   * @return 返回游戏表实体对象。
   */
  public abstract GameTable getGame(int id, int type);

  /**
   * 获取指定游戏ID的拓展信息
   *
   * @param id 游戏ID。
   * @return 返回游戏拓展表实体对象。
   */
  public abstract GameExpansionTable getExpansion(int id);

  public abstract List<FullGameTable> getFullGamesByPair(String cpSource, String ids);

  /**
   * 插入游戏数据
   *
   * @param t 游戏表实体。
   */
  abstract void insertGame(GameTable t);

  /**
   * 保存游戏数据
   *
   * @param t 游戏表实体。
   */
  public abstract void updateGame(GameTable t);

  /**
   * 将下载信息数组转为JSON字符串
   *
   * @param array 下载信息数组。
   * @return 返回对应JSON字符串，数组为空时返回null。
   */
  public static String downloadInfosToJson(DownloadInfo[] array) {
    // Null and empty arrays both give null, so an empty array is stored as null rather than as
    // "[]".
    if (array == null || array.length == 0) {
      return null;
    }
    return new JsonParser().toJson(array);
  }

  /**
   * 更新拓展信息的封面和Banner（非空且有变化时），不存在则插入
   *
   * @param entity 新拓展实体。
   */
  public void upsertExpansion(GameExpansionTable entity) {
    // entity must be non-null because gameId is read directly; upsertExpansions filters nulls
    // before calling this.
    GameExpansionTable originEntity = getExpansion(entity.gameId);
    if (originEntity != null) {
      String origin = originEntity.cover;
      // A null or empty new cover leaves the stored cover as it is, so this path cannot clear a
      // cover; the banner below follows the same rule.
      if (!TextUtils.isEmpty(entity.cover)) {
        if (!Objects.equals(origin, entity.cover)) {
          updateExpansionCover(entity.gameId, entity.cover);
        }
      }
      origin = originEntity.banner;
      if (!TextUtils.isEmpty(entity.banner)) {
        if (!Objects.equals(origin, entity.banner)) {
          updateExpansionBanner(entity.gameId, entity.banner);
        }
      }
    } else {
      // With no stored row, the entity is inserted whole, including any empty cover or banner.
      insertExpansion(entity);
    }
  }

  /**
   * 批量更新或插入拓展信息
   *
   * @param entities 拓展表实体列表。
   */
  public void upsertExpansions(List<GameExpansionTable> entities) {
    // A null list is ignored, and null entries in it are skipped.
    if (entities == null) {
      return;
    }

    for (GameExpansionTable entity : entities) {
      if (entity == null) {
        continue;
      }
      upsertExpansion(entity);
    }
  }

  /**
   * 更新游戏的图标和拆分包信息（有变化时），不存在则插入
   *
   * @param t 游戏表实体。
   */
  public void updateGameIfChanged(GameTable t) {
    if (t == null) {
      return;
    }

    // The lookup uses both id and type, so a stored game with the same id but another type counts
    // as absent and t is inserted.
    final GameTable origin = getGame(t.id, t.type);
    if (origin != null) {
      // Unlike the expansion cover, no emptiness check applies here, so a null new icon overwrites
      // a non-null stored one.
      if (!Objects.equals(origin.icon, t.icon)) {
        updateIcon(t.id, t.icon);
      }

      // deepEquals compares the arrays element by element with their equals, and treats two nulls
      // as equal.
      if (!Objects.deepEquals(origin.splitPackageArray, t.splitPackageArray)) {
        // The new array is stored as JSON, and an empty array is stored as null.
        updateSplitPackages(t.id, downloadInfosToJson(t.splitPackageArray));
      }
    } else {
      insertGame(t);
    }
  }


  /**
   * 批量更新游戏信息，变化时才更新
   *
   * @param entities 游戏表实体列表。
   */
  public void updateGamesIfChanged(List<GameTable> entities) {
    // A null list is ignored, and null entries in it are skipped.
    if (entities == null) {
      return;
    }
    for (GameTable entity : entities) {
      if (entity == null) {
        continue;
      }
      updateGameIfChanged(entity);
    }
  }

  /**
   * 用更新对象中的值填充已有对象中为空的字段
   *
   * @param origin 数据库中已有对象。
   * @param update 更新的对象。
   */
  private void fillMissingFields(GameTable origin, GameTable update) {
    // Modifies origin in place. An unset value means 0 for a numeric primitive and null for an
    // object, so a stored 0 counts as missing; e.g. stored size 0 with update.size 1024 becomes
    // 1024, while a stored name "A" stays "A" even if update has "B".
    if (origin.shelfStatus == 0) origin.shelfStatus = update.shelfStatus;
    if (origin.resourceStatus == 0) origin.resourceStatus = update.resourceStatus;
    if (origin.packageName == null) origin.packageName = update.packageName;
    if (origin.name == null) origin.name = update.name;
    if (origin.icon == null) origin.icon = update.icon;
    if (origin.themePic == null) origin.themePic = update.themePic;
    if (origin.desc == null) origin.desc = update.desc;
    if (origin.introduction == null) origin.introduction = update.introduction;
    if (origin.size == 0) origin.size = update.size;
    if (origin.score == null) origin.score = update.score;
    if (origin.mainDownloadUrl == null) origin.mainDownloadUrl = update.mainDownloadUrl;
    if (origin.mainMd5 == null) origin.mainMd5 = update.mainMd5;
    if (origin.obbArray == null) origin.obbArray = update.obbArray;
    if (origin.splitPackageArray == null) origin.splitPackageArray = update.splitPackageArray;
    if (origin.installs == 0) origin.installs = update.installs;
    if (origin.orientation == null) origin.orientation = update.orientation;
    if (origin.gameAttribute == null) origin.gameAttribute = update.gameAttribute;
    if (origin.versionName == null) origin.versionName = update.versionName;
    if (origin.versionCode == null) origin.versionCode = update.versionCode;
    if (origin.updateTime == 0) origin.updateTime = update.updateTime;
    if (origin.isChallengeGame == null) origin.isChallengeGame = update.isChallengeGame;
    if (origin.infoLink == null) origin.infoLink = update.infoLink;
    if (origin.downloadPriority == null) origin.downloadPriority = update.downloadPriority;
  }

  /**
   * 保存单个游戏数据，不覆盖已有字段
   *
   * @param t 游戏表实体。
   */
  public void upsertGame(GameTable t) {
    // A null game is ignored.
    if (t == null) return;
    final GameTable origin = getGame(t.id, t.type);
    if (origin == null) {
      // With no stored row, the incoming game is saved as given, through updateGame rather than
      // insertGame.
      updateGame(t);
    } else {
      fillMissingFields(origin, t);
      // Stored values take priority, and the incoming game only fills fields that were empty.
      updateGame(origin);
    }
  }


  /**
   * 批量保存游戏数据，不覆盖已有字段
   *
   * @param gameTables 游戏表实体列表。
   */
  public void upsertGames(List<GameTable> gameTables) {
    // Null entries are passed on, and upsertGame ignores them.
    if (gameTables == null) return;
    for (GameTable t : gameTables) {
      upsertGame(t);
    }
  }
}
