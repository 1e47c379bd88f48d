/*
 * Implements the app's Room database: it creates, drops and checks a fixed set of 53 SQLite
 * tables, runs the registered lifecycle callbacks, and hands out DAO objects. createOpenHelper
 * wraps a RoomOpenHelper around a delegate. The delegate runs createAllTables on a new file,
 * dropAllTables on a destructive migration, and onValidateSchema after migrations to compare every
 * table with the columns it expects. onOpen then stores the open database and starts the
 * invalidation tracker, whose table list in createInvalidationTracker names the same 53 tables.
 * Each DAO accessor builds its implementation lazily under a lock on this object and passes this
 * database to it, so all DAOs share one connection handle. getRequiredTypeConverters tells Room
 * which converter classes each DAO relies on.
 */
package net.calnevio.store.datamanager.db;

import java.util.HashMap;
import androidx.room.InvalidationTracker;
import net.calnevio.store.datamanager.dao.BannerDao;
import net.calnevio.store.datamanager.dao.CardDao;
import net.calnevio.store.datamanager.dao.CategoryDao;
import net.calnevio.store.datamanager.dao.CategoryMenuDao;
import net.calnevio.store.datamanager.dao.CpkRankExtraDao;
import net.calnevio.store.datamanager.dao.DiscoverRedPointGameDao;
import net.calnevio.store.datamanager.dao.DownloadRecordDao;
import net.calnevio.store.datamanager.dao.EventDao;
import net.calnevio.store.datamanager.dao.FeatureBannerDao;
import net.calnevio.store.datamanager.dao.FeatureCategoryDao;
import net.calnevio.store.datamanager.dao.FeaturePraiseDao;
import net.calnevio.store.datamanager.dao.FeatureVHOrderDao;
import net.calnevio.store.datamanager.dao.FollowingRecordDao;
import net.calnevio.store.datamanager.dao.ForYouDao;
import net.calnevio.store.datamanager.dao.ForumDao;
import net.calnevio.store.datamanager.dao.ForumDataCacheDao;
import net.calnevio.store.datamanager.dao.GameDao;
import net.calnevio.store.datamanager.dao.GameExpansionDao;
import net.calnevio.store.datamanager.dao.GameRecommendDao;
import net.calnevio.store.datamanager.dao.HomeDao;
import net.calnevio.store.datamanager.dao.HotWordDao;
import net.calnevio.store.datamanager.dao.InsertSectionDao;
import net.calnevio.store.datamanager.dao.InstallMsgDao;
import net.calnevio.store.datamanager.dao.MapDao;
import net.calnevio.store.datamanager.dao.MapDaoImpl;
import net.calnevio.store.datamanager.dao.MsgStatusDao;
import net.calnevio.store.datamanager.dao.NotificationConditionDao;
import net.calnevio.store.datamanager.dao.NotificationMsgDao;
import net.calnevio.store.datamanager.dao.PackageTypeRecordDao;
import net.calnevio.store.datamanager.dao.PhoneCodeDao;
import net.calnevio.store.datamanager.dao.PostDao;
import net.calnevio.store.datamanager.dao.PostListDao;
import net.calnevio.store.datamanager.dao.QuickAppTabDao;
import net.calnevio.store.datamanager.dao.QuickAppTabPrimaryKeysDao;
import net.calnevio.store.datamanager.dao.QuickTrendingDao;
import net.calnevio.store.datamanager.dao.RecycleMarkDao;
import net.calnevio.store.datamanager.dao.ReserveDao;
import net.calnevio.store.datamanager.dao.SearchRecordDao;
import net.calnevio.store.datamanager.dao.SystemDownloadRecordDao;
import net.calnevio.store.datamanager.dao.TabDao;
import net.calnevio.store.datamanager.dao.TagDao;
import net.calnevio.store.datamanager.dao.TopicDao;
import net.calnevio.store.datamanager.dao.TopicDaoImpl;
import net.calnevio.store.datamanager.dao.TpmsNotifyRecordDao;
import net.calnevio.store.datamanager.dao.UpdateRecordDao;
import net.calnevio.store.datamanager.dao.UserRecommendDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashSet;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.calnevio.store.datamanager.dao.BannerCategoryDao;
import net.calnevio.store.datamanager.dao.BannerCategoryDaoImpl;
import net.calnevio.store.datamanager.dao.BannerDaoImpl;
import net.calnevio.store.datamanager.dao.CardDao2;
import net.calnevio.store.datamanager.dao.CardDao2Impl;
import net.calnevio.store.datamanager.dao.CardDaoImpl;
import net.calnevio.store.datamanager.dao.CardDaoImpl2;
import net.calnevio.store.datamanager.dao.CategoryDaoImpl;
import net.calnevio.store.datamanager.dao.CategoryMenuDaoImpl;
import net.calnevio.store.datamanager.dao.CommonDataDao;
import net.calnevio.store.datamanager.dao.CommonDataDaoImpl;
import net.calnevio.store.datamanager.dao.CpkCacheDao;
import net.calnevio.store.datamanager.dao.CpkCacheDaoImpl;
import net.calnevio.store.datamanager.dao.CpkDao;
import net.calnevio.store.datamanager.dao.CpkDaoImpl;
import net.calnevio.store.datamanager.dao.DiscoverRedPointDao;
import net.calnevio.store.datamanager.dao.DiscoverRedPointDaoImpl;
import net.calnevio.store.datamanager.dao.DownloadRecordDaoImpl;
import net.calnevio.store.datamanager.dao.EventDaoImpl;
import net.calnevio.store.datamanager.dao.ExtraDao;
import net.calnevio.store.datamanager.dao.ExtraDaoImpl;
import net.calnevio.store.datamanager.dao.FeatureBannerDaoImpl;
import net.calnevio.store.datamanager.dao.FeatureCategoryDaoImpl;
import net.calnevio.store.datamanager.dao.FeaturePraiseDaoImpl;
import net.calnevio.store.datamanager.dao.FeatureVHOrderDaoImpl;
import net.calnevio.store.datamanager.dao.FollowingRecordDaoImpl;
import net.calnevio.store.datamanager.dao.ForumDaoImpl;
import net.calnevio.store.datamanager.dao.ForumRecordDao;
import net.calnevio.store.datamanager.dao.ForumRecordDaoImpl;
import net.calnevio.store.datamanager.dao.ForYouDaoImpl;
import net.calnevio.store.datamanager.dao.GameDaoImpl;
import net.calnevio.store.datamanager.dao.GameExpansionDaoImpl;
import net.calnevio.store.datamanager.dao.GameRecommendDaoImpl;
import net.calnevio.store.datamanager.dao.GameRecordDao;
import net.calnevio.store.datamanager.dao.GameRecordDaoImpl;
import net.calnevio.store.datamanager.dao.H5OfflineDao;
import net.calnevio.store.datamanager.dao.H5OfflineDaoImpl;
import net.calnevio.store.datamanager.dao.HotWordDaoImpl;
import net.calnevio.store.datamanager.dao.InsertSectionDaoImpl;
import net.calnevio.store.datamanager.dao.MsgStatusDaoImpl;
import net.calnevio.store.datamanager.dao.NotificationConditionDaoImpl;
import net.calnevio.store.datamanager.dao.NotificationMsgDaoImpl;
import net.calnevio.store.datamanager.dao.NotifyDao;
import net.calnevio.store.datamanager.dao.NotifyDaoImpl;
import net.calnevio.store.datamanager.dao.PostDaoImpl;
import net.calnevio.store.datamanager.dao.PostListDaoImpl;
import net.calnevio.store.datamanager.dao.QuickAppTabDaoImpl;
import net.calnevio.store.datamanager.dao.RecycleMarkDaoImpl;
import net.calnevio.store.datamanager.dao.ReserveDaoImpl;
import net.calnevio.store.datamanager.dao.SearchRecordDaoImpl;
import net.calnevio.store.datamanager.dao.ShortcutDao;
import net.calnevio.store.datamanager.dao.ShortcutDaoImpl;
import net.calnevio.store.datamanager.dao.ShortVideoDao;
import net.calnevio.store.datamanager.dao.ShortVideoDaoImpl;
import net.calnevio.store.datamanager.dao.SubscribeDao;
import net.calnevio.store.datamanager.dao.SubscribeDaoImpl;
import net.calnevio.store.datamanager.dao.SystemDownloadRecordDaoImpl;
import net.calnevio.store.datamanager.dao.TabDaoImpl;
import net.calnevio.store.datamanager.dao.TpmsNotifyRecordDaoImpl;
import net.calnevio.store.datamanager.dao.UpdateRecordDaoImpl;
import net.calnevio.store.datamanager.dao.UserActionRecordDao;
import net.calnevio.store.datamanager.dao.UserActionRecordDaoImpl;
import net.calnevio.store.datamanager.dao.UserGameScoreDao;
import net.calnevio.store.datamanager.dao.UserGameScoreDaoImpl;
import net.calnevio.store.datamanager.dao.UserRecommendDaoImpl;

/**
 * Concrete database that Room instantiates for AppDb; every DAO implementation it builds receives
 * this instance, and all schema work happens through the delegate inside createOpenHelper.
 */
public final class AppDb_Impl extends AppDb {
    private volatile SystemDownloadRecordDao systemDownloadRecordDao;
    private volatile ReserveDao reserveDao;
    private volatile CardDao cardDao;
    private volatile FeatureBannerDao featureBannerDao;
    private volatile FeatureCategoryDao featureCategoryDao;
    private volatile InsertSectionDao insertSectionDao;
    private volatile UserRecommendDao userRecommendDao;
    private volatile FeatureVHOrderDao featureVHOrderDao;
    private volatile FeaturePraiseDao featurePraiseDao;
    private volatile NotificationMsgDao notificationMsgDao;
    private volatile MsgStatusDao msgStatusDao;
    private volatile PostListDao postListDao;
    private volatile PostDao postDao;
    private volatile TabDao tabDao;
    private volatile QuickAppTabDao quickAppTabDao;
    private volatile QuickAppTabPrimaryKeysDao quickAppTabPrimaryKeysDao;
    private volatile NotificationConditionDao notificationConditionDao;
    private volatile GameRecommendDao gameRecommendDao;
    private volatile HomeDao homeDao;
    private volatile ForumDao forumDao;
    private volatile ForumDataCacheDao forumDataCacheDao;
    private volatile FollowingRecordDao followingRecordDao;
    /**
     * Cache for getMapDao only; it is read without a lock and written under the lock on this
     * object, and volatile lets the unlocked read see a fully built MapDaoImpl.
     */
    private volatile MapDao mapDao;
    private volatile GameDao gameDao;
    private volatile TpmsNotifyRecordDao tpmsNotifyRecordDao;
    private volatile ForYouDao forYouDao;
    private volatile GameExpansionDao gameExpansionDao;
    private volatile RecycleMarkDao recycleMarkDao;
    private volatile DiscoverRedPointGameDao discoverRedPointGameDao;
    private volatile QuickTrendingDao quickTrendingDao;
    private volatile InstallMsgDao installMsgDao;
    private volatile CpkRankExtraDao cpkRankExtraDao;
    private volatile DownloadRecordDao downloadRecordDao;
    private volatile BannerDao bannerDao;
    private volatile CategoryDao categoryDao;
    private volatile SearchRecordDao searchRecordDao;
    private volatile UpdateRecordDao updateRecordDao;
    private volatile HotWordDao hotWordDao;
    /**
     * Cache filled only by getTopicDao; topicDao() fills the separate _topicDao field, so the two
     * accessors each build and keep their own TopicDaoImpl.
     */
    private volatile TopicDao topicDao;
    private volatile EventDao eventDao;
    private volatile PhoneCodeDao phoneCodeDao;
    private volatile PackageTypeRecordDao packageTypeRecordDao;
    private volatile CategoryMenuDao categoryMenuDao;
    private volatile TagDao tagDao;

    /**
     * Double-checked lazy creation: the first null test avoids locking once the field is set, and
     * the second test inside the lock stops two threads that both saw null from each building a
     * TopicDaoImpl.
     */
    @Override
    public TopicDao getTopicDao() {
        if (topicDao != null) {
            return topicDao;
        } else {
            // Locks on the database object itself, so this briefly contends with every other
            // accessor here and with any other code that synchronizes on this instance.
            synchronized (this) {
                if(topicDao == null) {
                    topicDao = new TopicDaoImpl(this);
                }
                // Returns from inside the lock so the caller gets the instance that this or an
                // earlier thread stored, never a second one.
                return topicDao;
            }
        }
    }

    /**
     * Builds the tracker that Room uses to notify observers when any of the listed tables changes;
     * a table missing from this list would never trigger invalidation for queries that read it.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables exist in this schema, so the map stays empty with an initial
        // capacity of zero.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        // No database views are declared, so no view maps onto underlying tables and this map is
        // also empty.
        HashMap<String, java.util.Set<String>> _viewTables = new HashMap<>(0);
        // Lists the 53 table names in the same order as createAllTables, spelled exactly as in the
        // DDL; the names are compared as written, so "tab", "home" and "game" stay lower case here
        // too.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadRecord","Banner","Category","SearchRecord","UpdateRecord","HotWord","Topic","Event","PhoneCode","PackageTypeRecord","CategoryMenu","Tag","SystemDownloadRecord","Reserve","Card","FeatureBanner","FeatureCategory","InsertSection","UserRecommend","FeatureVHOrder","FeaturePraise","NotificationMsgTable","MsgStatusTable","PostList","Post","tab","QuickAppTab","QuickAppTabPrimaryKeys","NotificationCondition","GameRecommend","home","forum","forum_data_cache","following_record","map","game","tpmsnotifyrecord","for_you","game_expansion","recycle_mark","DiscoverRedPointGame","QuickTrending","installmsg","CpkRankExtra","play_now","Popup","user_action_record","shortcut","CpkCache","user_game_score","short_video","h5_offline","CommonData");
    }

    /**
     * Same double-checked pattern as getTopicDao, applied to the mapDao field; the MapDaoImpl
     * receives this database and runs its statements on the table named map.
     */
    @Override
    public MapDao getMapDao() {
        if (mapDao != null) {
            return mapDao;
        } else {
            synchronized (this) {
                if(mapDao == null) {
                    mapDao = new MapDaoImpl(this);
                }
                return mapDao;
            }
        }
    }


