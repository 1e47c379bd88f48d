/*
 * Defines the SQLite schema for twelve tables and connects it to Room. The open-helper callback
 * creates, drops and validates those tables and keeps one identity row in room_master_table. The
 * invalidation tracker watches the same twelve table names. clearAllTables wipes every row in one
 * transaction, then checkpoints and compacts the file. Each DAO accessor builds its implementation
 * on first use and caches it in a volatile field, so callers share one DAO instance per database
 * object. The create, drop, validate, track and clear steps each repeat the table list, so a
 * schema change must update all five together.
 */
package net.calnevio.store.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AppDataDao;
import dao.CommonDataDao;
import dao.CommonDataDaoImpl;
import dao.CommonDataGameDao;
import dao.CursorQueryDao;
import dao.CursorQueryDaoImpl;
import dao.GameDao;
import dao.GameDao2;
import dao.GameExpansionDao;
import dao.GameTableDao;
import dao.KeyValueDao;
import dao.UserActionRecordDaoImpl;

import app.lanrolix.LanroLixGameDao;
import app.lanrolix.LanroLixGameDaoImpl;
import app.lanrolix.LanroLixSignDao;
import app.lanrolix.LanroLixSignDaoImpl;
import app.lanrolix.LanroLixTaskDaoImpl;
import app.lanrolix.TaskDao;

import app.download.db.DownloadDao;
import app.download.db.DownloadDaoImpl;

import h5offline.H5OfflineConfigDao;
import h5offline.H5OfflineConfigDaoImpl;
import h5offline.H5OfflineDao;
import h5offline.H5OfflineDaoImpl;

import app.cache2.BaseStoreDao;
import cache2.CacheCommonDataDao;
import app.cache2.CacheDaoBase;
import app.cache2.CategoryTitleDao;
import app.cache2.CommonDataDao2;
import app.cache2.CommonDataDao3;
import app.cache2.CommonDataDaoImpl2;
import app.cache2.CommonDataDaoImpl3;
import app.cache2.DailyRecommendDao;
import app.cache2.EmptyCommonDataDao;
import app.cache2.GmcDataHelper;
import app.cache2.HotKeywordCache;
import app.cache2.PhoneCodeDao;
import app.cache2.PhoneCodeDaoImpl;
import app.cache2.StoreDaoHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete AppDb that Room instantiates. The schema lives in createOpenHelper, and every DAO
 * accessor returns an object constructed with this database as its only argument.
 */
@SuppressWarnings("unchecked")
public final class AppDb_Impl extends AppDb {
  /**
   * Each volatile DAO field starts null and is set once by its accessor while holding the lock on
   * this object. Volatile makes the fully built DAO visible to threads that read the field on the
   * unlocked fast path. hotKeywordCache fills this one with a CommonDataDao3 of its own.
   */
  private volatile HotKeywordCache _hotKeywordCache;

  private volatile DailyRecommendDao _dailyRecommendDao;

  private volatile GmcDataHelper _gmcDataHelper;

  private volatile DownloadDao _downloadDao;

  private volatile GameTableDao _gameTableDao;

  private volatile GameExpansionDao _gameExpansionDao;

  private volatile AppDataDao _appDataDao;

  private volatile CursorQueryDao _cursorQueryDao;

  private volatile CommonDataDao _commonDataDao;

  private volatile GameDao _gameDao;

  private volatile TaskDao _taskDao;

  private volatile LanroLixGameDao _lanroLixGameDao;

  private volatile LanroLixSignDao _lanroLixSignDao;

  private volatile PhoneCodeDao _phoneCodeDao;

  private volatile CategoryTitleDao _categoryTitleDao;