  /**
   * Builds the SQLite open helper from the configuration Room passes in; the anonymous delegate
   * below holds every schema step, and RoomOpenHelper decides which of them to call depending on
   * whether the file is new, older or current.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The integer given to the Delegate is the schema version; when the version stored in the file
    // is lower, RoomOpenHelper runs migrations, then onValidateSchema, before the database is
    // handed to callers.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(69) {
      // Runs on a newly created database file; every statement uses IF NOT EXISTS, so a table
      // already present is left as it is and any difference in it only shows up later in
      // onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by downloadUrl alone, so at most one record exists per URL and inserting a second
        // row with the same URL hits the key conflict. Of the 27 columns, install_posted is the
        // only INTEGER that may be NULL; every other INTEGER is NOT NULL, and every TEXT column
        // except downloadUrl may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadRecord` (`downloadUrl` TEXT NOT NULL, `appId` INTEGER NOT NULL, `aliasName` TEXT, `appVersion` TEXT, `appState` INTEGER NOT NULL, `packageName` TEXT, `md5` TEXT, `filePath` TEXT, `downloadFinishSize` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `downloadedTime` INTEGER NOT NULL, `lastOperateTime` INTEGER NOT NULL, `firstStartTime` INTEGER NOT NULL, `downloadEnvFlag` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `blockIndex` INTEGER NOT NULL, `startReason` INTEGER NOT NULL, `flag` TEXT, `resultHandle` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `mimeType` TEXT, `extra` TEXT, `otherBlock` TEXT, `groupState` INTEGER NOT NULL, `install_posted` INTEGER, `sync_url` TEXT, PRIMARY KEY(`downloadUrl`))");
        // Keyed by id with no AUTOINCREMENT, so the stored id is whatever value the writer
        // supplies; linkType is the only other NOT NULL column. FeatureBanner has the same six
        // columns in a different order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `deeplink` TEXT, `imageUrl` TEXT, `linkRelation` TEXT, `infoLink` TEXT, PRIMARY KEY(`id`))");
        // Same seven columns, types and key as FeatureCategory; only the table name differs, so a
        // row written to one never appears in the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER NOT NULL, `name` TEXT, `linkType` INTEGER NOT NULL, `linkRelation` TEXT, `imageUrl` TEXT, `deeplink` TEXT, `infoLink` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite assign id and keeps a counter in sqlite_sequence, so an id
        // freed by a delete is never handed out again. keyword is not unique, so the same search
        // term can occupy several rows that differ only in updateTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT, `updateTime` INTEGER NOT NULL)");
        // One row per packageName, since that TEXT column is the whole key; appId, updateTime and
        // updateLevel must be present, while versionName and appName may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UpdateRecord` (`packageName` TEXT NOT NULL, `appId` INTEGER NOT NULL, `versionName` TEXT, `updateTime` INTEGER NOT NULL, `updateLevel` INTEGER NOT NULL, `appName` TEXT, PRIMARY KEY(`packageName`))");
        // Keyed by id; specialTopicId, displayOrder, type, appId and updateTime are NOT NULL, so a
        // writer has to give each of them a value even when unused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HotWord` (`id` INTEGER NOT NULL, `hotwords` TEXT, `type` INTEGER NOT NULL, `appId` INTEGER NOT NULL, `tagIds` TEXT, `displayOrder` INTEGER NOT NULL, `pageName` TEXT, `updateTime` INTEGER NOT NULL, `link` TEXT, `specialTopicId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The widest of the early tables at 22 columns; the several id-list columns such as
        // app_id_list and app_rank_hot_id_list are stored as plain TEXT, so any list a DAO keeps
        // there has to be encoded into a single string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Topic` (`id` INTEGER NOT NULL, `text` TEXT, `subText` TEXT, `type` INTEGER NOT NULL, `isLandscape` INTEGER NOT NULL, `image` TEXT, `gameType` INTEGER NOT NULL, `displayOrder` INTEGER NOT NULL, `redirectType` INTEGER NOT NULL, `redirectValue` TEXT, `backgroundColor` TEXT, `colorDisplayType` INTEGER NOT NULL, `app_id_list` TEXT, `app_id_list_extra` TEXT, `tagId` INTEGER NOT NULL, `titleIconUrl` TEXT, `gameNameDisplayType` INTEGER NOT NULL, `moreRedirectType` INTEGER NOT NULL, `moreRedirectUrl` TEXT, `app_rank_hot_id_list` TEXT, `app_rank_top_id_list` TEXT, `app_rank_new_id_list` TEXT, PRIMARY KEY(`id`))");
        // sn is the AUTOINCREMENT key, separate from the nullable INTEGER column id; eventHash and
        // createTime are NOT NULL, so a row can lack id but must always carry a hash and a
        // creation time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`sn` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `uid` TEXT, `id` INTEGER, `eventHash` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        // id is AUTOINCREMENT, so rows are numbered by SQLite; pcc is a NOT NULL INTEGER while cn
        // and mcc are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cn` TEXT, `pcc` INTEGER NOT NULL, `mcc` TEXT)");
        // Keyed by packageName; gameApp is a NOT NULL INTEGER and extras is optional text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PackageTypeRecord` (`packageName` TEXT NOT NULL, `gameApp` INTEGER NOT NULL, `extras` TEXT, PRIMARY KEY(`packageName`))");
        // Keyed by id; category_id_list holds a list as TEXT and displayOrder is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryMenu` (`id` INTEGER NOT NULL, `iconUrl` TEXT, `name` TEXT, `category_id_list` TEXT, `displayOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The column named index is wrapped in backticks because INDEX is an SQL keyword; the same
        // quoting lets key, group and desc appear as column names elsewhere in this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tag` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `index` INTEGER NOT NULL, `categoryName` TEXT, PRIMARY KEY(`id`))");
        // Keyed by downloadId; unlike DownloadRecord, appId and totalSize here are nullable
        // INTEGERs, so a system download row can be stored before those values are known.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemDownloadRecord` (`downloadId` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadPath` TEXT, `md5` TEXT, `blockIndex` INTEGER NOT NULL, `packageName` TEXT, `appId` INTEGER, `versionCode` INTEGER NOT NULL, `versionName` TEXT, `startReason` INTEGER NOT NULL, `flag` TEXT, `networkTypes` INTEGER NOT NULL, `resultHandle` INTEGER NOT NULL, `downloadComplete` INTEGER NOT NULL, `totalSize` INTEGER, `retryCount` INTEGER NOT NULL, `allowedOverRoaming` INTEGER NOT NULL, `mimeType` TEXT, `extra` TEXT, PRIMARY KEY(`downloadId`))");
        // Composite key (appId, userId): the same app can have one row per user, so appId 7 with
        // users "a" and "b" gives two rows, while a second row for 7 and "a" conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reserve` (`appId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `token` TEXT, `reserved` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `posted` INTEGER NOT NULL, `packageName` TEXT, PRIMARY KEY(`appId`, `userId`))");
        // Keyed by id with 16 columns; praise, linkType, image_height and image_width are NOT NULL
        // INTEGERs, and the remaining columns are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Card` (`id` INTEGER NOT NULL, `imageUrl` TEXT, `linkRelation` TEXT, `linkType` INTEGER NOT NULL, `iconUrl` TEXT, `praise` INTEGER NOT NULL, `recommendations` TEXT, `gameName` TEXT, `deeplink` TEXT, `image_height` INTEGER NOT NULL, `image_width` INTEGER NOT NULL, `category` TEXT, `algo_info` TEXT, `rate` TEXT, `gaussianImageUrl` TEXT, `gamePackage` TEXT, PRIMARY KEY(`id`))");
        // Same column set as Banner, with linkRelation declared first; column order does not
        // affect the schema check because expected columns are looked up by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeatureBanner` (`linkRelation` TEXT, `id` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `deeplink` TEXT, `imageUrl` TEXT, `infoLink` TEXT, PRIMARY KEY(`id`))");
        // Mirrors Category exactly in columns and key; it is validated separately in
        // onValidateSchema, so a change to one table's DDL does not carry over to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeatureCategory` (`id` INTEGER NOT NULL, `name` TEXT, `linkType` INTEGER NOT NULL, `linkRelation` TEXT, `imageUrl` TEXT, `deeplink` TEXT, `infoLink` TEXT, PRIMARY KEY(`id`))");
        // Keyed by id; total and linkType are NOT NULL, and insert_section_json stores its content
        // as nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InsertSection` (`id` INTEGER NOT NULL, `title` TEXT, `total` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `linkRelation` TEXT, `remark` TEXT, `insert_section_json` TEXT, PRIMARY KEY(`id`))");
        // The key is the integer total, so the table holds at most one row per total value and
        // writing another row with the same total conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserRecommend` (`total` INTEGER NOT NULL, `recommend_item_json` TEXT, PRIMARY KEY(`total`))");
        // Keyed by the quoted index column; id here is nullable TEXT and not part of the key, so
        // two rows may share an id as long as their index differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeatureVHOrder` (`index` INTEGER NOT NULL, `tableName` TEXT, `id` TEXT, PRIMARY KEY(`index`))");
        // Keyed by cardId, so there is at most one praise row per card; all four columns are NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturePraise` (`cardId` INTEGER NOT NULL, `praiseNum` INTEGER NOT NULL, `posted` INTEGER NOT NULL, `theAction` INTEGER NOT NULL, PRIMARY KEY(`cardId`))");
        // id is AUTOINCREMENT while msgId is separate nullable TEXT with no uniqueness, so the
        // same msgId can be stored in more than one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationMsgTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` TEXT, `beenSent` INTEGER NOT NULL, `style` TEXT, `title` TEXT, `content` TEXT, `contentImg` TEXT, `uri` TEXT, `targetId` TEXT, `createTime` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `toUserId` TEXT)");
        // Keyed by the TEXT messageId, so each message has at most one status row; status is a NOT
        // NULL INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MsgStatusTable` (`messageId` TEXT NOT NULL, `userId` TEXT, `type` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        // Composite key (tag, postId): one post can appear under several tags, and within one tag
        // each postId appears once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostList` (`tag` TEXT NOT NULL, `postId` TEXT NOT NULL, `likedUserId` TEXT, `followUserId` TEXT, `bindUserId` TEXT, `updateTime` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`tag`, `postId`))");
        // Keyed by the TEXT id; of its 17 columns, createTime, likeNum, commentNum, status,
        // postType and challengeStatus are NOT NULL INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Post` (`id` TEXT NOT NULL, `authorId` TEXT, `authorName` TEXT, `authorAvatar` TEXT, `createTime` INTEGER NOT NULL, `textContent` TEXT, `imageContent` TEXT, `gameContent` TEXT, `likeNum` INTEGER NOT NULL, `commentNum` INTEGER NOT NULL, `status` INTEGER NOT NULL, `postType` INTEGER NOT NULL, `challengeStatus` INTEGER NOT NULL, `myRank` TEXT, `rankList` TEXT, `forum_id` TEXT, `contentId` TEXT, PRIMARY KEY(`id`))");
        // Three-part key (id, module, user_id), all NOT NULL TEXT, so the same tab id can be
        // stored once per module and user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab` (`id` TEXT NOT NULL, `module` TEXT NOT NULL, `user_id` TEXT NOT NULL, `type` TEXT, `name` TEXT, `icon` TEXT, `update_time` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`, `module`, `user_id`))");
        // Keyed by id with 13 columns; sequence is the only NOT NULL column besides the key, and
        // all colour and key values are nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuickAppTab` (`id` INTEGER NOT NULL, `name` TEXT, `key` TEXT, `imageUrl` TEXT, `namePreSelectColor` TEXT, `nameSelectedColor` TEXT, `startColor` TEXT, `endColor` TEXT, `selectedStartColor` TEXT, `selectedEndColor` TEXT, `sequence` INTEGER NOT NULL, `algo_info` TEXT, `abTest` TEXT, PRIMARY KEY(`id`))");
        // The key is declared as (flag, id) although id comes first in the column list; that key
        // order is what onValidateSchema expects, with flag at position 1 and id at position 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuickAppTabPrimaryKeys` (`id` INTEGER NOT NULL, `flag` TEXT NOT NULL, `isHot` INTEGER NOT NULL, `gaussianImageUrl` TEXT, `updateTime` INTEGER NOT NULL, `cornerType` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `playingNum` INTEGER, `bgPictureLink` TEXT, `algo_info` TEXT, PRIMARY KEY(`flag`, `id`))");
        // id is AUTOINCREMENT; skipType, createTime, effectiveTime, sendTime, sendCount, status
        // and showType are NOT NULL, and landing_json and conditions_json hold text that may be
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationCondition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` TEXT, `style` TEXT, `showStyle` TEXT, `title` TEXT, `content` TEXT, `contentImg` TEXT, `skipType` INTEGER NOT NULL, `uri` TEXT, `createTime` INTEGER NOT NULL, `effectiveTime` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `sendCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `showType` INTEGER NOT NULL, `landing_json` TEXT, `conditions_json` TEXT)");
        // Composite key (id, type), so the same id can hold one row for each type value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameRecommend` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `gaussianImageUrl` TEXT, `resourceType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `showCount` INTEGER NOT NULL, `algo_info` TEXT, `displayOrder` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))");
        // The table is named home in lower case; desc is quoted because DESC is an SQL keyword,
        // and sequence and updateTime are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home` (`id` TEXT NOT NULL, `type` TEXT, `subType` TEXT, `title` TEXT, `desc` TEXT, `bgUri` TEXT, `gaussianUri` TEXT, `updateTime` INTEGER NOT NULL, `contentType` TEXT, `sequence` INTEGER NOT NULL, `ids` TEXT, PRIMARY KEY(`id`))");
        // Keyed by TEXT id; member_num, post_num and belongs_official are NOT NULL INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forum` (`id` TEXT NOT NULL, `icon` TEXT, `name` TEXT, `associated_game_id` TEXT, `member_num` INTEGER NOT NULL, `post_num` INTEGER NOT NULL, `belongs_official` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite key (forum_id, type), so each forum has one row per type; update_time and
        // sequence are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forum_data_cache` (`forum_id` TEXT NOT NULL, `type` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`forum_id`, `type`))");
        // Three-part key (user_id, type, type_id) covers every column except update_time, so a row
        // exists at most once per user, type and target.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `following_record` (`user_id` TEXT NOT NULL, `type` TEXT NOT NULL, `type_id` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `type`, `type_id`))");
        // Key-value store: key is quoted and NOT NULL and forms the whole primary key, so each key
        // has one row, and value may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `map` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        // update_time carries DEFAULT 0, so an insert that leaves it out stores 0 rather than
        // failing the NOT NULL check; orientation, game_attribute, version_code, is_challenge and
        // download_priority are nullable INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `shelf_status` INTEGER NOT NULL, `resource_status` INTEGER NOT NULL, `package_name` TEXT, `name` TEXT, `icon` TEXT, `theme_pic` TEXT, `desc` TEXT, `introduction` TEXT, `size` INTEGER NOT NULL, `score` TEXT, `main_download_url` TEXT, `main_md5` TEXT, `obb_array` TEXT, `split_package_array` TEXT, `installs` INTEGER NOT NULL, `orientation` INTEGER, `game_attribute` INTEGER, `version_name` TEXT, `version_code` INTEGER, `update_time` INTEGER NOT NULL DEFAULT 0, `is_challenge` INTEGER, `info_link` TEXT, `download_priority` INTEGER, PRIMARY KEY(`id`))");
        // Keyed by package_name, so one notification record is kept per package; notify_time and
        // notify_num are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tpmsnotifyrecord` (`package_name` TEXT NOT NULL, `notify_time` INTEGER NOT NULL, `notify_num` INTEGER NOT NULL, PRIMARY KEY(`package_name`))");
        // Keyed by sequence, so each position holds exactly one row; bg_color, filter_installed
        // and button_style are nullable INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `for_you` (`sequence` INTEGER NOT NULL, `type` INTEGER NOT NULL, `group_id` TEXT, `algo_info` TEXT, `title` TEXT, `subTitle` TEXT, `title_icon` TEXT, `bg_color` INTEGER, `filter_installed` INTEGER, `update_time` INTEGER NOT NULL, `matrix` TEXT, `game_ids` TEXT, `category_title` TEXT, `more_redirect_type` INTEGER NOT NULL, `more_redirect_url` TEXT, `info_links` TEXT, `image_links` TEXT, `ad_json` TEXT, `button_style` INTEGER, PRIMARY KEY(`sequence`))");
        // With 35 columns this is the widest table; its key (module, group_id, game_id) lets one
        // game appear in many module and group combinations, but only once in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game_expansion` (`module` TEXT NOT NULL, `group_id` TEXT NOT NULL, `game_id` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `intelligent_id` TEXT, `label_name` TEXT, `label_icon` TEXT, `banner_url` TEXT, `tags` TEXT, `expr_id` TEXT, `welfare` TEXT, `algo_info` TEXT, `category` TEXT, `developer` TEXT, `heat_num` INTEGER NOT NULL, `corner_link` TEXT, `display_download_relevant_dialog` INTEGER NOT NULL, `player_num` INTEGER NOT NULL, `game_attribute` INTEGER, `is_hot` INTEGER NOT NULL, `corner_type` INTEGER NOT NULL, `cover` TEXT, `recommend_word` TEXT, `group_sequence` INTEGER NOT NULL, `group_name` TEXT, `download_sequence` INTEGER NOT NULL, `new_version_feature` TEXT, `is_carefully_chosen` INTEGER NOT NULL, `top_image_link` TEXT, `detail_background` TEXT, `rank_tag` TEXT, `is_show_google_tag` INTEGER NOT NULL, `game_key_info` TEXT, `cursor` INTEGER NOT NULL, `recommend_image` TEXT, PRIMARY KEY(`module`, `group_id`, `game_id`))");
        // Composite key (module, id), both TEXT; the quoted index column is an ordinary NOT NULL
        // INTEGER here and not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recycle_mark` (`module` TEXT NOT NULL, `id` TEXT NOT NULL, `data_hash` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`module`, `id`))");
        // Keyed by id; package_name, name and version_code may all be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DiscoverRedPointGame` (`id` INTEGER NOT NULL, `package_name` TEXT, `name` TEXT, `version_code` INTEGER, PRIMARY KEY(`id`))");
        // sort_index is declared first but is not part of the key; the key is (game_id, key), so
        // one game appears once per key value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuickTrending` (`sort_index` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `key` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`game_id`, `key`))");
        // Keyed by id; every other column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `installmsg` (`id` INTEGER NOT NULL, `package_name` TEXT, `name` TEXT, `icon` TEXT, `version_name` TEXT, `msg` TEXT, PRIMARY KEY(`id`))");
        // Keyed by the quoted TEXT key column; sort is the only other NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CpkRankExtra` (`key` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // deal_out and original_index default to 0, so inserts may omit them, while extra_index,
        // installed and orientation have no default and must always be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_now` (`id` INTEGER NOT NULL, `icon` TEXT, `deal_out` INTEGER NOT NULL DEFAULT 0, `original_index` INTEGER NOT NULL DEFAULT 0, `extra_index` INTEGER NOT NULL, `game_package` TEXT, `installed` INTEGER NOT NULL, `link` TEXT, `orientation` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // interval is quoted; startAt, endAt, priority, interval, gameId and createdAt are NOT
        // NULL, while last_show_time is a nullable INTEGER that can stay NULL until a time is
        // written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Popup` (`id` INTEGER NOT NULL, `image` TEXT, `mainTitle` TEXT, `mainTitleColor` INTEGER NOT NULL, `subTitle` TEXT, `subTitleColor` INTEGER NOT NULL, `cta` TEXT, `redirectType` INTEGER NOT NULL, `redirectValue` TEXT, `priority` INTEGER NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `gameId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `popupFloatingWidgetImageUrl` TEXT, `last_show_time` INTEGER, PRIMARY KEY(`id`))");
        // id is AUTOINCREMENT; group is quoted because GROUP is an SQL keyword, and duration_time,
        // start_time and end_time may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_action_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `game_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `action` TEXT, `duration_time` INTEGER, `start_time` INTEGER, `end_time` INTEGER, `group` TEXT, `action_id` TEXT, `action_type` TEXT)");
        // Keyed by TEXT id; create_time is NOT NULL, while game_id and game_type are nullable
        // INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shortcut` (`id` TEXT NOT NULL, `name` TEXT, `create_time` INTEGER NOT NULL, `game_id` INTEGER, `game_type` INTEGER, `icon` TEXT, `action_uri` TEXT, PRIMARY KEY(`id`))");
        // Keyed by package_name; mode, state and net_state are NOT NULL INTEGERs and play_tag is
        // optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CpkCache` (`package_name` TEXT NOT NULL, `mode` INTEGER NOT NULL, `state` INTEGER NOT NULL, `play_tag` TEXT, `net_state` INTEGER NOT NULL, PRIMARY KEY(`package_name`))");
        // Four-part key (game_id, country, start_time, end_time); user_id is nullable and outside
        // the key, so two rows with the same game, country, start and end times conflict whatever
        // user_id holds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_game_score` (`game_id` INTEGER NOT NULL, `user_id` TEXT, `type` INTEGER NOT NULL, `max_score` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `country` TEXT NOT NULL, PRIMARY KEY(`game_id`, `country`, `start_time`, `end_time`))");
        // Composite key (sequence, video_id), so one video can occupy several positions and each
        // position can hold several videos, but each pair appears once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `short_video` (`sequence` INTEGER NOT NULL, `algo_info` TEXT, `cover_img` TEXT, `category` TEXT, `uid` TEXT, `screen_type` INTEGER NOT NULL, `video_id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `tags` TEXT, `game_id` INTEGER NOT NULL, `video_list` TEXT, PRIMARY KEY(`sequence`, `video_id`))");
        // Keyed by id with 15 columns; the flags offline_first, is_ready, need_update and status,
        // and the counters md5_error_time and error_time, are all NOT NULL INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `h5_offline` (`id` INTEGER NOT NULL, `ac_name` TEXT, `download_url` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `link` TEXT, `md5` TEXT, `offline_first` INTEGER NOT NULL, `is_ready` INTEGER NOT NULL, `need_update` INTEGER NOT NULL, `status` INTEGER NOT NULL, `local_path` TEXT, `md5_error_time` INTEGER NOT NULL, `error_time` INTEGER NOT NULL, `old_md5` TEXT, PRIMARY KEY(`id`))");
        // Key order is (module, group, id) while id is declared first; update_time and sequence
        // default to 0, and data is nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonData` (`id` TEXT NOT NULL, `module` TEXT NOT NULL, `group` TEXT NOT NULL, `update_time` INTEGER NOT NULL DEFAULT 0, `sequence` INTEGER NOT NULL DEFAULT 0, `data` TEXT, PRIMARY KEY(`module`, `group`, `id`))");
        // Room's own bookkeeping table; it stores the schema identity that RoomOpenHelper reads
        // back on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row; the stored string must match
        // the first hash passed to RoomOpenHelper, or the open check fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c04db7c0d0ed65e3c79c47f36f734936')");
      }

      // Runs when Room falls back to a destructive migration; after every table is dropped,
      // RoomOpenHelper calls createAllTables to rebuild an empty schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // DROP TABLE IF EXISTS does not fail when a table is already gone, so a partly built file
        // can still be reset; the drops follow the same order as the creates.
        _db.execSQL("DROP TABLE IF EXISTS `DownloadRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `UpdateRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `HotWord`");
        _db.execSQL("DROP TABLE IF EXISTS `Topic`");
        _db.execSQL("DROP TABLE IF EXISTS `Event`");
        _db.execSQL("DROP TABLE IF EXISTS `PhoneCode`");
        _db.execSQL("DROP TABLE IF EXISTS `PackageTypeRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryMenu`");
        _db.execSQL("DROP TABLE IF EXISTS `Tag`");
        _db.execSQL("DROP TABLE IF EXISTS `SystemDownloadRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `Reserve`");
        _db.execSQL("DROP TABLE IF EXISTS `Card`");
        _db.execSQL("DROP TABLE IF EXISTS `FeatureBanner`");
        _db.execSQL("DROP TABLE IF EXISTS `FeatureCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `InsertSection`");
        _db.execSQL("DROP TABLE IF EXISTS `UserRecommend`");
        _db.execSQL("DROP TABLE IF EXISTS `FeatureVHOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `FeaturePraise`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationMsgTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MsgStatusTable`");
        _db.execSQL("DROP TABLE IF EXISTS `PostList`");
        _db.execSQL("DROP TABLE IF EXISTS `Post`");
        _db.execSQL("DROP TABLE IF EXISTS `tab`");
        _db.execSQL("DROP TABLE IF EXISTS `QuickAppTab`");
        _db.execSQL("DROP TABLE IF EXISTS `QuickAppTabPrimaryKeys`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationCondition`");
        _db.execSQL("DROP TABLE IF EXISTS `GameRecommend`");
        _db.execSQL("DROP TABLE IF EXISTS `home`");
        _db.execSQL("DROP TABLE IF EXISTS `forum`");
        _db.execSQL("DROP TABLE IF EXISTS `forum_data_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `following_record`");
        _db.execSQL("DROP TABLE IF EXISTS `map`");
        _db.execSQL("DROP TABLE IF EXISTS `game`");
        _db.execSQL("DROP TABLE IF EXISTS `tpmsnotifyrecord`");
        _db.execSQL("DROP TABLE IF EXISTS `for_you`");
        _db.execSQL("DROP TABLE IF EXISTS `game_expansion`");
        _db.execSQL("DROP TABLE IF EXISTS `recycle_mark`");
        _db.execSQL("DROP TABLE IF EXISTS `DiscoverRedPointGame`");
        _db.execSQL("DROP TABLE IF EXISTS `QuickTrending`");
        _db.execSQL("DROP TABLE IF EXISTS `installmsg`");
        _db.execSQL("DROP TABLE IF EXISTS `CpkRankExtra`");
        _db.execSQL("DROP TABLE IF EXISTS `play_now`");
        _db.execSQL("DROP TABLE IF EXISTS `Popup`");
        _db.execSQL("DROP TABLE IF EXISTS `user_action_record`");
        _db.execSQL("DROP TABLE IF EXISTS `shortcut`");
        _db.execSQL("DROP TABLE IF EXISTS `CpkCache`");
        _db.execSQL("DROP TABLE IF EXISTS `user_game_score`");
        _db.execSQL("DROP TABLE IF EXISTS `short_video`");
        _db.execSQL("DROP TABLE IF EXISTS `h5_offline`");
        // CommonData is the last table dropped; room_master_table is not dropped here, and
        // createAllTables later overwrites its single row.
        _db.execSQL("DROP TABLE IF EXISTS `CommonData`");
        // Callbacks are notified only after all tables are gone, so an onDestructiveMigration
        // handler sees an empty schema; a null callback list skips notification.
        if (AppDb_Impl.this.mCallbacks != null) {
          // The size is read once before the loop, and items are fetched by index rather than
          // through an iterator.
          int _size = AppDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, after createAllTables, on a newly created file; it only forwards the event to
      // each registered callback, in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDb_Impl.this.mCallbacks != null) {
          int _size = AppDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database on the instance before tracker setup and callbacks, so anything
        // they call through this object reaches this connection.
        AppDb_Impl.this.mDatabase = _db;
        // Sets up change tracking on this connection; callbacks run after it, so their onOpen can
        // already rely on invalidation being active.
        AppDb_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDb_Impl.this.mCallbacks != null) {
          int _size = AppDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step, DBUtil.dropFtsSyncTriggers removes the triggers Room uses to
      // keep FTS tables in sync, so migration statements are not blocked by them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares every table's expected layout with the layout read from the file and returns at
      // the first mismatch, so only the first differing table is reported. RoomOpenHelper treats a
      // false result as a failed migration and stops the open with an error that includes the
      // message built here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity is the column count: 27 here, matching the 27 columns in the
        // DownloadRecord DDL and the 27 entries below.
        final HashMap<String, TableInfo.Column> _columnsDownloadRecord = new HashMap<String, TableInfo.Column>(27);
        // The Column arguments are name, type affinity, NOT NULL flag, position in the primary key
        // (0 when not part of it), default value and origin; downloadUrl is position 1, the whole
        // single-column key.
        _columnsDownloadRecord.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", true, 1, null, 1));
        _columnsDownloadRecord.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("aliasName", new TableInfo.Column("aliasName", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("appState", new TableInfo.Column("appState", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("downloadFinishSize", new TableInfo.Column("downloadFinishSize", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("downloadedTime", new TableInfo.Column("downloadedTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("lastOperateTime", new TableInfo.Column("lastOperateTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("firstStartTime", new TableInfo.Column("firstStartTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("downloadEnvFlag", new TableInfo.Column("downloadEnvFlag", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("blockIndex", new TableInfo.Column("blockIndex", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("startReason", new TableInfo.Column("startReason", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("resultHandle", new TableInfo.Column("resultHandle", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("otherBlock", new TableInfo.Column("otherBlock", "TEXT", false, 0, null, 1));
        _columnsDownloadRecord.put("groupState", new TableInfo.Column("groupState", "INTEGER", true, 0, null, 1));
        _columnsDownloadRecord.put("install_posted", new TableInfo.Column("install_posted", "INTEGER", false, 0, null, 1));
        _columnsDownloadRecord.put("sync_url", new TableInfo.Column("sync_url", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected, so these sets are empty; any table that gains
        // one would need the expected sets updated as well.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadRecord = new TableInfo("DownloadRecord", _columnsDownloadRecord, _foreignKeysDownloadRecord, _indicesDownloadRecord);
        // TableInfo.read reads the table's actual columns, keys and indices from the open
        // database, so a table missing from the file also differs from the expected layout.
        final TableInfo _existingDownloadRecord = TableInfo.read(_db, "DownloadRecord");
        // A single differing property fails the check, such as a dropped NOT NULL or a changed
        // type.
        if (!_infoDownloadRecord.equals(_existingDownloadRecord)) {
          // The message names the table and its entity class, then prints expected and found
          // layouts, so both can be compared directly in the resulting error.
          return new RoomOpenHelper.ValidationResult(false, "DownloadRecord(net.calnevio.store.datamanager.table.DownloadRecordTable).\n"
                  + " Expected:\n" + _infoDownloadRecord + "\n"
                  + " Found:\n" + _existingDownloadRecord);
        }
        // Six expected columns for Banner; id is the only key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(6);
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBanner.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        _columnsBanner.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsBanner.put("linkRelation", new TableInfo.Column("linkRelation", "TEXT", false, 0, null, 1));
        _columnsBanner.put("infoLink", new TableInfo.Column("infoLink", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (!_infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "Banner(net.calnevio.store.datamanager.table.BannerTable).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // Seven columns for Category, checked independently from FeatureCategory even though both
        // declare the same layout.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCategory.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("linkRelation", new TableInfo.Column("linkRelation", "TEXT", false, 0, null, 1));
        _columnsCategory.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsCategory.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        _columnsCategory.put("infoLink", new TableInfo.Column("infoLink", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "Category(net.calnevio.store.datamanager.table.CategoryTable).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // SearchRecord expects three columns; the AUTOINCREMENT keyword is not part of this column
        // description, only id's type, NOT NULL flag and key position 1.
        final HashMap<String, TableInfo.Column> _columnsSearchRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchRecord.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, 1));
        _columnsSearchRecord.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchRecord = new TableInfo("SearchRecord", _columnsSearchRecord, _foreignKeysSearchRecord, _indicesSearchRecord);
        final TableInfo _existingSearchRecord = TableInfo.read(_db, "SearchRecord");
        if (!_infoSearchRecord.equals(_existingSearchRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchRecord(net.calnevio.store.datamanager.table.SearchRecordTable).\n"
                  + " Expected:\n" + _infoSearchRecord + "\n"
                  + " Found:\n" + _existingSearchRecord);
        }
        // UpdateRecord's key is the TEXT packageName, at position 1 with NOT NULL set.
        final HashMap<String, TableInfo.Column> _columnsUpdateRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsUpdateRecord.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
        _columnsUpdateRecord.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, 1));
        _columnsUpdateRecord.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, 1));
        _columnsUpdateRecord.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsUpdateRecord.put("updateLevel", new TableInfo.Column("updateLevel", "INTEGER", true, 0, null, 1));
        _columnsUpdateRecord.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpdateRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpdateRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUpdateRecord = new TableInfo("UpdateRecord", _columnsUpdateRecord, _foreignKeysUpdateRecord, _indicesUpdateRecord);
        final TableInfo _existingUpdateRecord = TableInfo.read(_db, "UpdateRecord");
        if (!_infoUpdateRecord.equals(_existingUpdateRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "UpdateRecord(net.calnevio.store.datamanager.table.UpdateRecordTable).\n"
                  + " Expected:\n" + _infoUpdateRecord + "\n"
                  + " Found:\n" + _existingUpdateRecord);
        }
        // Ten columns for HotWord; only hotwords, tagIds, pageName and link are expected to allow
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsHotWord = new HashMap<String, TableInfo.Column>(10);
        _columnsHotWord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHotWord.put("hotwords", new TableInfo.Column("hotwords", "TEXT", false, 0, null, 1));
        _columnsHotWord.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsHotWord.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, 1));
        _columnsHotWord.put("tagIds", new TableInfo.Column("tagIds", "TEXT", false, 0, null, 1));
        _columnsHotWord.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", true, 0, null, 1));
        _columnsHotWord.put("pageName", new TableInfo.Column("pageName", "TEXT", false, 0, null, 1));
        _columnsHotWord.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsHotWord.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsHotWord.put("specialTopicId", new TableInfo.Column("specialTopicId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotWord = new TableInfo("HotWord", _columnsHotWord, _foreignKeysHotWord, _indicesHotWord);
        final TableInfo _existingHotWord = TableInfo.read(_db, "HotWord");
        if (!_infoHotWord.equals(_existingHotWord)) {
          return new RoomOpenHelper.ValidationResult(false, "HotWord(net.calnevio.store.datamanager.table.HotWordTable).\n"
                  + " Expected:\n" + _infoHotWord + "\n"
                  + " Found:\n" + _existingHotWord);
        }
        // Topic expects 22 columns; a column added to the DDL without a matching entry here would
        // show up in Found but not in Expected and fail the check.
        final HashMap<String, TableInfo.Column> _columnsTopic = new HashMap<String, TableInfo.Column>(22);
        _columnsTopic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTopic.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsTopic.put("subText", new TableInfo.Column("subText", "TEXT", false, 0, null, 1));
        _columnsTopic.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("isLandscape", new TableInfo.Column("isLandscape", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsTopic.put("gameType", new TableInfo.Column("gameType", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("redirectType", new TableInfo.Column("redirectType", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("redirectValue", new TableInfo.Column("redirectValue", "TEXT", false, 0, null, 1));
        _columnsTopic.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, 1));
        _columnsTopic.put("colorDisplayType", new TableInfo.Column("colorDisplayType", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("app_id_list", new TableInfo.Column("app_id_list", "TEXT", false, 0, null, 1));
        _columnsTopic.put("app_id_list_extra", new TableInfo.Column("app_id_list_extra", "TEXT", false, 0, null, 1));
        _columnsTopic.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("titleIconUrl", new TableInfo.Column("titleIconUrl", "TEXT", false, 0, null, 1));
        _columnsTopic.put("gameNameDisplayType", new TableInfo.Column("gameNameDisplayType", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("moreRedirectType", new TableInfo.Column("moreRedirectType", "INTEGER", true, 0, null, 1));
        _columnsTopic.put("moreRedirectUrl", new TableInfo.Column("moreRedirectUrl", "TEXT", false, 0, null, 1));
        _columnsTopic.put("app_rank_hot_id_list", new TableInfo.Column("app_rank_hot_id_list", "TEXT", false, 0, null, 1));
        _columnsTopic.put("app_rank_top_id_list", new TableInfo.Column("app_rank_top_id_list", "TEXT", false, 0, null, 1));
        _columnsTopic.put("app_rank_new_id_list", new TableInfo.Column("app_rank_new_id_list", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopic = new TableInfo("Topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
        final TableInfo _existingTopic = TableInfo.read(_db, "Topic");
        if (!_infoTopic.equals(_existingTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "Topic(net.calnevio.store.datamanager.table.TopicTable).\n"
                  + " Expected:\n" + _infoTopic + "\n"
                  + " Found:\n" + _existingTopic);
        }
        // Event's key column is sn at position 1, while id is expected as a nullable INTEGER
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(6);
        _columnsEvent.put("sn", new TableInfo.Column("sn", "INTEGER", true, 1, null, 1));
        _columnsEvent.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, 1));
        _columnsEvent.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        // notNull is false here, which must agree with the DDL where id lacks NOT NULL; adding NOT
        // NULL there without changing this flag would fail validation.
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsEvent.put("eventHash", new TableInfo.Column("eventHash", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "Event");
        if (!_infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "Event(net.calnevio.store.datamanager.table.EventTable).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // PhoneCode expects four columns with id as the single key.
        final HashMap<String, TableInfo.Column> _columnsPhoneCode = new HashMap<String, TableInfo.Column>(4);
        _columnsPhoneCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPhoneCode.put("cn", new TableInfo.Column("cn", "TEXT", false, 0, null, 1));
        _columnsPhoneCode.put("pcc", new TableInfo.Column("pcc", "INTEGER", true, 0, null, 1));
        _columnsPhoneCode.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneCode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneCode = new TableInfo("PhoneCode", _columnsPhoneCode, _foreignKeysPhoneCode, _indicesPhoneCode);
        final TableInfo _existingPhoneCode = TableInfo.read(_db, "PhoneCode");
        if (!_infoPhoneCode.equals(_existingPhoneCode)) {
          return new RoomOpenHelper.ValidationResult(false, "PhoneCode(net.calnevio.store.datamanager.table.PhoneCodeTable).\n"
                  + " Expected:\n" + _infoPhoneCode + "\n"
                  + " Found:\n" + _existingPhoneCode);
        }
        // PackageTypeRecord: three columns keyed by packageName.
        final HashMap<String, TableInfo.Column> _columnsPackageTypeRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsPackageTypeRecord.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
        _columnsPackageTypeRecord.put("gameApp", new TableInfo.Column("gameApp", "INTEGER", true, 0, null, 1));
        _columnsPackageTypeRecord.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackageTypeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPackageTypeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPackageTypeRecord = new TableInfo("PackageTypeRecord", _columnsPackageTypeRecord, _foreignKeysPackageTypeRecord, _indicesPackageTypeRecord);
        final TableInfo _existingPackageTypeRecord = TableInfo.read(_db, "PackageTypeRecord");
        if (!_infoPackageTypeRecord.equals(_existingPackageTypeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "PackageTypeRecord(net.calnevio.store.datamanager.table.PackageTypeRecordTable).\n"
                  + " Expected:\n" + _infoPackageTypeRecord + "\n"
                  + " Found:\n" + _existingPackageTypeRecord);
        }
        // CategoryMenu: five columns keyed by id; only displayOrder besides the key is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCategoryMenu = new HashMap<String, TableInfo.Column>(5);
        _columnsCategoryMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategoryMenu.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        _columnsCategoryMenu.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCategoryMenu.put("category_id_list", new TableInfo.Column("category_id_list", "TEXT", false, 0, null, 1));
        _columnsCategoryMenu.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryMenu = new TableInfo("CategoryMenu", _columnsCategoryMenu, _foreignKeysCategoryMenu, _indicesCategoryMenu);
        final TableInfo _existingCategoryMenu = TableInfo.read(_db, "CategoryMenu");
        if (!_infoCategoryMenu.equals(_existingCategoryMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoryMenu(net.calnevio.store.datamanager.table.CategoryMenuTable).\n"
                  + " Expected:\n" + _infoCategoryMenu + "\n"
                  + " Found:\n" + _existingCategoryMenu);
        }
        // Tag: five columns; the column literally named index is expected as a NOT NULL INTEGER
        // with key position 0.
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(5);
        _columnsTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTag.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsTag.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTag.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
        _columnsTag.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTag = new TableInfo("Tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(_db, "Tag");
        if (!_infoTag.equals(_existingTag)) {
          return new RoomOpenHelper.ValidationResult(false, "Tag(net.calnevio.store.datamanager.table.TagTable).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // Nineteen columns for SystemDownloadRecord, with appId and totalSize expected as nullable
        // INTEGERs.
        final HashMap<String, TableInfo.Column> _columnsSystemDownloadRecord = new HashMap<String, TableInfo.Column>(19);
        _columnsSystemDownloadRecord.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, 1));
        _columnsSystemDownloadRecord.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("blockIndex", new TableInfo.Column("blockIndex", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("appId", new TableInfo.Column("appId", "INTEGER", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("startReason", new TableInfo.Column("startReason", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("networkTypes", new TableInfo.Column("networkTypes", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("resultHandle", new TableInfo.Column("resultHandle", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("downloadComplete", new TableInfo.Column("downloadComplete", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("allowedOverRoaming", new TableInfo.Column("allowedOverRoaming", "INTEGER", true, 0, null, 1));
        _columnsSystemDownloadRecord.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, 1));
        _columnsSystemDownloadRecord.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemDownloadRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemDownloadRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemDownloadRecord = new TableInfo("SystemDownloadRecord", _columnsSystemDownloadRecord, _foreignKeysSystemDownloadRecord, _indicesSystemDownloadRecord);
        final TableInfo _existingSystemDownloadRecord = TableInfo.read(_db, "SystemDownloadRecord");
        if (!_infoSystemDownloadRecord.equals(_existingSystemDownloadRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "SystemDownloadRecord(net.calnevio.store.datamanager.table.SystemDownloadRecordTable).\n"
                  + " Expected:\n" + _infoSystemDownloadRecord + "\n"
                  + " Found:\n" + _existingSystemDownloadRecord);
        }
        // Reserve's key spans two columns, so appId carries position 1 and userId position 2,
        // matching PRIMARY KEY(appId, userId).
        final HashMap<String, TableInfo.Column> _columnsReserve = new HashMap<String, TableInfo.Column>(7);
        _columnsReserve.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1, null, 1));
        // Position 2 places userId second in the composite key; swapping the positions would
        // describe a different key and fail validation.
        _columnsReserve.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsReserve.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsReserve.put("reserved", new TableInfo.Column("reserved", "INTEGER", true, 0, null, 1));
        _columnsReserve.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsReserve.put("posted", new TableInfo.Column("posted", "INTEGER", true, 0, null, 1));
        _columnsReserve.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReserve = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReserve = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReserve = new TableInfo("Reserve", _columnsReserve, _foreignKeysReserve, _indicesReserve);
        final TableInfo _existingReserve = TableInfo.read(_db, "Reserve");
        if (!_infoReserve.equals(_existingReserve)) {
          return new RoomOpenHelper.ValidationResult(false, "Reserve(net.calnevio.store.datamanager.table.ReserveTable).\n"
                  + " Expected:\n" + _infoReserve + "\n"
                  + " Found:\n" + _existingReserve);
        }
        // Card: sixteen columns keyed by id.
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(16);
        _columnsCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCard.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsCard.put("linkRelation", new TableInfo.Column("linkRelation", "TEXT", false, 0, null, 1));
        _columnsCard.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
        _columnsCard.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        _columnsCard.put("praise", new TableInfo.Column("praise", "INTEGER", true, 0, null, 1));
        _columnsCard.put("recommendations", new TableInfo.Column("recommendations", "TEXT", false, 0, null, 1));
        _columnsCard.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0, null, 1));
        _columnsCard.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        _columnsCard.put("image_height", new TableInfo.Column("image_height", "INTEGER", true, 0, null, 1));
        _columnsCard.put("image_width", new TableInfo.Column("image_width", "INTEGER", true, 0, null, 1));
        _columnsCard.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsCard.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        _columnsCard.put("rate", new TableInfo.Column("rate", "TEXT", false, 0, null, 1));
        _columnsCard.put("gaussianImageUrl", new TableInfo.Column("gaussianImageUrl", "TEXT", false, 0, null, 1));
        _columnsCard.put("gamePackage", new TableInfo.Column("gamePackage", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("Card", _columnsCard, _foreignKeysCard, _indicesCard);
        final TableInfo _existingCard = TableInfo.read(_db, "Card");
        if (!_infoCard.equals(_existingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "Card(net.calnevio.store.datamanager.table.CardTable).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        // FeatureBanner's expected columns are inserted in DDL order, but because lookup is by
        // name, the order of these puts does not matter.
        final HashMap<String, TableInfo.Column> _columnsFeatureBanner = new HashMap<String, TableInfo.Column>(6);
        _columnsFeatureBanner.put("linkRelation", new TableInfo.Column("linkRelation", "TEXT", false, 0, null, 1));
        _columnsFeatureBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeatureBanner.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
        _columnsFeatureBanner.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        _columnsFeatureBanner.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsFeatureBanner.put("infoLink", new TableInfo.Column("infoLink", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatureBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatureBanner = new TableInfo("FeatureBanner", _columnsFeatureBanner, _foreignKeysFeatureBanner, _indicesFeatureBanner);
        final TableInfo _existingFeatureBanner = TableInfo.read(_db, "FeatureBanner");
        if (!_infoFeatureBanner.equals(_existingFeatureBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "FeatureBanner(net.calnevio.store.datamanager.table.FeatureBannerTable).\n"
                  + " Expected:\n" + _infoFeatureBanner + "\n"
                  + " Found:\n" + _existingFeatureBanner);
        }
        // FeatureCategory: the same seven columns as Category, validated as a separate table.
        final HashMap<String, TableInfo.Column> _columnsFeatureCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsFeatureCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeatureCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFeatureCategory.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
        _columnsFeatureCategory.put("linkRelation", new TableInfo.Column("linkRelation", "TEXT", false, 0, null, 1));
        _columnsFeatureCategory.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsFeatureCategory.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        _columnsFeatureCategory.put("infoLink", new TableInfo.Column("infoLink", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatureCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatureCategory = new TableInfo("FeatureCategory", _columnsFeatureCategory, _foreignKeysFeatureCategory, _indicesFeatureCategory);
        final TableInfo _existingFeatureCategory = TableInfo.read(_db, "FeatureCategory");
        if (!_infoFeatureCategory.equals(_existingFeatureCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "FeatureCategory(net.calnevio.store.datamanager.table.FeatureCategoryTable).\n"
                  + " Expected:\n" + _infoFeatureCategory + "\n"
                  + " Found:\n" + _existingFeatureCategory);
        }
        // InsertSection: seven columns keyed by id, with total and linkType NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsInsertSection = new HashMap<String, TableInfo.Column>(7);
        _columnsInsertSection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInsertSection.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsInsertSection.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
        _columnsInsertSection.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
        _columnsInsertSection.put("linkRelation", new TableInfo.Column("linkRelation", "TEXT", false, 0, null, 1));
        _columnsInsertSection.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
        _columnsInsertSection.put("insert_section_json", new TableInfo.Column("insert_section_json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsertSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInsertSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsertSection = new TableInfo("InsertSection", _columnsInsertSection, _foreignKeysInsertSection, _indicesInsertSection);
        final TableInfo _existingInsertSection = TableInfo.read(_db, "InsertSection");
        if (!_infoInsertSection.equals(_existingInsertSection)) {
          return new RoomOpenHelper.ValidationResult(false, "InsertSection(net.calnevio.store.datamanager.table.InsertSectionTable).\n"
                  + " Expected:\n" + _infoInsertSection + "\n"
                  + " Found:\n" + _existingInsertSection);
        }
        // UserRecommend has two columns, and total alone is the key at position 1.
        final HashMap<String, TableInfo.Column> _columnsUserRecommend = new HashMap<String, TableInfo.Column>(2);
        _columnsUserRecommend.put("total", new TableInfo.Column("total", "INTEGER", true, 1, null, 1));
        _columnsUserRecommend.put("recommend_item_json", new TableInfo.Column("recommend_item_json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRecommend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRecommend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRecommend = new TableInfo("UserRecommend", _columnsUserRecommend, _foreignKeysUserRecommend, _indicesUserRecommend);
        final TableInfo _existingUserRecommend = TableInfo.read(_db, "UserRecommend");
        if (!_infoUserRecommend.equals(_existingUserRecommend)) {
          return new RoomOpenHelper.ValidationResult(false, "UserRecommend(net.calnevio.store.datamanager.table.UserRecommendTable).\n"
                  + " Expected:\n" + _infoUserRecommend + "\n"
                  + " Found:\n" + _existingUserRecommend);
        }
        // FeatureVHOrder's key is the column named index; tableName and id are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsFeatureVHOrder = new HashMap<String, TableInfo.Column>(3);
        _columnsFeatureVHOrder.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsFeatureVHOrder.put("tableName", new TableInfo.Column("tableName", "TEXT", false, 0, null, 1));
        _columnsFeatureVHOrder.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureVHOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatureVHOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatureVHOrder = new TableInfo("FeatureVHOrder", _columnsFeatureVHOrder, _foreignKeysFeatureVHOrder, _indicesFeatureVHOrder);
        final TableInfo _existingFeatureVHOrder = TableInfo.read(_db, "FeatureVHOrder");
        if (!_infoFeatureVHOrder.equals(_existingFeatureVHOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "FeatureVHOrder(net.calnevio.store.datamanager.table.FeatureVHOrderTable).\n"
                  + " Expected:\n" + _infoFeatureVHOrder + "\n"
                  + " Found:\n" + _existingFeatureVHOrder);
        }
        // FeaturePraise: four NOT NULL INTEGER columns keyed by cardId.
        final HashMap<String, TableInfo.Column> _columnsFeaturePraise = new HashMap<String, TableInfo.Column>(4);
        _columnsFeaturePraise.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 1, null, 1));
        _columnsFeaturePraise.put("praiseNum", new TableInfo.Column("praiseNum", "INTEGER", true, 0, null, 1));
        _columnsFeaturePraise.put("posted", new TableInfo.Column("posted", "INTEGER", true, 0, null, 1));
        _columnsFeaturePraise.put("theAction", new TableInfo.Column("theAction", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturePraise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturePraise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturePraise = new TableInfo("FeaturePraise", _columnsFeaturePraise, _foreignKeysFeaturePraise, _indicesFeaturePraise);
        final TableInfo _existingFeaturePraise = TableInfo.read(_db, "FeaturePraise");
        if (!_infoFeaturePraise.equals(_existingFeaturePraise)) {
          return new RoomOpenHelper.ValidationResult(false, "FeaturePraise(net.calnevio.store.datamanager.table.PraiseCardTable).\n"
                  + " Expected:\n" + _infoFeaturePraise + "\n"
                  + " Found:\n" + _existingFeaturePraise);
        }
        // NotificationMsgTable: twelve columns, with the AUTOINCREMENT id as the key.
        final HashMap<String, TableInfo.Column> _columnsNotificationMsgTable = new HashMap<String, TableInfo.Column>(12);
        _columnsNotificationMsgTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotificationMsgTable.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("beenSent", new TableInfo.Column("beenSent", "INTEGER", true, 0, null, 1));
        _columnsNotificationMsgTable.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("contentImg", new TableInfo.Column("contentImg", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, 1));
        _columnsNotificationMsgTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationMsgTable.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationMsgTable.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationMsgTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationMsgTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationMsgTable = new TableInfo("NotificationMsgTable", _columnsNotificationMsgTable, _foreignKeysNotificationMsgTable, _indicesNotificationMsgTable);
        final TableInfo _existingNotificationMsgTable = TableInfo.read(_db, "NotificationMsgTable");
        if (!_infoNotificationMsgTable.equals(_existingNotificationMsgTable)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationMsgTable(net.calnevio.store.datamanager.table.NotificationMsgTable).\n"
                  + " Expected:\n" + _infoNotificationMsgTable + "\n"
                  + " Found:\n" + _existingNotificationMsgTable);
        }
        // MsgStatusTable: four columns keyed by the TEXT messageId.
        final HashMap<String, TableInfo.Column> _columnsMsgStatusTable = new HashMap<String, TableInfo.Column>(4);
        _columnsMsgStatusTable.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, 1));
        _columnsMsgStatusTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsMsgStatusTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMsgStatusTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgStatusTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgStatusTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgStatusTable = new TableInfo("MsgStatusTable", _columnsMsgStatusTable, _foreignKeysMsgStatusTable, _indicesMsgStatusTable);
        final TableInfo _existingMsgStatusTable = TableInfo.read(_db, "MsgStatusTable");
        if (!_infoMsgStatusTable.equals(_existingMsgStatusTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MsgStatusTable(net.calnevio.store.datamanager.table.MsgStatusTable).\n"
                  + " Expected:\n" + _infoMsgStatusTable + "\n"
                  + " Found:\n" + _existingMsgStatusTable);
        }
        // PostList's two-column key puts tag at position 1 and postId at position 2.
        final HashMap<String, TableInfo.Column> _columnsPostList = new HashMap<String, TableInfo.Column>(7);
        _columnsPostList.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
        _columnsPostList.put("postId", new TableInfo.Column("postId", "TEXT", true, 2, null, 1));
        _columnsPostList.put("likedUserId", new TableInfo.Column("likedUserId", "TEXT", false, 0, null, 1));
        _columnsPostList.put("followUserId", new TableInfo.Column("followUserId", "TEXT", false, 0, null, 1));
        _columnsPostList.put("bindUserId", new TableInfo.Column("bindUserId", "TEXT", false, 0, null, 1));
        _columnsPostList.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsPostList.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostList = new TableInfo("PostList", _columnsPostList, _foreignKeysPostList, _indicesPostList);
        final TableInfo _existingPostList = TableInfo.read(_db, "PostList");
        if (!_infoPostList.equals(_existingPostList)) {
          return new RoomOpenHelper.ValidationResult(false, "PostList(net.calnevio.store.datamanager.table.PostListTable).\n"
                  + " Expected:\n" + _infoPostList + "\n"
                  + " Found:\n" + _existingPostList);
        }
        // Post: seventeen columns keyed by the TEXT id.
        final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(17);
        _columnsPost.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPost.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0, null, 1));
        _columnsPost.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, 1));
        _columnsPost.put("authorAvatar", new TableInfo.Column("authorAvatar", "TEXT", false, 0, null, 1));
        _columnsPost.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsPost.put("textContent", new TableInfo.Column("textContent", "TEXT", false, 0, null, 1));
        _columnsPost.put("imageContent", new TableInfo.Column("imageContent", "TEXT", false, 0, null, 1));
        _columnsPost.put("gameContent", new TableInfo.Column("gameContent", "TEXT", false, 0, null, 1));
        _columnsPost.put("likeNum", new TableInfo.Column("likeNum", "INTEGER", true, 0, null, 1));
        _columnsPost.put("commentNum", new TableInfo.Column("commentNum", "INTEGER", true, 0, null, 1));
        _columnsPost.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsPost.put("postType", new TableInfo.Column("postType", "INTEGER", true, 0, null, 1));
        _columnsPost.put("challengeStatus", new TableInfo.Column("challengeStatus", "INTEGER", true, 0, null, 1));
        _columnsPost.put("myRank", new TableInfo.Column("myRank", "TEXT", false, 0, null, 1));
        _columnsPost.put("rankList", new TableInfo.Column("rankList", "TEXT", false, 0, null, 1));
        _columnsPost.put("forum_id", new TableInfo.Column("forum_id", "TEXT", false, 0, null, 1));
        _columnsPost.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPost = new TableInfo("Post", _columnsPost, _foreignKeysPost, _indicesPost);
        final TableInfo _existingPost = TableInfo.read(_db, "Post");
        if (!_infoPost.equals(_existingPost)) {
          return new RoomOpenHelper.ValidationResult(false, "Post(net.calnevio.store.datamanager.table.PostTable).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        // tab's three-column key runs id, module, user_id at positions 1, 2 and 3.
        final HashMap<String, TableInfo.Column> _columnsTab = new HashMap<String, TableInfo.Column>(8);
        _columnsTab.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTab.put("module", new TableInfo.Column("module", "TEXT", true, 2, null, 1));
        _columnsTab.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 3, null, 1));
        _columnsTab.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsTab.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTab.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsTab.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        _columnsTab.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTab = new TableInfo("tab", _columnsTab, _foreignKeysTab, _indicesTab);
        final TableInfo _existingTab = TableInfo.read(_db, "tab");
        if (!_infoTab.equals(_existingTab)) {
          return new RoomOpenHelper.ValidationResult(false, "tab(net.calnevio.store.datamanager.table.TabTable).\n"
                  + " Expected:\n" + _infoTab + "\n"
                  + " Found:\n" + _existingTab);
        }
        // QuickAppTab: thirteen columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsQuickAppTab = new HashMap<String, TableInfo.Column>(13);
        _columnsQuickAppTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuickAppTab.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("namePreSelectColor", new TableInfo.Column("namePreSelectColor", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("nameSelectedColor", new TableInfo.Column("nameSelectedColor", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("startColor", new TableInfo.Column("startColor", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("endColor", new TableInfo.Column("endColor", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("selectedStartColor", new TableInfo.Column("selectedStartColor", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("selectedEndColor", new TableInfo.Column("selectedEndColor", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsQuickAppTab.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        _columnsQuickAppTab.put("abTest", new TableInfo.Column("abTest", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickAppTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuickAppTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuickAppTab = new TableInfo("QuickAppTab", _columnsQuickAppTab, _foreignKeysQuickAppTab, _indicesQuickAppTab);
        final TableInfo _existingQuickAppTab = TableInfo.read(_db, "QuickAppTab");
        if (!_infoQuickAppTab.equals(_existingQuickAppTab)) {
          return new RoomOpenHelper.ValidationResult(false, "QuickAppTab(net.calnevio.store.datamanager.table.QuickAppTabTable).\n"
                  + " Expected:\n" + _infoQuickAppTab + "\n"
                  + " Found:\n" + _existingQuickAppTab);
        }
        // Here id is put first but holds key position 2 and flag holds position 1, mirroring
        // PRIMARY KEY(flag, id) rather than declaration order.
        final HashMap<String, TableInfo.Column> _columnsQuickAppTabPrimaryKeys = new HashMap<String, TableInfo.Column>(10);
        _columnsQuickAppTabPrimaryKeys.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("flag", new TableInfo.Column("flag", "TEXT", true, 1, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("gaussianImageUrl", new TableInfo.Column("gaussianImageUrl", "TEXT", false, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("cornerType", new TableInfo.Column("cornerType", "INTEGER", true, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("playingNum", new TableInfo.Column("playingNum", "INTEGER", false, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("bgPictureLink", new TableInfo.Column("bgPictureLink", "TEXT", false, 0, null, 1));
        _columnsQuickAppTabPrimaryKeys.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickAppTabPrimaryKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuickAppTabPrimaryKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuickAppTabPrimaryKeys = new TableInfo("QuickAppTabPrimaryKeys", _columnsQuickAppTabPrimaryKeys, _foreignKeysQuickAppTabPrimaryKeys, _indicesQuickAppTabPrimaryKeys);
        final TableInfo _existingQuickAppTabPrimaryKeys = TableInfo.read(_db, "QuickAppTabPrimaryKeys");
        if (!_infoQuickAppTabPrimaryKeys.equals(_existingQuickAppTabPrimaryKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "QuickAppTabPrimaryKeys(net.calnevio.store.datamanager.table.QuickAppTabPrimaryKeysTable).\n"
                  + " Expected:\n" + _infoQuickAppTabPrimaryKeys + "\n"
                  + " Found:\n" + _existingQuickAppTabPrimaryKeys);
        }
        // NotificationCondition: seventeen columns with the AUTOINCREMENT id as key.
        final HashMap<String, TableInfo.Column> _columnsNotificationCondition = new HashMap<String, TableInfo.Column>(17);
        _columnsNotificationCondition.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotificationCondition.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("showStyle", new TableInfo.Column("showStyle", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("contentImg", new TableInfo.Column("contentImg", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("skipType", new TableInfo.Column("skipType", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("effectiveTime", new TableInfo.Column("effectiveTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("sendCount", new TableInfo.Column("sendCount", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("showType", new TableInfo.Column("showType", "INTEGER", true, 0, null, 1));
        _columnsNotificationCondition.put("landing_json", new TableInfo.Column("landing_json", "TEXT", false, 0, null, 1));
        _columnsNotificationCondition.put("conditions_json", new TableInfo.Column("conditions_json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationCondition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationCondition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationCondition = new TableInfo("NotificationCondition", _columnsNotificationCondition, _foreignKeysNotificationCondition, _indicesNotificationCondition);
        final TableInfo _existingNotificationCondition = TableInfo.read(_db, "NotificationCondition");
        if (!_infoNotificationCondition.equals(_existingNotificationCondition)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationCondition(net.calnevio.store.datamanager.table.NotificationConditionTable).\n"
                  + " Expected:\n" + _infoNotificationCondition + "\n"
                  + " Found:\n" + _existingNotificationCondition);
        }
        // GameRecommend's key is id at position 1 and type at position 2.
        final HashMap<String, TableInfo.Column> _columnsGameRecommend = new HashMap<String, TableInfo.Column>(8);
        _columnsGameRecommend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGameRecommend.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, 1));
        _columnsGameRecommend.put("gaussianImageUrl", new TableInfo.Column("gaussianImageUrl", "TEXT", false, 0, null, 1));
        _columnsGameRecommend.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 0, null, 1));
        _columnsGameRecommend.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsGameRecommend.put("showCount", new TableInfo.Column("showCount", "INTEGER", true, 0, null, 1));
        _columnsGameRecommend.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        _columnsGameRecommend.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameRecommend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameRecommend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameRecommend = new TableInfo("GameRecommend", _columnsGameRecommend, _foreignKeysGameRecommend, _indicesGameRecommend);
        final TableInfo _existingGameRecommend = TableInfo.read(_db, "GameRecommend");
        if (!_infoGameRecommend.equals(_existingGameRecommend)) {
          return new RoomOpenHelper.ValidationResult(false, "GameRecommend(net.calnevio.store.datamanager.table.GameRecommendTable).\n"
                  + " Expected:\n" + _infoGameRecommend + "\n"
                  + " Found:\n" + _existingGameRecommend);
        }
        // home: eleven columns keyed by the TEXT id.
        final HashMap<String, TableInfo.Column> _columnsHome = new HashMap<String, TableInfo.Column>(11);
        _columnsHome.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHome.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsHome.put("subType", new TableInfo.Column("subType", "TEXT", false, 0, null, 1));
        _columnsHome.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsHome.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsHome.put("bgUri", new TableInfo.Column("bgUri", "TEXT", false, 0, null, 1));
        _columnsHome.put("gaussianUri", new TableInfo.Column("gaussianUri", "TEXT", false, 0, null, 1));
        _columnsHome.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsHome.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
        _columnsHome.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsHome.put("ids", new TableInfo.Column("ids", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHome = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHome = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHome = new TableInfo("home", _columnsHome, _foreignKeysHome, _indicesHome);
        final TableInfo _existingHome = TableInfo.read(_db, "home");
        if (!_infoHome.equals(_existingHome)) {
          return new RoomOpenHelper.ValidationResult(false, "home(net.calnevio.store.datamanager.table.HomeTable).\n"
                  + " Expected:\n" + _infoHome + "\n"
                  + " Found:\n" + _existingHome);
        }
        // forum: seven columns keyed by the TEXT id.
        final HashMap<String, TableInfo.Column> _columnsForum = new HashMap<String, TableInfo.Column>(7);
        _columnsForum.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsForum.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsForum.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsForum.put("associated_game_id", new TableInfo.Column("associated_game_id", "TEXT", false, 0, null, 1));
        _columnsForum.put("member_num", new TableInfo.Column("member_num", "INTEGER", true, 0, null, 1));
        _columnsForum.put("post_num", new TableInfo.Column("post_num", "INTEGER", true, 0, null, 1));
        _columnsForum.put("belongs_official", new TableInfo.Column("belongs_official", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForum = new TableInfo("forum", _columnsForum, _foreignKeysForum, _indicesForum);
        final TableInfo _existingForum = TableInfo.read(_db, "forum");
        if (!_infoForum.equals(_existingForum)) {
          return new RoomOpenHelper.ValidationResult(false, "forum(net.calnevio.store.datamanager.table.ForumTable).\n"
                  + " Expected:\n" + _infoForum + "\n"
                  + " Found:\n" + _existingForum);
        }
        // forum_data_cache: key forum_id at position 1, type at position 2.
        final HashMap<String, TableInfo.Column> _columnsForumDataCache = new HashMap<String, TableInfo.Column>(4);
        _columnsForumDataCache.put("forum_id", new TableInfo.Column("forum_id", "TEXT", true, 1, null, 1));
        _columnsForumDataCache.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
        _columnsForumDataCache.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        _columnsForumDataCache.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForumDataCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForumDataCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForumDataCache = new TableInfo("forum_data_cache", _columnsForumDataCache, _foreignKeysForumDataCache, _indicesForumDataCache);
        final TableInfo _existingForumDataCache = TableInfo.read(_db, "forum_data_cache");
        if (!_infoForumDataCache.equals(_existingForumDataCache)) {
          return new RoomOpenHelper.ValidationResult(false, "forum_data_cache(net.calnevio.store.datamanager.table.ForumDataCacheTable).\n"
                  + " Expected:\n" + _infoForumDataCache + "\n"
                  + " Found:\n" + _existingForumDataCache);
        }
        // following_record: a three-part key, with update_time as the only column outside it.
        final HashMap<String, TableInfo.Column> _columnsFollowingRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsFollowingRecord.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsFollowingRecord.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
        _columnsFollowingRecord.put("type_id", new TableInfo.Column("type_id", "TEXT", true, 3, null, 1));
        _columnsFollowingRecord.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowingRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowingRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowingRecord = new TableInfo("following_record", _columnsFollowingRecord, _foreignKeysFollowingRecord, _indicesFollowingRecord);
        final TableInfo _existingFollowingRecord = TableInfo.read(_db, "following_record");
        if (!_infoFollowingRecord.equals(_existingFollowingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "following_record(net.calnevio.store.datamanager.table.FollowingRecordTable).\n"
                  + " Expected:\n" + _infoFollowingRecord + "\n"
                  + " Found:\n" + _existingFollowingRecord);
        }
        // map: two columns, with key at position 1 and value nullable.
        final HashMap<String, TableInfo.Column> _columnsMap = new HashMap<String, TableInfo.Column>(2);
        _columnsMap.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsMap.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMap = new TableInfo("map", _columnsMap, _foreignKeysMap, _indicesMap);
        final TableInfo _existingMap = TableInfo.read(_db, "map");
        if (!_infoMap.equals(_existingMap)) {
          return new RoomOpenHelper.ValidationResult(false, "map(net.calnevio.store.datamanager.table.MapTable).\n"
                  + " Expected:\n" + _infoMap + "\n"
                  + " Found:\n" + _existingMap);
        }
        // game expects 25 columns; update_time is the only one with a default.
        final HashMap<String, TableInfo.Column> _columnsGame = new HashMap<String, TableInfo.Column>(25);
        _columnsGame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGame.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsGame.put("shelf_status", new TableInfo.Column("shelf_status", "INTEGER", true, 0, null, 1));
        _columnsGame.put("resource_status", new TableInfo.Column("resource_status", "INTEGER", true, 0, null, 1));
        _columnsGame.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsGame.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsGame.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsGame.put("theme_pic", new TableInfo.Column("theme_pic", "TEXT", false, 0, null, 1));
        _columnsGame.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsGame.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0, null, 1));
        _columnsGame.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsGame.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, 1));
        _columnsGame.put("main_download_url", new TableInfo.Column("main_download_url", "TEXT", false, 0, null, 1));
        _columnsGame.put("main_md5", new TableInfo.Column("main_md5", "TEXT", false, 0, null, 1));
        _columnsGame.put("obb_array", new TableInfo.Column("obb_array", "TEXT", false, 0, null, 1));
        _columnsGame.put("split_package_array", new TableInfo.Column("split_package_array", "TEXT", false, 0, null, 1));
        _columnsGame.put("installs", new TableInfo.Column("installs", "INTEGER", true, 0, null, 1));
        _columnsGame.put("orientation", new TableInfo.Column("orientation", "INTEGER", false, 0, null, 1));
        _columnsGame.put("game_attribute", new TableInfo.Column("game_attribute", "INTEGER", false, 0, null, 1));
        _columnsGame.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, 1));
        _columnsGame.put("version_code", new TableInfo.Column("version_code", "INTEGER", false, 0, null, 1));
        // The default "0" matches DEFAULT 0 in the DDL; changing the default in one place without
        // the other would make this table fail the check.
        _columnsGame.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1));
        _columnsGame.put("is_challenge", new TableInfo.Column("is_challenge", "INTEGER", false, 0, null, 1));
        _columnsGame.put("info_link", new TableInfo.Column("info_link", "TEXT", false, 0, null, 1));
        _columnsGame.put("download_priority", new TableInfo.Column("download_priority", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGame = new TableInfo("game", _columnsGame, _foreignKeysGame, _indicesGame);
        final TableInfo _existingGame = TableInfo.read(_db, "game");
        if (!_infoGame.equals(_existingGame)) {
          return new RoomOpenHelper.ValidationResult(false, "game(net.calnevio.store.datamanager.table.GameTable).\n"
                  + " Expected:\n" + _infoGame + "\n"
                  + " Found:\n" + _existingGame);
        }
        // tpmsnotifyrecord: three columns keyed by package_name.
        final HashMap<String, TableInfo.Column> _columnsTpmsNotifyRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsTpmsNotifyRecord.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, 1));
        _columnsTpmsNotifyRecord.put("notify_time", new TableInfo.Column("notify_time", "INTEGER", true, 0, null, 1));
        _columnsTpmsNotifyRecord.put("notify_num", new TableInfo.Column("notify_num", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTpmsNotifyRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTpmsNotifyRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTpmsNotifyRecord = new TableInfo("tpmsnotifyrecord", _columnsTpmsNotifyRecord, _foreignKeysTpmsNotifyRecord, _indicesTpmsNotifyRecord);
        final TableInfo _existingTpmsNotifyRecord = TableInfo.read(_db, "tpmsnotifyrecord");
        if (!_infoTpmsNotifyRecord.equals(_existingTpmsNotifyRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "tpmsnotifyrecord(net.calnevio.store.datamanager.table.TpmsNotifyRecordTable).\n"
                  + " Expected:\n" + _infoTpmsNotifyRecord + "\n"
                  + " Found:\n" + _existingTpmsNotifyRecord);
        }
        // for_you: nineteen columns keyed by sequence at position 1.
        final HashMap<String, TableInfo.Column> _columnsForYou = new HashMap<String, TableInfo.Column>(19);
        _columnsForYou.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 1, null, 1));
        _columnsForYou.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsForYou.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
        _columnsForYou.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        _columnsForYou.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsForYou.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsForYou.put("title_icon", new TableInfo.Column("title_icon", "TEXT", false, 0, null, 1));
        _columnsForYou.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", false, 0, null, 1));
        _columnsForYou.put("filter_installed", new TableInfo.Column("filter_installed", "INTEGER", false, 0, null, 1));
        _columnsForYou.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        _columnsForYou.put("matrix", new TableInfo.Column("matrix", "TEXT", false, 0, null, 1));
        _columnsForYou.put("game_ids", new TableInfo.Column("game_ids", "TEXT", false, 0, null, 1));
        _columnsForYou.put("category_title", new TableInfo.Column("category_title", "TEXT", false, 0, null, 1));
        _columnsForYou.put("more_redirect_type", new TableInfo.Column("more_redirect_type", "INTEGER", true, 0, null, 1));
        _columnsForYou.put("more_redirect_url", new TableInfo.Column("more_redirect_url", "TEXT", false, 0, null, 1));
        _columnsForYou.put("info_links", new TableInfo.Column("info_links", "TEXT", false, 0, null, 1));
        _columnsForYou.put("image_links", new TableInfo.Column("image_links", "TEXT", false, 0, null, 1));
        _columnsForYou.put("ad_json", new TableInfo.Column("ad_json", "TEXT", false, 0, null, 1));
        _columnsForYou.put("button_style", new TableInfo.Column("button_style", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForYou = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForYou = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForYou = new TableInfo("for_you", _columnsForYou, _foreignKeysForYou, _indicesForYou);
        final TableInfo _existingForYou = TableInfo.read(_db, "for_you");
        if (!_infoForYou.equals(_existingForYou)) {
          return new RoomOpenHelper.ValidationResult(false, "for_you(net.calnevio.store.datamanager.table.ForYouTable).\n"
                  + " Expected:\n" + _infoForYou + "\n"
                  + " Found:\n" + _existingForYou);
        }
        // game_expansion: 35 columns; module, group_id and game_id hold key positions 1, 2 and 3.
        final HashMap<String, TableInfo.Column> _columnsGameExpansion = new HashMap<String, TableInfo.Column>(35);
        _columnsGameExpansion.put("module", new TableInfo.Column("module", "TEXT", true, 1, null, 1));
        _columnsGameExpansion.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 2, null, 1));
        _columnsGameExpansion.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 3, null, 1));
        _columnsGameExpansion.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("intelligent_id", new TableInfo.Column("intelligent_id", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("label_name", new TableInfo.Column("label_name", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("label_icon", new TableInfo.Column("label_icon", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("banner_url", new TableInfo.Column("banner_url", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("expr_id", new TableInfo.Column("expr_id", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("welfare", new TableInfo.Column("welfare", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("developer", new TableInfo.Column("developer", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("heat_num", new TableInfo.Column("heat_num", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("corner_link", new TableInfo.Column("corner_link", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("display_download_relevant_dialog", new TableInfo.Column("display_download_relevant_dialog", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("player_num", new TableInfo.Column("player_num", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("game_attribute", new TableInfo.Column("game_attribute", "INTEGER", false, 0, null, 1));
        _columnsGameExpansion.put("is_hot", new TableInfo.Column("is_hot", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("corner_type", new TableInfo.Column("corner_type", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("recommend_word", new TableInfo.Column("recommend_word", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("group_sequence", new TableInfo.Column("group_sequence", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("download_sequence", new TableInfo.Column("download_sequence", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("new_version_feature", new TableInfo.Column("new_version_feature", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("is_carefully_chosen", new TableInfo.Column("is_carefully_chosen", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("top_image_link", new TableInfo.Column("top_image_link", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("detail_background", new TableInfo.Column("detail_background", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("rank_tag", new TableInfo.Column("rank_tag", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("is_show_google_tag", new TableInfo.Column("is_show_google_tag", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("game_key_info", new TableInfo.Column("game_key_info", "TEXT", false, 0, null, 1));
        _columnsGameExpansion.put("cursor", new TableInfo.Column("cursor", "INTEGER", true, 0, null, 1));
        _columnsGameExpansion.put("recommend_image", new TableInfo.Column("recommend_image", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameExpansion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameExpansion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameExpansion = new TableInfo("game_expansion", _columnsGameExpansion, _foreignKeysGameExpansion, _indicesGameExpansion);
        final TableInfo _existingGameExpansion = TableInfo.read(_db, "game_expansion");
        if (!_infoGameExpansion.equals(_existingGameExpansion)) {
          return new RoomOpenHelper.ValidationResult(false, "game_expansion(net.calnevio.store.datamanager.table.GameExpansionTable).\n"
                  + " Expected:\n" + _infoGameExpansion + "\n"
                  + " Found:\n" + _existingGameExpansion);
        }
        // recycle_mark: key module at position 1 and id at position 2; index is outside the key.
        final HashMap<String, TableInfo.Column> _columnsRecycleMark = new HashMap<String, TableInfo.Column>(4);
        _columnsRecycleMark.put("module", new TableInfo.Column("module", "TEXT", true, 1, null, 1));
        _columnsRecycleMark.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, 1));
        _columnsRecycleMark.put("data_hash", new TableInfo.Column("data_hash", "TEXT", false, 0, null, 1));
        _columnsRecycleMark.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecycleMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecycleMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecycleMark = new TableInfo("recycle_mark", _columnsRecycleMark, _foreignKeysRecycleMark, _indicesRecycleMark);
        final TableInfo _existingRecycleMark = TableInfo.read(_db, "recycle_mark");
        if (!_infoRecycleMark.equals(_existingRecycleMark)) {
          return new RoomOpenHelper.ValidationResult(false, "recycle_mark(net.calnevio.store.datamanager.table.RecycleMarkTable).\n"
                  + " Expected:\n" + _infoRecycleMark + "\n"
                  + " Found:\n" + _existingRecycleMark);
        }
        // DiscoverRedPointGame: four columns keyed by id, with version_code nullable.
        final HashMap<String, TableInfo.Column> _columnsDiscoverRedPointGame = new HashMap<String, TableInfo.Column>(4);
        _columnsDiscoverRedPointGame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDiscoverRedPointGame.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsDiscoverRedPointGame.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDiscoverRedPointGame.put("version_code", new TableInfo.Column("version_code", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverRedPointGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscoverRedPointGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscoverRedPointGame = new TableInfo("DiscoverRedPointGame", _columnsDiscoverRedPointGame, _foreignKeysDiscoverRedPointGame, _indicesDiscoverRedPointGame);
        final TableInfo _existingDiscoverRedPointGame = TableInfo.read(_db, "DiscoverRedPointGame");
        if (!_infoDiscoverRedPointGame.equals(_existingDiscoverRedPointGame)) {
          return new RoomOpenHelper.ValidationResult(false, "DiscoverRedPointGame(net.calnevio.store.datamanager.table.DiscoverRedPointGameTable).\n"
                  + " Expected:\n" + _infoDiscoverRedPointGame + "\n"
                  + " Found:\n" + _existingDiscoverRedPointGame);
        }
        // QuickTrending: sort_index has key position 0, while game_id and key hold positions 1 and
        // 2.
        final HashMap<String, TableInfo.Column> _columnsQuickTrending = new HashMap<String, TableInfo.Column>(4);
        // Position 0 marks sort_index as outside the key even though it is NOT NULL and declared
        // first in the DDL.
        _columnsQuickTrending.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, 1));
        _columnsQuickTrending.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 1, null, 1));
        _columnsQuickTrending.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
        _columnsQuickTrending.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickTrending = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuickTrending = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuickTrending = new TableInfo("QuickTrending", _columnsQuickTrending, _foreignKeysQuickTrending, _indicesQuickTrending);
        final TableInfo _existingQuickTrending = TableInfo.read(_db, "QuickTrending");
        if (!_infoQuickTrending.equals(_existingQuickTrending)) {
          return new RoomOpenHelper.ValidationResult(false, "QuickTrending(net.calnevio.store.datamanager.table.QuickTrendingTable).\n"
                  + " Expected:\n" + _infoQuickTrending + "\n"
                  + " Found:\n" + _existingQuickTrending);
        }
        // installmsg: six columns keyed by id.
        final HashMap<String, TableInfo.Column> _columnsInstallMsg = new HashMap<String, TableInfo.Column>(6);
        _columnsInstallMsg.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInstallMsg.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsInstallMsg.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsInstallMsg.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsInstallMsg.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, 1));
        _columnsInstallMsg.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstallMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstallMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstallMsg = new TableInfo("installmsg", _columnsInstallMsg, _foreignKeysInstallMsg, _indicesInstallMsg);
        final TableInfo _existingInstallMsg = TableInfo.read(_db, "installmsg");
        if (!_infoInstallMsg.equals(_existingInstallMsg)) {
          return new RoomOpenHelper.ValidationResult(false, "installmsg(net.calnevio.store.datamanager.table.InstallMsgTable).\n"
                  + " Expected:\n" + _infoInstallMsg + "\n"
                  + " Found:\n" + _existingInstallMsg);
        }
        // CpkRankExtra: four columns keyed by the TEXT key column.
        final HashMap<String, TableInfo.Column> _columnsCpkRankExtra = new HashMap<String, TableInfo.Column>(4);
        _columnsCpkRankExtra.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsCpkRankExtra.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCpkRankExtra.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsCpkRankExtra.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCpkRankExtra = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCpkRankExtra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCpkRankExtra = new TableInfo("CpkRankExtra", _columnsCpkRankExtra, _foreignKeysCpkRankExtra, _indicesCpkRankExtra);
        final TableInfo _existingCpkRankExtra = TableInfo.read(_db, "CpkRankExtra");
        if (!_infoCpkRankExtra.equals(_existingCpkRankExtra)) {
          return new RoomOpenHelper.ValidationResult(false, "CpkRankExtra(net.calnevio.store.datamanager.table.CpkRankExtraTable).\n"
                  + " Expected:\n" + _infoCpkRankExtra + "\n"
                  + " Found:\n" + _existingCpkRankExtra);
        }
        // play_now: nine columns; deal_out and original_index carry the "0" default, while
        // extra_index has none.
        final HashMap<String, TableInfo.Column> _columnsPlayNow = new HashMap<String, TableInfo.Column>(9);
        _columnsPlayNow.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPlayNow.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        // Default "0" mirrors DEFAULT 0 in the play_now DDL; original_index on the next line
        // follows the same rule.
        _columnsPlayNow.put("deal_out", new TableInfo.Column("deal_out", "INTEGER", true, 0, "0", 1));
        _columnsPlayNow.put("original_index", new TableInfo.Column("original_index", "INTEGER", true, 0, "0", 1));
        _columnsPlayNow.put("extra_index", new TableInfo.Column("extra_index", "INTEGER", true, 0, null, 1));
        _columnsPlayNow.put("game_package", new TableInfo.Column("game_package", "TEXT", false, 0, null, 1));
        _columnsPlayNow.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, 1));
        _columnsPlayNow.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsPlayNow.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayNow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayNow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayNow = new TableInfo("play_now", _columnsPlayNow, _foreignKeysPlayNow, _indicesPlayNow);
        final TableInfo _existingPlayNow = TableInfo.read(_db, "play_now");
        if (!_infoPlayNow.equals(_existingPlayNow)) {
          return new RoomOpenHelper.ValidationResult(false, "play_now(net.calnevio.store.datamanager.table.PlayNowTable).\n"
                  + " Expected:\n" + _infoPlayNow + "\n"
                  + " Found:\n" + _existingPlayNow);
        }
        // Popup: seventeen columns keyed by id; last_show_time is expected to allow NULL.
        final HashMap<String, TableInfo.Column> _columnsPopup = new HashMap<String, TableInfo.Column>(17);
        _columnsPopup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPopup.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsPopup.put("mainTitle", new TableInfo.Column("mainTitle", "TEXT", false, 0, null, 1));
        _columnsPopup.put("mainTitleColor", new TableInfo.Column("mainTitleColor", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsPopup.put("subTitleColor", new TableInfo.Column("subTitleColor", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("cta", new TableInfo.Column("cta", "TEXT", false, 0, null, 1));
        _columnsPopup.put("redirectType", new TableInfo.Column("redirectType", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("redirectValue", new TableInfo.Column("redirectValue", "TEXT", false, 0, null, 1));
        _columnsPopup.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("popupFloatingWidgetImageUrl", new TableInfo.Column("popupFloatingWidgetImageUrl", "TEXT", false, 0, null, 1));
        _columnsPopup.put("last_show_time", new TableInfo.Column("last_show_time", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPopup = new TableInfo("Popup", _columnsPopup, _foreignKeysPopup, _indicesPopup);
        final TableInfo _existingPopup = TableInfo.read(_db, "Popup");
        if (!_infoPopup.equals(_existingPopup)) {
          return new RoomOpenHelper.ValidationResult(false, "Popup(net.calnevio.store.datamanager.table.PopupTable).\n"
                  + " Expected:\n" + _infoPopup + "\n"
                  + " Found:\n" + _existingPopup);
        }
        // user_action_record: ten columns keyed by the AUTOINCREMENT id.
        final HashMap<String, TableInfo.Column> _columnsUserActionRecord = new HashMap<String, TableInfo.Column>(10);
        _columnsUserActionRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserActionRecord.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, 1));
        _columnsUserActionRecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUserActionRecord.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        _columnsUserActionRecord.put("duration_time", new TableInfo.Column("duration_time", "INTEGER", false, 0, null, 1));
        _columnsUserActionRecord.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, 1));
        _columnsUserActionRecord.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, 1));
        _columnsUserActionRecord.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
        _columnsUserActionRecord.put("action_id", new TableInfo.Column("action_id", "TEXT", false, 0, null, 1));
        _columnsUserActionRecord.put("action_type", new TableInfo.Column("action_type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserActionRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserActionRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserActionRecord = new TableInfo("user_action_record", _columnsUserActionRecord, _foreignKeysUserActionRecord, _indicesUserActionRecord);
        final TableInfo _existingUserActionRecord = TableInfo.read(_db, "user_action_record");
        if (!_infoUserActionRecord.equals(_existingUserActionRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "user_action_record(net.calnevio.store.datamanager.table.UserActionRecordTable).\n"
                  + " Expected:\n" + _infoUserActionRecord + "\n"
                  + " Found:\n" + _existingUserActionRecord);
        }
        // shortcut: seven columns keyed by the TEXT id.
        final HashMap<String, TableInfo.Column> _columnsShortcut = new HashMap<String, TableInfo.Column>(7);
        _columnsShortcut.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsShortcut.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsShortcut.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsShortcut.put("game_id", new TableInfo.Column("game_id", "INTEGER", false, 0, null, 1));
        _columnsShortcut.put("game_type", new TableInfo.Column("game_type", "INTEGER", false, 0, null, 1));
        _columnsShortcut.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsShortcut.put("action_uri", new TableInfo.Column("action_uri", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortcut = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortcut = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortcut = new TableInfo("shortcut", _columnsShortcut, _foreignKeysShortcut, _indicesShortcut);
        final TableInfo _existingShortcut = TableInfo.read(_db, "shortcut");
        if (!_infoShortcut.equals(_existingShortcut)) {
          return new RoomOpenHelper.ValidationResult(false, "shortcut(net.calnevio.store.datamanager.table.ShortcutTable).\n"
                  + " Expected:\n" + _infoShortcut + "\n"
                  + " Found:\n" + _existingShortcut);
        }
        // CpkCache: five columns keyed by package_name.
        final HashMap<String, TableInfo.Column> _columnsCpkCache = new HashMap<String, TableInfo.Column>(5);
        _columnsCpkCache.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, 1));
        _columnsCpkCache.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
        _columnsCpkCache.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsCpkCache.put("play_tag", new TableInfo.Column("play_tag", "TEXT", false, 0, null, 1));
        _columnsCpkCache.put("net_state", new TableInfo.Column("net_state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCpkCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCpkCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCpkCache = new TableInfo("CpkCache", _columnsCpkCache, _foreignKeysCpkCache, _indicesCpkCache);
        final TableInfo _existingCpkCache = TableInfo.read(_db, "CpkCache");
        if (!_infoCpkCache.equals(_existingCpkCache)) {
          return new RoomOpenHelper.ValidationResult(false, "CpkCache(net.calnevio.store.datamanager.table.CpkCacheTable).\n"
                  + " Expected:\n" + _infoCpkCache + "\n"
                  + " Found:\n" + _existingCpkCache);
        }
        // user_game_score: the four key positions are game_id 1, country 2, start_time 3 and
        // end_time 4, while user_id and type sit outside the key.
        final HashMap<String, TableInfo.Column> _columnsUserGameScore = new HashMap<String, TableInfo.Column>(7);
        _columnsUserGameScore.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 1, null, 1));
        _columnsUserGameScore.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserGameScore.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUserGameScore.put("max_score", new TableInfo.Column("max_score", "INTEGER", true, 0, null, 1));
        // start_time is position 3, behind country at 2, even though country is put last;
        // positions follow the PRIMARY KEY clause.
        _columnsUserGameScore.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 3, null, 1));
        _columnsUserGameScore.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 4, null, 1));
        _columnsUserGameScore.put("country", new TableInfo.Column("country", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGameScore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserGameScore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserGameScore = new TableInfo("user_game_score", _columnsUserGameScore, _foreignKeysUserGameScore, _indicesUserGameScore);
        final TableInfo _existingUserGameScore = TableInfo.read(_db, "user_game_score");
        if (!_infoUserGameScore.equals(_existingUserGameScore)) {
          return new RoomOpenHelper.ValidationResult(false, "user_game_score(net.calnevio.store.datamanager.table.UserGameScoreTable).\n"
                  + " Expected:\n" + _infoUserGameScore + "\n"
                  + " Found:\n" + _existingUserGameScore);
        }
        // short_video: twelve columns; sequence is key position 1 and video_id position 2.
        final HashMap<String, TableInfo.Column> _columnsShortVideo = new HashMap<String, TableInfo.Column>(12);
        _columnsShortVideo.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 1, null, 1));
        _columnsShortVideo.put("algo_info", new TableInfo.Column("algo_info", "TEXT", false, 0, null, 1));
        _columnsShortVideo.put("cover_img", new TableInfo.Column("cover_img", "TEXT", false, 0, null, 1));
        _columnsShortVideo.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsShortVideo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsShortVideo.put("screen_type", new TableInfo.Column("screen_type", "INTEGER", true, 0, null, 1));
        _columnsShortVideo.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 2, null, 1));
        _columnsShortVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsShortVideo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsShortVideo.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsShortVideo.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, 1));
        _columnsShortVideo.put("video_list", new TableInfo.Column("video_list", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortVideo = new TableInfo("short_video", _columnsShortVideo, _foreignKeysShortVideo, _indicesShortVideo);
        final TableInfo _existingShortVideo = TableInfo.read(_db, "short_video");
        if (!_infoShortVideo.equals(_existingShortVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "short_video(net.calnevio.store.datamanager.table.ShortVideoTable).\n"
                  + " Expected:\n" + _infoShortVideo + "\n"
                  + " Found:\n" + _existingShortVideo);
        }
        // h5_offline: fifteen columns keyed by id; the entity class named in the message is
        // H5OfflineConfigTable.
        final HashMap<String, TableInfo.Column> _columnsH5Offline = new HashMap<String, TableInfo.Column>(15);
        _columnsH5Offline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsH5Offline.put("ac_name", new TableInfo.Column("ac_name", "TEXT", false, 0, null, 1));
        _columnsH5Offline.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, 1));
        _columnsH5Offline.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsH5Offline.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        _columnsH5Offline.put("offline_first", new TableInfo.Column("offline_first", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("is_ready", new TableInfo.Column("is_ready", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("need_update", new TableInfo.Column("need_update", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, 1));
        _columnsH5Offline.put("md5_error_time", new TableInfo.Column("md5_error_time", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("error_time", new TableInfo.Column("error_time", "INTEGER", true, 0, null, 1));
        _columnsH5Offline.put("old_md5", new TableInfo.Column("old_md5", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysH5Offline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesH5Offline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoH5Offline = new TableInfo("h5_offline", _columnsH5Offline, _foreignKeysH5Offline, _indicesH5Offline);
        final TableInfo _existingH5Offline = TableInfo.read(_db, "h5_offline");
        if (!_infoH5Offline.equals(_existingH5Offline)) {
          return new RoomOpenHelper.ValidationResult(false, "h5_offline(net.calnevio.store.datamanager.table.H5OfflineConfigTable).\n"
                  + " Expected:\n" + _infoH5Offline + "\n"
                  + " Found:\n" + _existingH5Offline);
        }
        // CommonData: id holds key position 3, after module at 1 and group at 2; update_time and
        // sequence carry the "0" default.
        final HashMap<String, TableInfo.Column> _columnsCommonData = new HashMap<String, TableInfo.Column>(6);
        _columnsCommonData.put("id", new TableInfo.Column("id", "TEXT", true, 3, null, 1));
        _columnsCommonData.put("module", new TableInfo.Column("module", "TEXT", true, 1, null, 1));
        _columnsCommonData.put("group", new TableInfo.Column("group", "TEXT", true, 2, null, 1));
        _columnsCommonData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1));
        _columnsCommonData.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, "0", 1));
        _columnsCommonData.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonData = new TableInfo("CommonData", _columnsCommonData, _foreignKeysCommonData, _indicesCommonData);
        final TableInfo _existingCommonData = TableInfo.read(_db, "CommonData");
        if (!_infoCommonData.equals(_existingCommonData)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonData(net.calnevio.store.datamanager.table.CommonDataTable).\n"
                  + " Expected:\n" + _infoCommonData + "\n"
                  + " Found:\n" + _existingCommonData);
        }
        // Reached only when all 53 tables match; a true result with no message lets the open
        // continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migrations beyond what RoomOpenHelper itself does.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c04db7c0d0ed65e3c79c47f36f734936", "51c1d971dcf202464f6941c846f68681");
    // The file name comes from the configuration and the callback is the RoomOpenHelper above, so
    // every create, upgrade and open on this file passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in the configuration builds the concrete helper, so the SQLite implementation
    // can be swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }


  /**
   * Each of these volatile fields caches one DAO built on first request by its accessor; volatile
   * lets the accessor's unlocked null check see a fully constructed object written under the lock.
   */
  private volatile ShortcutDao _shortcutDao;

  private volatile TabDao _tabDao;

  private volatile FeatureCategoryDao _featureCategoryDao;

  private volatile GameExpansionDao _gameExpansionDao;

  private volatile DownloadRecordDao _downloadRecordDao;

  private volatile InsertSectionDao _insertSectionDao;

  private volatile SystemDownloadRecordDao _systemDownloadRecordDao;

  private volatile GameDao _gameDao;

  private volatile SearchRecordDao _searchRecordDao;

  private volatile EventDao _eventDao;

  private volatile FeatureBannerDao _featureBannerDao;

  private volatile FollowingRecordDao _followingRecordDao;

  private volatile PostListDao _postListDao;

  private volatile QuickAppTabDao _quickAppTabDao;

  /**
   * Holds the CardDao2Impl built by cardDao2(), separate from _cardDao, which holds the
   * CardDaoImpl2 built by cardDao().
   */
  private volatile CardDao2 _cardDao2;

  private volatile NotificationConditionDao _notificationConditionDao;

  private volatile CardDao _cardDao;

  private volatile GameRecommendDao _gameRecommendDao;

  private volatile FeatureVHOrderDao _featureVHOrderDao;

  private volatile UserGameScoreDao _userGameScoreDao;

  private volatile PostDao _postDao;

  private volatile CategoryMenuDao _categoryMenuDao;