  /**
   * cacheCommonDataDao fills this field with its own CommonDataDao3, so it never holds the same
   * object as _hotKeywordCache.
   */
  private volatile CacheCommonDataDao _cacheCommonDataDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for all database access. The RoomOpenHelper
   * callback decides, when the file is opened, whether to create, migrate or just validate it.
   * This method only assembles the callback and configuration and hands them to the factory from
   * the configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 75 is the schema version. RoomOpenHelper compares it with the version stored in the file and
    // runs migrations or the destructive path when they differ. The first string after this
    // anonymous delegate is the identity hash and must equal the one createAllTables writes into
    // room_master_table. The second is a legacy hash that RoomOpenHelper also accepts when the
    // stored hash does not match the first.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(75) {
      // Runs for a new file and again after dropAllTables on the destructive path. Every statement
      // uses IF NOT EXISTS, so a rerun recreates only the tables that are absent. No statement
      // declares a foreign key or index, so creation order does not matter.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id uses AUTOINCREMENT, so SQLite never hands out the id of a deleted row again. pcc is
        // NOT NULL, while cn and mcc may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cn` TEXT, `pcc` INTEGER NOT NULL, `mcc` TEXT)");
        // Key-value table with one row per key. A second insert with an existing key violates the
        // primary key unless the statement resolves the conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `map` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        // id is the primary key without AUTOINCREMENT. update_time is the only column here with a
        // DEFAULT, so an insert that omits it stores 0, and every other NOT NULL column must be
        // supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `shelf_status` INTEGER NOT NULL, `resource_status` INTEGER NOT NULL, `package_name` TEXT, `name` TEXT, `icon` TEXT, `theme_pic` TEXT, `desc` TEXT, `introduction` TEXT, `size` INTEGER NOT NULL, `score` TEXT, `main_download_url` TEXT, `main_md5` TEXT, `obb_array` TEXT, `split_package_array` TEXT, `installs` INTEGER NOT NULL, `orientation` INTEGER, `game_attribute` INTEGER, `version_name` TEXT, `version_code` INTEGER, `update_time` INTEGER NOT NULL DEFAULT 0, `is_challenge` INTEGER, `info_link` TEXT, `download_priority` INTEGER, PRIMARY KEY(`id`))");
        // Keyed by game_id alone, so each game id has at most one expansion row. There is no
        // foreign key to game, so a row here can outlive its game row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game_expansion` (`game_id` INTEGER NOT NULL, `category` TEXT, `label_name` TEXT, `label_icon` TEXT, `banner_url` TEXT, `tags` TEXT, `cover` TEXT, `developer` TEXT, `playNumber` INTEGER NOT NULL, `playNumberStr` TEXT, `banner` TEXT, `sd_theme_picture_link` TEXT, `hd_theme_picture_link` TEXT, `theme_picture_three_link` TEXT, PRIMARY KEY(`game_id`))");
        // Only id, game_id and type are NOT NULL; the timing, action and network columns may be
        // null. group is backquoted because GROUP is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_action_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `game_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `action` TEXT, `duration_time` INTEGER, `start_time` INTEGER, `end_time` INTEGER, `group` TEXT, `action_id` TEXT, `action_type` TEXT, `network_state` INTEGER)");
        // Keyed by a caller-supplied id. The flag, status and error counter columns are NOT NULL
        // with no default, so every insert must set them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `h5_offline` (`id` INTEGER NOT NULL, `ac_name` TEXT, `download_url` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `link` TEXT, `md5` TEXT, `offline_first` INTEGER NOT NULL, `is_ready` INTEGER NOT NULL, `need_update` INTEGER NOT NULL, `status` INTEGER NOT NULL, `local_path` TEXT, `md5_error_time` INTEGER NOT NULL, `error_time` INTEGER NOT NULL, `old_md5` TEXT, PRIMARY KEY(`id`))");
        // Composite primary key in the order module, group, id, so the same id may appear under
        // several module and group pairs. update_time and sequence fall back to 0 when an insert
        // leaves them out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonData` (`id` TEXT NOT NULL, `module` TEXT NOT NULL, `group` TEXT NOT NULL, `element` TEXT, `update_time` INTEGER NOT NULL DEFAULT 0, `sequence` INTEGER NOT NULL DEFAULT 0, `data` TEXT, PRIMARY KEY(`module`, `group`, `id`))");
        // download_id is the text key. Every INTEGER column is NOT NULL without a default, so
        // inserts must set all of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_record` (`download_id` TEXT NOT NULL, `priority` INTEGER NOT NULL, `key_id` TEXT, `key_name` TEXT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `enqueued_sequence` INTEGER NOT NULL, `completed_time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `cumulative_download_time` INTEGER NOT NULL, `latest_download_time` INTEGER NOT NULL, `download_env` INTEGER NOT NULL, `allowed_over_roaming` INTEGER NOT NULL, `auto_resume` INTEGER NOT NULL, `from_event` TEXT, `from_name` TEXT, `extra` TEXT, PRIMARY KEY(`download_id`))");
        // Keyed by url together with download_id, so one download can hold many files and the same
        // url can appear under different downloads. As in download_record, the numeric columns
        // have no defaults.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_file` (`url` TEXT NOT NULL, `redirect_url` TEXT, `download_id` TEXT NOT NULL, `name` TEXT, `hash_type` TEXT, `file_hash` TEXT, `temp_file_path` TEXT, `file_path` TEXT, `finish_size` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `mime_type` TEXT, `failure_count` INTEGER NOT NULL, `target_progress_of_10000` INTEGER NOT NULL, `init_progress_of_10000` INTEGER NOT NULL, PRIMARY KEY(`url`, `download_id`))");
        // The three points_center tables share a pattern: an autoincrementing id, a nullable
        // user_id, and NOT NULL only on a few timing or status columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points_center_task_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `timestamp` INTEGER NOT NULL, `title` TEXT, `icon_url` TEXT, `jump_url` TEXT, `game_id` INTEGER, `task_time` INTEGER, `task_type` INTEGER, `task_id` TEXT, `points` INTEGER, `content_id` TEXT, `task_status` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points_center_game_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `duration_time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `game_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points_center_sign_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `timestamp` INTEGER NOT NULL, `title` TEXT, `icon_url` TEXT, `task_id` TEXT, `points` INTEGER, `extras` TEXT, `sign_status` INTEGER NOT NULL)");
        // Room's bookkeeping table. It is left out of the drop, clear and tracker lists, so it
        // survives both dropAllTables and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row and overwrites any earlier
        // hash. On later opens RoomOpenHelper reads this row and rejects the file when its hash
        // matches neither string given to the constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8083bba7e66a6502694416cced22882e')");
      }

      // Destructive path: Room calls this when no migration covers the version change and
      // destructive fallback is allowed, then calls createAllTables. Each drop uses IF EXISTS, so
      // a file that lacks some tables does not fail. The builder callbacks are told only after
      // every table is gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PhoneCode`");
        _db.execSQL("DROP TABLE IF EXISTS `map`");
        _db.execSQL("DROP TABLE IF EXISTS `game`");
        _db.execSQL("DROP TABLE IF EXISTS `game_expansion`");
        _db.execSQL("DROP TABLE IF EXISTS `user_action_record`");
        _db.execSQL("DROP TABLE IF EXISTS `h5_offline`");
        _db.execSQL("DROP TABLE IF EXISTS `CommonData`");
        _db.execSQL("DROP TABLE IF EXISTS `download_record`");
        _db.execSQL("DROP TABLE IF EXISTS `download_file`");
        _db.execSQL("DROP TABLE IF EXISTS `points_center_task_table`");
        _db.execSQL("DROP TABLE IF EXISTS `points_center_game_table`");
        _db.execSQL("DROP TABLE IF EXISTS `points_center_sign_table`");
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the builder callbacks, in
      // registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation, migration and schema checks have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database and the invalidation tracker are set up before the user callbacks run.
        // Callbacks that query through this object therefore already have change tracking in
        // place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS content-sync triggers before migrations run, so migration statements do
      // not fire them. This schema declares no FTS table, so only such triggers already in the
      // file are affected.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table's expected definition with what is read back from the open file, in a
      // fixed order, and stops at the first mismatch. A failure therefore names one table even if
      // several differ. RoomOpenHelper calls this after creation and after migrations, and a false
      // result makes the open fail with the returned message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are the name, declared type, not-null flag, position in the primary
        // key, default value text and origin. Position 0 means the column is not in the key; key
        // columns count up from 1 in key order. The map capacity equals the column count.
        final HashMap<String, TableInfo.Column> _columnsPhoneCode = new HashMap<String, TableInfo.Column>(4);
        _columnsPhoneCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCode.put("cn", new TableInfo.Column("cn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCode.put("pcc", new TableInfo.Column("pcc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCode.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneCode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneCode = new TableInfo("PhoneCode", _columnsPhoneCode, _foreignKeysPhoneCode, _indicesPhoneCode);
        // A table missing from the file reads back with no columns, so it fails the equality check
        // just as a table with a wrong column does.
        final TableInfo _existingPhoneCode = TableInfo.read(_db, "PhoneCode");
        // TableInfo equality covers the name, each column and foreign keys, so a change in
        // nullability, type affinity or key position also fails.
        if (!_infoPhoneCode.equals(_existingPhoneCode)) {
          // The message pairs the table name with its entity class and prints both definitions, so
          // a log shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "PhoneCode(net.calnevio.store.table.PhoneCodeTable).\n"
                  + " Expected:\n" + _infoPhoneCode + "\n"
                  + " Found:\n" + _existingPhoneCode);
        }
        // Same pattern for map, where key is the only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsMap = new HashMap<String, TableInfo.Column>(2);
        _columnsMap.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMap.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMap = new TableInfo("map", _columnsMap, _foreignKeysMap, _indicesMap);
        final TableInfo _existingMap = TableInfo.read(_db, "map");
        if (!_infoMap.equals(_existingMap)) {
          return new RoomOpenHelper.ValidationResult(false, "map(net.calnevio.store.ahacomponent.table.MapTable).\n"
                  + " Expected:\n" + _infoMap + "\n"
                  + " Found:\n" + _existingMap);
        }
        // 25 entries, one per column in the CREATE statement. A column added there must be added
        // here too, or validation fails on every open.
        final HashMap<String, TableInfo.Column> _columnsGame = new HashMap<String, TableInfo.Column>(25);
        _columnsGame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("shelf_status", new TableInfo.Column("shelf_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("resource_status", new TableInfo.Column("resource_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("theme_pic", new TableInfo.Column("theme_pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("main_download_url", new TableInfo.Column("main_download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("main_md5", new TableInfo.Column("main_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("obb_array", new TableInfo.Column("obb_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("split_package_array", new TableInfo.Column("split_package_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("installs", new TableInfo.Column("installs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("orientation", new TableInfo.Column("orientation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("game_attribute", new TableInfo.Column("game_attribute", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("version_code", new TableInfo.Column("version_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is held as the text "0" to match DEFAULT 0 in the CREATE statement. A
        // migration that adds this column without the same default would fail validation.
        _columnsGame.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("is_challenge", new TableInfo.Column("is_challenge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("info_link", new TableInfo.Column("info_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGame.put("download_priority", new TableInfo.Column("download_priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGame = new TableInfo("game", _columnsGame, _foreignKeysGame, _indicesGame);
        final TableInfo _existingGame = TableInfo.read(_db, "game");
        if (!_infoGame.equals(_existingGame)) {
          return new RoomOpenHelper.ValidationResult(false, "game(net.calnevio.store.ahacomponent.table.GameTable).\n"
                  + " Expected:\n" + _infoGame + "\n"
                  + " Found:\n" + _existingGame);
        }
        // One row per game id, so game_id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsGameExpansion = new HashMap<String, TableInfo.Column>(14);
        _columnsGameExpansion.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("label_name", new TableInfo.Column("label_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("label_icon", new TableInfo.Column("label_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("banner_url", new TableInfo.Column("banner_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("developer", new TableInfo.Column("developer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("playNumber", new TableInfo.Column("playNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("playNumberStr", new TableInfo.Column("playNumberStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("sd_theme_picture_link", new TableInfo.Column("sd_theme_picture_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("hd_theme_picture_link", new TableInfo.Column("hd_theme_picture_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameExpansion.put("theme_picture_three_link", new TableInfo.Column("theme_picture_three_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameExpansion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameExpansion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameExpansion = new TableInfo("game_expansion", _columnsGameExpansion, _foreignKeysGameExpansion, _indicesGameExpansion);
        final TableInfo _existingGameExpansion = TableInfo.read(_db, "game_expansion");
        if (!_infoGameExpansion.equals(_existingGameExpansion)) {
          return new RoomOpenHelper.ValidationResult(false, "game_expansion(net.calnevio.store.ahacomponent.table.GameExpansionTable).\n"
                  + " Expected:\n" + _infoGameExpansion + "\n"
                  + " Found:\n" + _existingGameExpansion);
        }
        // id has key position 1. group is stored under its bare name, because the backquotes are
        // only SQL quoting.
        final HashMap<String, TableInfo.Column> _columnsUserActionRecord = new HashMap<String, TableInfo.Column>(11);
        _columnsUserActionRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("duration_time", new TableInfo.Column("duration_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("action_id", new TableInfo.Column("action_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("action_type", new TableInfo.Column("action_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActionRecord.put("network_state", new TableInfo.Column("network_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserActionRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserActionRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserActionRecord = new TableInfo("user_action_record", _columnsUserActionRecord, _foreignKeysUserActionRecord, _indicesUserActionRecord);
        final TableInfo _existingUserActionRecord = TableInfo.read(_db, "user_action_record");
        if (!_infoUserActionRecord.equals(_existingUserActionRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "user_action_record(net.calnevio.store.ahacomponent.table.UserActionRecordTable).\n"
                  + " Expected:\n" + _infoUserActionRecord + "\n"
                  + " Found:\n" + _existingUserActionRecord);
        }
        // The h5_offline columns mirror the CREATE statement one for one, with the flag, status
        // and counter columns marked not-null.
        final HashMap<String, TableInfo.Column> _columnsH5Offline = new HashMap<String, TableInfo.Column>(15);
        _columnsH5Offline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("ac_name", new TableInfo.Column("ac_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("offline_first", new TableInfo.Column("offline_first", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("is_ready", new TableInfo.Column("is_ready", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("need_update", new TableInfo.Column("need_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("md5_error_time", new TableInfo.Column("md5_error_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("error_time", new TableInfo.Column("error_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsH5Offline.put("old_md5", new TableInfo.Column("old_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysH5Offline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesH5Offline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoH5Offline = new TableInfo("h5_offline", _columnsH5Offline, _foreignKeysH5Offline, _indicesH5Offline);
        final TableInfo _existingH5Offline = TableInfo.read(_db, "h5_offline");
        if (!_infoH5Offline.equals(_existingH5Offline)) {
          return new RoomOpenHelper.ValidationResult(false, "h5_offline(net.calnevio.store.runtime.table.H5OfflineConfigTable).\n"
                  + " Expected:\n" + _infoH5Offline + "\n"
                  + " Found:\n" + _existingH5Offline);
        }
        // Positions 3, 1 and 2 on id, module and group encode the key order module, group, id. A
        // key declared in a different order would fail validation even with the same three
        // columns.
        final HashMap<String, TableInfo.Column> _columnsCommonData = new HashMap<String, TableInfo.Column>(7);
        _columnsCommonData.put("id", new TableInfo.Column("id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("module", new TableInfo.Column("module", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("group", new TableInfo.Column("group", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("element", new TableInfo.Column("element", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonData = new TableInfo("CommonData", _columnsCommonData, _foreignKeysCommonData, _indicesCommonData);
        final TableInfo _existingCommonData = TableInfo.read(_db, "CommonData");
        if (!_infoCommonData.equals(_existingCommonData)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonData(net.calnevio.store.ahacomponent.table.CommonDataTable).\n"
                  + " Expected:\n" + _infoCommonData + "\n"
                  + " Found:\n" + _existingCommonData);
        }
        // Every INTEGER column is marked not-null; of the TEXT columns, only download_id is.
        final HashMap<String, TableInfo.Column> _columnsDownloadRecord = new HashMap<String, TableInfo.Column>(17);
        _columnsDownloadRecord.put("download_id", new TableInfo.Column("download_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("key_id", new TableInfo.Column("key_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("key_name", new TableInfo.Column("key_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("enqueued_sequence", new TableInfo.Column("enqueued_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("completed_time", new TableInfo.Column("completed_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("cumulative_download_time", new TableInfo.Column("cumulative_download_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("latest_download_time", new TableInfo.Column("latest_download_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("download_env", new TableInfo.Column("download_env", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("allowed_over_roaming", new TableInfo.Column("allowed_over_roaming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("auto_resume", new TableInfo.Column("auto_resume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("from_event", new TableInfo.Column("from_event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("from_name", new TableInfo.Column("from_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadRecord.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadRecord = new TableInfo("download_record", _columnsDownloadRecord, _foreignKeysDownloadRecord, _indicesDownloadRecord);
        final TableInfo _existingDownloadRecord = TableInfo.read(_db, "download_record");
        if (!_infoDownloadRecord.equals(_existingDownloadRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "download_record(com.transsion.game.mydownload.table.DownloadRecordTable).\n"
                  + " Expected:\n" + _infoDownloadRecord + "\n"
                  + " Found:\n" + _existingDownloadRecord);
        }
        // url takes key position 1 and download_id position 2, matching the two-column primary key
        // of download_file.
        final HashMap<String, TableInfo.Column> _columnsDownloadFile = new HashMap<String, TableInfo.Column>(15);
        _columnsDownloadFile.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("download_id", new TableInfo.Column("download_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("hash_type", new TableInfo.Column("hash_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("file_hash", new TableInfo.Column("file_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("temp_file_path", new TableInfo.Column("temp_file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("finish_size", new TableInfo.Column("finish_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("total_size", new TableInfo.Column("total_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("failure_count", new TableInfo.Column("failure_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("target_progress_of_10000", new TableInfo.Column("target_progress_of_10000", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFile.put("init_progress_of_10000", new TableInfo.Column("init_progress_of_10000", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadFile = new TableInfo("download_file", _columnsDownloadFile, _foreignKeysDownloadFile, _indicesDownloadFile);
        final TableInfo _existingDownloadFile = TableInfo.read(_db, "download_file");
        if (!_infoDownloadFile.equals(_existingDownloadFile)) {
          return new RoomOpenHelper.ValidationResult(false, "download_file(com.transsion.game.mydownload.table.DownloadFileTable).\n"
                  + " Expected:\n" + _infoDownloadFile + "\n"
                  + " Found:\n" + _existingDownloadFile);
        }
        // The expected shape of points_center_task_table. Validation matches the table name string
        // passed to TableInfo, not the variable names.
        final HashMap<String, TableInfo.Column> _columnsLanroLixTask = new HashMap<String, TableInfo.Column>(13);
        _columnsLanroLixTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("game_id", new TableInfo.Column("game_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("task_time", new TableInfo.Column("task_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("task_type", new TableInfo.Column("task_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("points", new TableInfo.Column("points", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("content_id", new TableInfo.Column("content_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixTask.put("task_status", new TableInfo.Column("task_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanroLixTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanroLixTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanroLixTask = new TableInfo("points_center_task_table", _columnsLanroLixTask, _foreignKeysLanroLixTask, _indicesLanroLixTask);
        final TableInfo _existingLanroLixTask = TableInfo.read(_db, "points_center_task_table");
        if (!_infoLanroLixTask.equals(_existingLanroLixTask)) {
          return new RoomOpenHelper.ValidationResult(false, "points_center_task_table(net.calnevio.store.lanrolix.table.LanroLixTaskTable).\n"
                  + " Expected:\n" + _infoLanroLixTask + "\n"
                  + " Found:\n" + _existingLanroLixTask);
        }
        // Only id is in the key. Apart from user_id, every column is marked not-null.
        final HashMap<String, TableInfo.Column> _columnsLanroLixGame = new HashMap<String, TableInfo.Column>(6);
        _columnsLanroLixGame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixGame.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixGame.put("duration_time", new TableInfo.Column("duration_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixGame.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixGame.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixGame.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanroLixGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanroLixGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanroLixGame = new TableInfo("points_center_game_table", _columnsLanroLixGame, _foreignKeysLanroLixGame, _indicesLanroLixGame);
        final TableInfo _existingLanroLixGame = TableInfo.read(_db, "points_center_game_table");
        if (!_infoLanroLixGame.equals(_existingLanroLixGame)) {
          return new RoomOpenHelper.ValidationResult(false, "points_center_game_table(net.calnevio.store.lanrolix.table.LanroLixGameTable).\n"
                  + " Expected:\n" + _infoLanroLixGame + "\n"
                  + " Found:\n" + _existingLanroLixGame);
        }
        // Besides id, timestamp and sign_status are the only not-null columns.
        final HashMap<String, TableInfo.Column> _columnsLanroLixSign = new HashMap<String, TableInfo.Column>(9);
        _columnsLanroLixSign.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("points", new TableInfo.Column("points", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanroLixSign.put("sign_status", new TableInfo.Column("sign_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanroLixSign = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanroLixSign = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanroLixSign = new TableInfo("points_center_sign_table", _columnsLanroLixSign, _foreignKeysLanroLixSign, _indicesLanroLixSign);
        final TableInfo _existingLanroLixSign = TableInfo.read(_db, "points_center_sign_table");
        if (!_infoLanroLixSign.equals(_existingLanroLixSign)) {
          return new RoomOpenHelper.ValidationResult(false, "points_center_sign_table(net.calnevio.store.lanrolix.table.LanroLixSignTable).\n"
                  + " Expected:\n" + _infoLanroLixSign + "\n"
                  + " Found:\n" + _existingLanroLixSign);
        }
        // Reached only when all twelve tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty because onPreMigrate dropped only FTS triggers and this schema has no FTS
      // tables to restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8083bba7e66a6502694416cced22882e", "371f2c4e40dfbd8864c54940fd647826");
    // config.name is the database file name, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the concrete SQLite wrapper is chosen
    // there.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells Room which tables to watch for change notifications. The twelve names must match
   * createAllTables, because a table left out would never notify observers or invalidate queries
   * that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PhoneCode","map","game","game_expansion","user_action_record","h5_offline","CommonData","download_record","download_file","points_center_task_table","points_center_game_table","points_center_sign_table");
  }

  /**
   * Empties every table in one transaction, then checkpoints the log and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the builder allowed main-thread queries, because
    // the deletes and VACUUM block.
    super.assertNotMainThread();
    // Getting the writable database can itself trigger the create, migrate or validate callbacks
    // if the file has not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through this object rather than _db, so Room's invalidation tracker
      // sees it and notifies observers of the emptied tables once it ends.
      super.beginTransaction();
      // A DELETE without WHERE removes every row, and no foreign keys tie these tables together,
      // so their order does not matter. AUTOINCREMENT counters in sqlite_sequence are not reset,
      // so new ids keep climbing.
      _db.execSQL("DELETE FROM `PhoneCode`");
      _db.execSQL("DELETE FROM `map`");
      _db.execSQL("DELETE FROM `game`");
      _db.execSQL("DELETE FROM `game_expansion`");
      _db.execSQL("DELETE FROM `user_action_record`");
      _db.execSQL("DELETE FROM `h5_offline`");
      _db.execSQL("DELETE FROM `CommonData`");
      _db.execSQL("DELETE FROM `download_record`");
      _db.execSQL("DELETE FROM `download_file`");
      _db.execSQL("DELETE FROM `points_center_task_table`");
      _db.execSQL("DELETE FROM `points_center_game_table`");
      _db.execSQL("DELETE FROM `points_center_sign_table`");
      // If any DELETE throws, this is skipped and endTransaction rolls back, leaving every table
      // as it was.
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is always closed, even on failure.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file; when the database is not
      // in WAL mode it has no effect. The cursor is closed at once because only the side effect is
      // wanted. This runs even after a rollback.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped while a caller's
      // outer transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO type to the converter classes its queries need. Room checks this map at
   * initialisation against the converters supplied on the builder, and a DAO whose list is empty
   * needs none.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each list comes from a static method on the class that the matching accessor below builds
    // for that DAO type.
    _typeConvertersMap.put(GameTableDao.class, GameDao2.emptyClasses());
    _typeConvertersMap.put(GameExpansionDao.class, KeyValueDao.getRequiredConverters());
    _typeConvertersMap.put(AppDataDao.class, UserActionRecordDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(CursorQueryDao.class, CursorQueryDaoImpl.emptyTypeList());
    _typeConvertersMap.put(CommonDataDao.class, CommonDataDaoImpl.emptyTypeList());
    _typeConvertersMap.put(GameDao.class, CommonDataGameDao.getRequiredConverters());
    _typeConvertersMap.put(H5OfflineDao.class, H5OfflineDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(H5OfflineConfigDao.class, H5OfflineConfigDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao.class, LanroLixTaskDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LanroLixGameDao.class, LanroLixGameDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LanroLixSignDao.class, LanroLixSignDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PhoneCodeDao.class, PhoneCodeDaoImpl.getConverters());
    _typeConvertersMap.put(BaseStoreDao.class, StoreDaoHelper.getConverters());
    _typeConvertersMap.put(CategoryTitleDao.class, CommonDataDao2.emptyClassList());
    _typeConvertersMap.put(CacheDaoBase.class, EmptyCommonDataDao.emptyClassList());
    _typeConvertersMap.put(CacheCommonDataDao.class, CommonDataDao3.emptyClassList());
    // HotKeywordCache and CacheCommonDataDao take their lists from the same CommonDataDao3 method,
    // since both accessors build that class.
    _typeConvertersMap.put(HotKeywordCache.class, CommonDataDao3.emptyClassList());
    _typeConvertersMap.put(DailyRecommendDao.class, CommonDataDaoImpl2.emptyClassList());
    _typeConvertersMap.put(GmcDataHelper.class, CommonDataDaoImpl3.getRequiredConverters());
    _typeConvertersMap.put(DownloadDao.class, DownloadDaoImpl.noClasses());
    return _typeConvertersMap;
  }

  /**
   * Returns an empty set because no auto-migration is declared and so no spec class is required.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so version changes rely on
    // migrations set on the builder or on destructive fallback. Adding to this list throws
    // UnsupportedOperationException.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. The unlocked read of the volatile field is the fast path, and
   * the second check under the lock stops two threads that both saw null from building two DAOs.
   * Every accessor locks on this same object, so first calls to different accessors briefly wait
   * for each other.
   */
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new LanroLixTaskDaoImpl(this);
        }
        return _taskDao;
      }
    }
  }

  /**
   * Builds a LanroLixGameDaoImpl once, using the same locking pattern.
   */
  @Override
  public LanroLixGameDao lanroLixGameDao() {
    if (_lanroLixGameDao != null) {
      return _lanroLixGameDao;
    } else {
      synchronized(this) {
        if(_lanroLixGameDao == null) {
          _lanroLixGameDao = new LanroLixGameDaoImpl(this);
        }
        return _lanroLixGameDao;
      }
    }
  }

  /**
   * Returns a CommonDataDao2 created on the first call and reused afterwards.
   */
  @Override
  public CategoryTitleDao categoryTitleDao() {
    if (_categoryTitleDao != null) {
      return _categoryTitleDao;
    } else {
      synchronized(this) {
        if(_categoryTitleDao == null) {
          _categoryTitleDao = new CommonDataDao2(this);
        }
        return _categoryTitleDao;
      }
    }
  }

  /**
   * Backed by a KeyValueDao; the converter map lists KeyValueDao's converters under
   * GameExpansionDao, which matches this choice.
   */
  @Override
  public GameExpansionDao gameExpansionDao() {
    if (_gameExpansionDao != null) {
      return _gameExpansionDao;
    } else {
      synchronized(this) {
        if(_gameExpansionDao == null) {
          _gameExpansionDao = new KeyValueDao(this);
        }
        return _gameExpansionDao;
      }
    }
  }

  /**
   * Served by CommonDataGameDao, whose converter list is registered under GameDao.
   */
  @Override
  public GameDao gameDao() {
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new CommonDataGameDao(this);
        }
        return _gameDao;
      }
    }
  }

  /**
   * Creates its own CommonDataDao3 on the first call, while hotKeywordCache builds a different
   * instance of the same class.
   */
  @Override
  public CacheCommonDataDao cacheCommonDataDao() {
    if (_cacheCommonDataDao != null) {
      return _cacheCommonDataDao;
    } else {
      synchronized(this) {
        if(_cacheCommonDataDao == null) {
          _cacheCommonDataDao = new CommonDataDao3(this);
        }
        return _cacheCommonDataDao;
      }
    }
  }

  /**
   * Served by GameDao2, built once and cached in _gameTableDao.
   */
  @Override
  public GameTableDao gameTableDao() {
    if (_gameTableDao != null) {
      return _gameTableDao;
    } else {
      synchronized(this) {
        if(_gameTableDao == null) {
          _gameTableDao = new GameDao2(this);
        }
        return _gameTableDao;
      }
    }
  }

  /**
   * A CommonDataDaoImpl created lazily with this database as its argument.
   */
  @Override
  public CommonDataDao commonDataDao() {
    if (_commonDataDao != null) {
      return _commonDataDao;
    } else {
      synchronized(this) {
        if(_commonDataDao == null) {
          _commonDataDao = new CommonDataDaoImpl(this);
        }
        return _commonDataDao;
      }
    }
  }

  /**
   * Same pattern, caching a LanroLixSignDaoImpl.
   */
  @Override
  public LanroLixSignDao lanroLixSignDao() {
    if (_lanroLixSignDao != null) {
      return _lanroLixSignDao;
    } else {
      synchronized(this) {
        if(_lanroLixSignDao == null) {
          _lanroLixSignDao = new LanroLixSignDaoImpl(this);
        }
        return _lanroLixSignDao;
      }
    }
  }

  /**
   * Returns a UserActionRecordDaoImpl, the class whose converter list is registered under
   * AppDataDao.
   */
  @Override
  public AppDataDao appDataDao() {
    if (_appDataDao != null) {
      return _appDataDao;
    } else {
      synchronized(this) {
        if(_appDataDao == null) {
          _appDataDao = new UserActionRecordDaoImpl(this);
        }
        return _appDataDao;
      }
    }
  }

  /**
   * PhoneCodeDaoImpl is created on the first request, and later calls skip the lock entirely.
   */
  @Override
  public PhoneCodeDao phoneCodeDao() {
    if (_phoneCodeDao != null) {
      return _phoneCodeDao;
    } else {
      synchronized(this) {
        if(_phoneCodeDao == null) {
          _phoneCodeDao = new PhoneCodeDaoImpl(this);
        }
        return _phoneCodeDao;
      }
    }
  }

  /**
   * A DownloadDaoImpl built once per database object.
   */
  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }

  /**
   * Builds a CommonDataDao3 separate from cacheCommonDataDao's, so the two accessors never return
   * the same object even though they share the class.
   */
  @Override
  public HotKeywordCache hotKeywordCache() {
    if (_hotKeywordCache != null) {
      return _hotKeywordCache;
    } else {
      synchronized(this) {
        if(_hotKeywordCache == null) {
          _hotKeywordCache = new CommonDataDao3(this);
        }
        return _hotKeywordCache;
      }
    }
  }

  /**
   * A CursorQueryDaoImpl created lazily under the shared lock.
   */
  @Override
  public CursorQueryDao cursorQueryDao() {
    if (_cursorQueryDao != null) {
      return _cursorQueryDao;
    } else {
      synchronized(this) {
        if(_cursorQueryDao == null) {
          _cursorQueryDao = new CursorQueryDaoImpl(this);
        }
        return _cursorQueryDao;
      }
    }
  }

  /**
   * A CommonDataDaoImpl2 instance cached in _dailyRecommendDao.
   */
  @Override
  public DailyRecommendDao dailyRecommendDao() {
    if (_dailyRecommendDao != null) {
      return _dailyRecommendDao;
    } else {
      synchronized(this) {
        if(_dailyRecommendDao == null) {
          _dailyRecommendDao = new CommonDataDaoImpl2(this);
        }
        return _dailyRecommendDao;
      }
    }
  }

  /**
   * A CommonDataDaoImpl3 instance; the converter map registers that class's list under
   * GmcDataHelper to match.
   */
  @Override
  public GmcDataHelper gmcDataHelper() {
    if (_gmcDataHelper != null) {
      return _gmcDataHelper;
    } else {
      synchronized(this) {
        if(_gmcDataHelper == null) {
          _gmcDataHelper = new CommonDataDaoImpl3(this);
        }
        return _gmcDataHelper;
      }
    }
  }
}