  private volatile TopicDao _topicDao;

  private volatile ShortVideoDao _shortVideoDao;

  /**
   * Backs tpmsNotifyRecordDao(); its upper-case spelling is what that accessor reads and writes.
   */
  private volatile TpmsNotifyRecordDao _TpmsNotifyRecordDao;

  private volatile UpdateRecordDao _updateRecordDao;

  private volatile BannerDao _bannerDao;

  private volatile H5OfflineDao _H5OfflineDao;

  private volatile RecycleMarkDao _recycleMarkDao;

  private volatile NotificationMsgDao _notificationMsgDao;

  private volatile ForYouDao _forYouDao;

  private volatile ReserveDao _reserveDao;

  private volatile CpkCacheDao _cpkCacheDao;

  private volatile DiscoverRedPointDao _discoverRedPointDao;

  private volatile BannerCategoryDao _bannerCategoryDao;

  private volatile UserRecommendDao _userRecommendDao;

  private volatile CategoryDao _categoryDao;

  private volatile CpkRankExtraDao _cpkRankExtraDao;

  private volatile ForumDao _forumDao;

  private volatile HotWordDao _hotWordDao;

  private volatile MsgStatusDao _msgStatusDao;

  private volatile FeaturePraiseDao _featurePraiseDao;

  private volatile UserActionRecordDao _userActionRecordDao;

  /**
   * Returns one GameRecommendDaoImpl per database instance: the unlocked check returns the cached
   * object, and the locked second check covers the race where two threads first saw null.
   */
  @Override
  public GameRecommendDao gameRecommendDao() {
    if (_gameRecommendDao != null) {
      return _gameRecommendDao;
    } else {
      synchronized(this) {
        if(_gameRecommendDao == null) {
          _gameRecommendDao = new GameRecommendDaoImpl(this);
        }
        return _gameRecommendDao;
      }
    }
  }

  /**
   * No automatic migrations are declared, so upgrading from an older version relies on the
   * migrations or fallback behaviour held in the database configuration.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add
    // migrations to it.
    return Arrays.asList(new Migration[0]);
  }

  /**
   * Lazily builds the SystemDownloadRecordDaoImpl under the lock on this object and caches it in
   * _systemDownloadRecordDao.
   */
  @Override
  public SystemDownloadRecordDao systemDownloadRecordDao() {
    if (_systemDownloadRecordDao != null) {
      return _systemDownloadRecordDao;
    } else {
      synchronized(this) {
        if(_systemDownloadRecordDao == null) {
          _systemDownloadRecordDao = new SystemDownloadRecordDaoImpl(this);
        }
        return _systemDownloadRecordDao;
      }
    }
  }

  /**
   * No AutoMigrationSpec classes are needed since no auto migrations exist; a new HashSet is
   * returned on each call.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports; Room reads this
   * map when the database is set up to pair supplied converter instances with the DAOs that use
   * them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each value comes from the implementation class's static getRequiredConverters, so a DAO that
    // starts using a new converter needs no change here.
    _typeConvertersMap.put(ReserveDao.class, ReserveDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CpkCacheDao.class, CpkCacheDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DiscoverRedPointDao.class, DiscoverRedPointDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BannerCategoryDao.class, BannerCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserRecommendDao.class, UserRecommendDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CpkRankExtraDao.class, CardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForumDao.class, ForumDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HotWordDao.class, HotWordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MsgStatusDao.class, MsgStatusDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeaturePraiseDao.class, FeaturePraiseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserActionRecordDao.class, UserActionRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ShortcutDao.class, ShortcutDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TabDao.class, TabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeatureCategoryDao.class, FeatureCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameExpansionDao.class, GameExpansionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DownloadRecordDao.class, DownloadRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CpkDao.class, CpkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InsertSectionDao.class, InsertSectionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SystemDownloadRecordDao.class, SystemDownloadRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameDao.class, GameDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchRecordDao.class, SearchRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeatureBannerDao.class, FeatureBannerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FollowingRecordDao.class, FollowingRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PostListDao.class, PostListDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(QuickAppTabDao.class, QuickAppTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardDao2.class, CardDao2Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationConditionDao.class, NotificationConditionDaoImpl.getRequiredConverters());
    // CardDao is paired with CardDaoImpl2, the same class that cardDao() constructs.
    _typeConvertersMap.put(CardDao.class, CardDaoImpl2.getRequiredConverters());
    _typeConvertersMap.put(GameRecommendDao.class, GameRecommendDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeatureVHOrderDao.class, FeatureVHOrderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserGameScoreDao.class, UserGameScoreDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PostDao.class, PostDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryMenuDao.class, CategoryMenuDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CommonDataDao.class, CommonDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TopicDao.class, TopicDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ShortVideoDao.class, ShortVideoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForumRecordDao.class, ForumRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TpmsNotifyRecordDao.class, TpmsNotifyRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UpdateRecordDao.class, UpdateRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtraDao.class, ExtraDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BannerDao.class, BannerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(H5OfflineDao.class, H5OfflineDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecycleMarkDao.class, RecycleMarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotificationMsgDao.class, NotificationMsgDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameRecordDao.class, GameRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubscribeDao.class, SubscribeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotifyDao.class, NotifyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForYouDao.class, ForYouDaoImpl.getRequiredConverters());
    // The map is returned as built and is mutable; only this call's caller holds it.
    return _typeConvertersMap;
  }

  /**
   * Builds PostDaoImpl once per database under the lock on this object; later calls return the
   * cached instance without locking.
   */
  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDaoImpl(this);
        }
        return _postDao;
      }
    }
  }

  /**
   * Same lazy pattern for FollowingRecordDaoImpl; all callers share the one instance cached in
   * _followingRecordDao.
   */
  @Override
  public FollowingRecordDao followingRecordDao() {
    if (_followingRecordDao != null) {
      return _followingRecordDao;
    } else {
      synchronized(this) {
        if(_followingRecordDao == null) {
          _followingRecordDao = new FollowingRecordDaoImpl(this);
        }
        return _followingRecordDao;
      }
    }
  }

  /**
   * Uses _topicDao, not the topicDao field that getTopicDao fills, so this method and getTopicDao
   * each cache their own TopicDaoImpl.
   */
  @Override
  public TopicDao topicDao() {
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDaoImpl(this);
        }
        return _topicDao;
      }
    }
  }

  /**
   * Lazily builds BannerDaoImpl; the instance is kept for the life of this database object.
   */
  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDaoImpl(this);
        }
        return _bannerDao;
      }
    }
  }

  /**
   * Returns the shared HotWordDaoImpl, creating it on the first call under the lock.
   */
  @Override
  public HotWordDao hotWordDao() {
    if (_hotWordDao != null) {
      return _hotWordDao;
    } else {
      synchronized(this) {
        if(_hotWordDao == null) {
          _hotWordDao = new HotWordDaoImpl(this);
        }
        return _hotWordDao;
      }
    }
  }

  /**
   * Lazily creates UserRecommendDaoImpl; the second null check inside the lock keeps it to one
   * instance even under concurrent first calls.
   */
  @Override
  public UserRecommendDao userRecommendDao() {
    if (_userRecommendDao != null) {
      return _userRecommendDao;
    } else {
      synchronized(this) {
        if(_userRecommendDao == null) {
          _userRecommendDao = new UserRecommendDaoImpl(this);
        }
        return _userRecommendDao;
      }
    }
  }

  /**
   * Caches PostListDaoImpl in _postListDao on first use.
   */
  @Override
  public PostListDao postListDao() {
    if (_postListDao != null) {
      return _postListDao;
    } else {
      synchronized(this) {
        if(_postListDao == null) {
          _postListDao = new PostListDaoImpl(this);
        }
        return _postListDao;
      }
    }
  }

  /**
   * Returns the EventDaoImpl cached in _eventDao, creating it once under the lock.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }

  /**
   * Lazily builds UserActionRecordDaoImpl with this database as its connection owner.
   */
  @Override
  public UserActionRecordDao userActionRecordDao() {
    if (_userActionRecordDao != null) {
      return _userActionRecordDao;
    } else {
      synchronized(this) {
        if(_userActionRecordDao == null) {
          _userActionRecordDao = new UserActionRecordDaoImpl(this);
        }
        return _userActionRecordDao;
      }
    }
  }

  /**
   * Builds CardDao2Impl, kept apart from the CardDao instance returned by cardDao().
   */
  @Override
  public CardDao2 cardDao2() {
    if (_cardDao2 != null) {
      return _cardDao2;
    } else {
      synchronized(this) {
        if(_cardDao2 == null) {
          _cardDao2 = new CardDao2Impl(this);
        }
        return _cardDao2;
      }
    }
  }

  /**
   * Caches NotificationConditionDaoImpl after the first call; later calls skip the lock.
   */
  @Override
  public NotificationConditionDao notificationConditionDao() {
    if (_notificationConditionDao != null) {
      return _notificationConditionDao;
    } else {
      synchronized(this) {
        if(_notificationConditionDao == null) {
          _notificationConditionDao = new NotificationConditionDaoImpl(this);
        }
        return _notificationConditionDao;
      }
    }
  }

  /**
   * Lazily creates FeatureCategoryDaoImpl and stores it in the volatile _featureCategoryDao.
   */
  @Override
  public FeatureCategoryDao featureCategoryDao() {
    if (_featureCategoryDao != null) {
      return _featureCategoryDao;
    } else {
      synchronized(this) {
        if(_featureCategoryDao == null) {
          _featureCategoryDao = new FeatureCategoryDaoImpl(this);
        }
        return _featureCategoryDao;
      }
    }
  }

  /**
   * Returns the one InsertSectionDaoImpl per database, built on demand.
   */
  @Override
  public InsertSectionDao insertSectionDao() {
    if (_insertSectionDao != null) {
      return _insertSectionDao;
    } else {
      synchronized(this) {
        if(_insertSectionDao == null) {
          _insertSectionDao = new InsertSectionDaoImpl(this);
        }
        return _insertSectionDao;
      }
    }
  }

  /**
   * Lazily builds DownloadRecordDaoImpl; every caller then shares that object and, through it,
   * this database's connection.
   */
  @Override
  public DownloadRecordDao downloadRecordDao() {
    if (_downloadRecordDao != null) {
      return _downloadRecordDao;
    } else {
      synchronized(this) {
        if(_downloadRecordDao == null) {
          _downloadRecordDao = new DownloadRecordDaoImpl(this);
        }
        return _downloadRecordDao;
      }
    }
  }

  /**
   * Creates QuickAppTabDaoImpl once and caches it in _quickAppTabDao.
   */
  @Override
  public QuickAppTabDao quickAppTabDao() {
    if (_quickAppTabDao != null) {
      return _quickAppTabDao;
    } else {
      synchronized(this) {
        if(_quickAppTabDao == null) {
          _quickAppTabDao = new QuickAppTabDaoImpl(this);
        }
        return _quickAppTabDao;
      }
    }
  }

  /**
   * Lazily builds GameExpansionDaoImpl under the lock on this database object.
   */
  @Override
  public GameExpansionDao gameExpansionDao() {
    if (_gameExpansionDao != null) {
      return _gameExpansionDao;
    } else {
      synchronized(this) {
        if(_gameExpansionDao == null) {
          _gameExpansionDao = new GameExpansionDaoImpl(this);
        }
        return _gameExpansionDao;
      }
    }
  }

  /**
   * Returns the cached CpkCacheDaoImpl, creating it on first request.
   */
  @Override
  public CpkCacheDao cpkCacheDao() {
    if (_cpkCacheDao != null) {
      return _cpkCacheDao;
    } else {
      synchronized(this) {
        if(_cpkCacheDao == null) {
          _cpkCacheDao = new CpkCacheDaoImpl(this);
        }
        return _cpkCacheDao;
      }
    }
  }

  /**
   * Lazily creates FeatureVHOrderDaoImpl, one instance per database.
   */
  @Override
  public FeatureVHOrderDao featureVHOrderDao() {
    if (_featureVHOrderDao != null) {
      return _featureVHOrderDao;
    } else {
      synchronized(this) {
        if(_featureVHOrderDao == null) {
          _featureVHOrderDao = new FeatureVHOrderDaoImpl(this);
        }
        return _featureVHOrderDao;
      }
    }
  }

  /**
   * Caches SearchRecordDaoImpl after the first call.
   */
  @Override
  public SearchRecordDao searchRecordDao() {
    if (_searchRecordDao != null) {
      return _searchRecordDao;
    } else {
      synchronized(this) {
        if(_searchRecordDao == null) {
          _searchRecordDao = new SearchRecordDaoImpl(this);
        }
        return _searchRecordDao;
      }
    }
  }

  /**
   * Lazily builds ForumDaoImpl; the locked recheck keeps a second thread from replacing the first
   * one's instance.
   */
  @Override
  public ForumDao forumDao() {
    if (_forumDao != null) {
      return _forumDao;
    } else {
      synchronized(this) {
        if(_forumDao == null) {
          _forumDao = new ForumDaoImpl(this);
        }
        return _forumDao;
      }
    }
  }

  /**
   * Builds TpmsNotifyRecordDaoImpl and keeps it in _TpmsNotifyRecordDao.
   */
  @Override
  public TpmsNotifyRecordDao tpmsNotifyRecordDao() {
    if (_TpmsNotifyRecordDao != null) {
      return _TpmsNotifyRecordDao;
    } else {
      synchronized(this) {
        if(_TpmsNotifyRecordDao == null) {
          _TpmsNotifyRecordDao = new TpmsNotifyRecordDaoImpl(this);
        }
        return _TpmsNotifyRecordDao;
      }
    }
  }

  /**
   * Returns the single CategoryMenuDaoImpl, created lazily under the lock.
   */
  @Override
  public CategoryMenuDao categoryMenuDao() {
    if (_categoryMenuDao != null) {
      return _categoryMenuDao;
    } else {
      synchronized(this) {
        if(_categoryMenuDao == null) {
          _categoryMenuDao = new CategoryMenuDaoImpl(this);
        }
        return _categoryMenuDao;
      }
    }
  }

  /**
   * Lazily builds FeaturePraiseDaoImpl once per database.
   */
  @Override
  public FeaturePraiseDao featurePraiseDao() {
    if (_featurePraiseDao != null) {
      return _featurePraiseDao;
    } else {
      synchronized(this) {
        if(_featurePraiseDao == null) {
          _featurePraiseDao = new FeaturePraiseDaoImpl(this);
        }
        return _featurePraiseDao;
      }
    }
  }

  /**
   * Caches NotificationMsgDaoImpl in _notificationMsgDao on first use.
   */
  @Override
  public NotificationMsgDao notificationMsgDao() {
    if (_notificationMsgDao != null) {
      return _notificationMsgDao;
    } else {
      synchronized(this) {
        if(_notificationMsgDao == null) {
          _notificationMsgDao = new NotificationMsgDaoImpl(this);
        }
        return _notificationMsgDao;
      }
    }
  }

  /**
   * Creates BannerCategoryDaoImpl on demand and returns the cached object on later calls.
   */
  @Override
  public BannerCategoryDao bannerCategoryDao() {
    if (_bannerCategoryDao != null) {
      return _bannerCategoryDao;
    } else {
      synchronized(this) {
        if(_bannerCategoryDao == null) {
          _bannerCategoryDao = new BannerCategoryDaoImpl(this);
        }
        return _bannerCategoryDao;
      }
    }
  }

  /**
   * Lazily builds FeatureBannerDaoImpl once and shares it.
   */
  @Override
  public FeatureBannerDao featureBannerDao() {
    if (_featureBannerDao != null) {
      return _featureBannerDao;
    } else {
      synchronized(this) {
        if(_featureBannerDao == null) {
          _featureBannerDao = new FeatureBannerDaoImpl(this);
        }
        return _featureBannerDao;
      }
    }
  }

  /**
   * Returns the one ForYouDaoImpl for this database, created under the lock on first call.
   */
  @Override
  public ForYouDao forYouDao() {
    if (_forYouDao != null) {
      return _forYouDao;
    } else {
      synchronized(this) {
        if(_forYouDao == null) {
          _forYouDao = new ForYouDaoImpl(this);
        }
        return _forYouDao;
      }
    }
  }

  /**
   * Lazily creates ReserveDaoImpl; the volatile read lets the fast path skip synchronization once
   * the field is set.
   */
  @Override
  public ReserveDao reserveDao() {
    if (_reserveDao != null) {
      return _reserveDao;
    } else {
      synchronized(this) {
        if(_reserveDao == null) {
          _reserveDao = new ReserveDaoImpl(this);
        }
        return _reserveDao;
      }
    }
  }

  /**
   * Creates CardDaoImpl2 for the CardDao interface, the class whose converters are registered for
   * CardDao in getRequiredTypeConverters.
   */
  @Override
  public CardDao cardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDaoImpl2(this);
        }
        return _cardDao;
      }
    }
  }

  /**
   * Lazily builds MsgStatusDaoImpl and caches it.
   */
  @Override
  public MsgStatusDao msgStatusDao() {
    if (_msgStatusDao != null) {
      return _msgStatusDao;
    } else {
      synchronized(this) {
        if(_msgStatusDao == null) {
          _msgStatusDao = new MsgStatusDaoImpl(this);
        }
        return _msgStatusDao;
      }
    }
  }

  /**
   * Returns the cached DiscoverRedPointDaoImpl, built once under the lock.
   */
  @Override
  public DiscoverRedPointDao discoverRedPointDao() {
    if (_discoverRedPointDao != null) {
      return _discoverRedPointDao;
    } else {
      synchronized(this) {
        if(_discoverRedPointDao == null) {
          _discoverRedPointDao = new DiscoverRedPointDaoImpl(this);
        }
        return _discoverRedPointDao;
      }
    }
  }

  /**
   * Lazily creates RecycleMarkDaoImpl, one per database instance.
   */
  @Override
  public RecycleMarkDao recycleMarkDao() {
    if (_recycleMarkDao != null) {
      return _recycleMarkDao;
    } else {
      synchronized(this) {
        if(_recycleMarkDao == null) {
          _recycleMarkDao = new RecycleMarkDaoImpl(this);
        }
        return _recycleMarkDao;
      }
    }
  }

  /**
   * Builds ShortcutDaoImpl on first call and returns the same object afterwards.
   */
  @Override
  public ShortcutDao shortcutDao() {
    if (_shortcutDao != null) {
      return _shortcutDao;
    } else {
      synchronized(this) {
        if(_shortcutDao == null) {
          _shortcutDao = new ShortcutDaoImpl(this);
        }
        return _shortcutDao;
      }
    }
  }

  /**
   * Lazily creates UpdateRecordDaoImpl under the lock on this object.
   */
  @Override
  public UpdateRecordDao updateRecordDao() {
    if (_updateRecordDao != null) {
      return _updateRecordDao;
    } else {
      synchronized(this) {
        if(_updateRecordDao == null) {
          _updateRecordDao = new UpdateRecordDaoImpl(this);
        }
        return _updateRecordDao;
      }
    }
  }

  /**
   * Caches ShortVideoDaoImpl after its first creation.
   */
  @Override
  public ShortVideoDao shortVideoDao() {
    if (_shortVideoDao != null) {
      return _shortVideoDao;
    } else {
      synchronized(this) {
        if(_shortVideoDao == null) {
          _shortVideoDao = new ShortVideoDaoImpl(this);
        }
        return _shortVideoDao;
      }
    }
  }

  /**
   * Returns the one UserGameScoreDaoImpl, built on demand.
   */
  @Override
  public UserGameScoreDao userGameScoreDao() {
    if (_userGameScoreDao != null) {
      return _userGameScoreDao;
    } else {
      synchronized(this) {
        if(_userGameScoreDao == null) {
          _userGameScoreDao = new UserGameScoreDaoImpl(this);
        }
        return _userGameScoreDao;
      }
    }
  }

  /**
   * Lazily builds H5OfflineDaoImpl and keeps it in _H5OfflineDao.
   */
  @Override
  public H5OfflineDao h5OfflineDao() {
    if (_H5OfflineDao != null) {
      return _H5OfflineDao;
    } else {
      synchronized(this) {
        if(_H5OfflineDao == null) {
          _H5OfflineDao = new H5OfflineDaoImpl(this);
        }
        return _H5OfflineDao;
      }
    }
  }

  /**
   * Creates GameDaoImpl once; every later call returns that cached instance without locking.
   */
  @Override
  public GameDao gameDao() {
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDaoImpl(this);
        }
        return _gameDao;
      }
    }
  }

  /**
   * Lazily builds CategoryDaoImpl, one instance per database.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Returns the shared TabDaoImpl, created on the first call under the lock on this database.
   */
  @Override
  public TabDao tabDao() {
    if (_tabDao != null) {
      return _tabDao;
    } else {
      synchronized(this) {
        if(_tabDao == null) {
          _tabDao = new TabDaoImpl(this);
        }
        return _tabDao;
      }
    }
  }
}
