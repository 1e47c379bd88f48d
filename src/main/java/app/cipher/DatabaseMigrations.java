/*
 * Upgrades a Room database one schema version at a time, from version 1 to 75. Each nested class
 * extends Migration, passes its start and end versions to super, and in migrate runs SQL through
 * the SupportSQLiteDatabase it receives. Room takes, from the migrations it is given, those whose
 * version pairs lead from the installed version to the current one, and calls migrate on each in
 * turn, so every step expects the schema left by the steps before it. Most steps add columns or
 * create and drop tables. Others copy rows into a new table before dropping the source, which
 * makes statement order inside migrate significant, and a few read rows through a Cursor and write
 * back values converted with SizeParser or Gson.
 */
package app.cipher;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.util.SparseLongArray;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.size.SizeParser;

/**
 * Declares no fields, so every migration is stateless and can be built through its no-arg
 * constructor; the only member besides the nested classes is the static helper used by
 * Migration63To64.
 */
public class DatabaseMigrations {

  /**
   * Runs four ALTERs and then two CREATEs. A NOT NULL column such as cursor can only be added to
   * an existing table when it has a non-null default, so the DEFAULT 0 is required, and existing
   * game_expansion rows receive 0. The CREATE TABLE IF NOT EXISTS statements leave an already
   * present table and its rows as they are.
   */
  private static void addForYouAndFixedTables(SupportSQLiteDatabase database) {
    // ad_json and button_style are nullable, so every existing for_you row reads NULL for both.
    database.execSQL("ALTER TABLE for_you ADD COLUMN ad_json TEXT");
    database.execSQL("ALTER TABLE for_you ADD COLUMN button_style INTEGER");
    database.execSQL("ALTER TABLE game_expansion ADD COLUMN `cursor` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE game_expansion ADD COLUMN `recommend_image` TEXT");
    // for_you_daily_recommend and for_you_fixed are keyed by id alone. Migration67To68 later
    // empties both tables without touching their schema.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `for_you_daily_recommend` ( `id` INTEGER NOT NULL, `cursor` INTEGER NOT NULL DEFAULT 0, `recommend_image` TEXT, `game_id` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `for_you_fixed` ( `id` INTEGER NOT NULL, `name` TEXT, `image_url` TEXT, `deeplink` TEXT, `sequence` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
  }

  public static class Migration74To75 extends Migration {

    public Migration74To75() {
      // These two numbers are the only thing Room matches when it decides whether this step
      // belongs on the upgrade path. Each class below sets its own pair in the same way.
      super(74, 75);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Dropping first makes the CREATE below always take effect. Any earlier
      // points_center_sign_table, whatever its columns and rows, is replaced by an empty table
      // with exactly this shape, whereas CREATE IF NOT EXISTS alone would keep an old shape.
      database.execSQL("DROP TABLE IF EXISTS `points_center_sign_table`");
      // With AUTOINCREMENT, SQLite never reuses an id that was handed out before. sign_status
      // defaults to 0 for inserts that omit it, while points is nullable with no default.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `points_center_sign_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `timestamp` INTEGER NOT NULL DEFAULT 0, `task_id` TEXT,`icon_url` TEXT,`title` TEXT,`extras` TEXT,`points` INTEGER,`sign_status` INTEGER NOT NULL DEFAULT 0)");
    }
  }

  public static class Migration73To74 extends Migration {

    public Migration73To74() {
      super(73, 74);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //积分中心相关表
      database.execSQL("DROP TABLE IF EXISTS `points_center_task_table`");
      // Like the sign table in the next version, the task table is dropped and recreated empty, so
      // earlier task rows are discarded rather than converted.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `points_center_task_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `timestamp` INTEGER NOT NULL DEFAULT 0, `task_type` INTEGER,"
              + "`task_id` TEXT,`content_id` TEXT, `icon_url` TEXT,`title` TEXT,`jump_url` TEXT,`game_id` INTEGER,`task_time` INTEGER,`points` INTEGER,`task_status` INTEGER NOT NULL DEFAULT 0)");
      database.execSQL("DROP TABLE IF EXISTS `points_center_game_table`");
      // Each row records one play interval. start_time, end_time, duration_time and game_id are
      // NOT NULL with no default, so every insert must supply all four.
      database.execSQL("CREATE TABLE IF NOT EXISTS `points_center_game_table` ("
          + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`user_id` TEXT, "
          + "`start_time` INTEGER NOT NULL, "
          + "`end_time` INTEGER NOT NULL ,"
          + "`duration_time` INTEGER NOT NULL ,"
          + "`game_id` INTEGER NOT NULL "
          + " )");

      // network_state is nullable with no default, so existing user_action_record rows read NULL.
      database.execSQL(
          "ALTER TABLE `user_action_record` ADD COLUMN `network_state` INTEGER");
    }
  }

  public static class Migration72To73 extends Migration {

    public Migration72To73() {
      super(72, 73);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // SQLite accepts ADD without the COLUMN keyword. All three link columns are nullable text,
      // so existing game_expansion rows get NULL.
      database.execSQL("ALTER TABLE `game_expansion` ADD `sd_theme_picture_link` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `hd_theme_picture_link` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `theme_picture_three_link` TEXT");
    }
  }

  public static class Migration69To72 extends Migration {

    public Migration69To72() {
      super(69, 72);
    }

    /**
     * One step covers versions 69 to 72, so Room can move a database from 69 straight to 72
     * without intermediate steps. Its work: drop a long list of tables, rebuild CommonData and
     * game_expansion from scratch, and create the two download tables.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // Every DROP in this list uses IF EXISTS, so a table that an install never created does not
      // abort the step. The rows of every listed table are lost, including the older
      // DownloadRecord, Post and notification data.
      database.execSQL("DROP TABLE IF EXISTS `QuickAppTabPrimaryKeys`");
      database.execSQL("DROP TABLE IF EXISTS `shortcut`");
      database.execSQL("DROP TABLE IF EXISTS `DownloadRecord`");
      database.execSQL("DROP TABLE IF EXISTS `Banner`");
      database.execSQL("DROP TABLE IF EXISTS `Category`");
      database.execSQL("DROP TABLE IF EXISTS `SearchRecord`");
      database.execSQL("DROP TABLE IF EXISTS `UpdateRecord`");
      database.execSQL("DROP TABLE IF EXISTS `HotWord`");
      database.execSQL("DROP TABLE IF EXISTS `Topic`");
      database.execSQL("DROP TABLE IF EXISTS `Event`");
      database.execSQL("DROP TABLE IF EXISTS `PackageTypeRecord`");
      database.execSQL("DROP TABLE IF EXISTS `CategoryMenu`");
      database.execSQL("DROP TABLE IF EXISTS `Tag`");
      database.execSQL("DROP TABLE IF EXISTS `SystemDownloadRecord`");
      database.execSQL("DROP TABLE IF EXISTS `Reserve`");
      database.execSQL("DROP TABLE IF EXISTS `Card`");
      database.execSQL("DROP TABLE IF EXISTS `FeatureBanner`");
      database.execSQL("DROP TABLE IF EXISTS `FeatureCategory`");
      database.execSQL("DROP TABLE IF EXISTS `InsertSection`");
      database.execSQL("DROP TABLE IF EXISTS `UserRecommend`");
      database.execSQL("DROP TABLE IF EXISTS `FeatureVHOrder`");
      database.execSQL("DROP TABLE IF EXISTS `FeaturePraise`");
      database.execSQL("DROP TABLE IF EXISTS `NotificationMsgTable`");
      database.execSQL("DROP TABLE IF EXISTS `MsgStatusTable`");
      database.execSQL("DROP TABLE IF EXISTS `PostList`");
      database.execSQL("DROP TABLE IF EXISTS `Post`");
      database.execSQL("DROP TABLE IF EXISTS `tab`");
      database.execSQL("DROP TABLE IF EXISTS `QuickAppTab`");
      database.execSQL("DROP TABLE IF EXISTS `NotificationCondition`");
      database.execSQL("DROP TABLE IF EXISTS `GameRecommend`");
      database.execSQL("DROP TABLE IF EXISTS `home`");
      database.execSQL("DROP TABLE IF EXISTS `forum`");
      database.execSQL("DROP TABLE IF EXISTS `forum_data_cache`");
      database.execSQL("DROP TABLE IF EXISTS `following_record`");
      database.execSQL("DROP TABLE IF EXISTS `tpmsnotifyrecord`");
      database.execSQL("DROP TABLE IF EXISTS `for_you`");
      database.execSQL("DROP TABLE IF EXISTS `recycle_mark`");
      database.execSQL("DROP TABLE IF EXISTS `DiscoverRedPointGame`");
      database.execSQL("DROP TABLE IF EXISTS `QuickTrending`");
      database.execSQL("DROP TABLE IF EXISTS `installmsg`");
      database.execSQL("DROP TABLE IF EXISTS `CpkRankExtra`");
      database.execSQL("DROP TABLE IF EXISTS `play_now`");
      database.execSQL("DROP TABLE IF EXISTS `Popup`");
      database.execSQL("DROP TABLE IF EXISTS `CpkCache`");
      database.execSQL("DROP TABLE IF EXISTS `user_game_score`");
      database.execSQL("DROP TABLE IF EXISTS `short_video`");

      // CommonData is dropped and recreated rather than altered, which adds the element column and
      // discards all cached rows. The key stays (module, group, id), and group keeps its backticks
      // because GROUP is an SQL keyword.
      database.execSQL("DROP TABLE IF EXISTS`CommonData`");
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `CommonData` (`id` TEXT NOT NULL, `module` TEXT NOT NULL, `group` TEXT NOT NULL, `element` TEXT, `update_time` INTEGER NOT NULL DEFAULT 0, `sequence` INTEGER NOT NULL DEFAULT 0, `data` TEXT, PRIMARY KEY(`module`, `group`, `id`))");

      // Unlike the drops above, this one has no IF EXISTS, so game_expansion must be present at
      // version 69. The new table is keyed by game_id alone instead of (module, group_id,
      // game_id), so it holds at most one row per game, and all earlier rows are gone.
      database.execSQL("DROP TABLE game_expansion");
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_expansion` (`game_id` INTEGER NOT NULL, "
          + "`category` TEXT, "
          + "`label_name` TEXT, "
          + "`label_icon` TEXT, "
          + "`banner_url` TEXT, "
          + "`tags` TEXT, "
          + "`cover` TEXT, "
          + "`developer` TEXT, "
          + "`playNumber` INTEGER NOT NULL DEFAULT 0, "
          + "`playNumberStr` TEXT, "
          + "`banner` TEXT, "
          + "PRIMARY KEY(`game_id`))");

      // download_record is keyed by download_id, and download_file by (url, download_id), so one
      // download can own several files. No foreign key is declared, so SQLite does not check that
      // a file's download_id exists in download_record.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `download_record` (`download_id` TEXT NOT NULL, `priority` INTEGER NOT NULL, `key_id` TEXT, `key_name` TEXT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `enqueued_sequence` INTEGER NOT NULL, `completed_time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `cumulative_download_time` INTEGER NOT NULL, `latest_download_time` INTEGER NOT NULL, `download_env` INTEGER NOT NULL, `allowed_over_roaming` INTEGER NOT NULL, `auto_resume` INTEGER NOT NULL, `from_event` TEXT, `from_name` TEXT, `extra` TEXT, PRIMARY KEY(`download_id`))");
      // Every NOT NULL column of download_file lacks a default, so inserts must give values for
      // all of them. Only redirect_url, name, the hash columns, the paths and mime_type may be
      // left NULL.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `download_file` (`url` TEXT NOT NULL, `redirect_url` TEXT, `download_id` TEXT NOT NULL, `name` TEXT, `hash_type` TEXT, `file_hash` TEXT, `temp_file_path` TEXT, `file_path` TEXT, `finish_size` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `mime_type` TEXT, `failure_count` INTEGER NOT NULL, `target_progress_of_10000` INTEGER NOT NULL, `init_progress_of_10000` INTEGER NOT NULL, PRIMARY KEY(`url`, `download_id`))");
    }
  }
  public static class Migration68To69 extends Migration {

    public Migration68To69() {
      super(68, 69);
    }

    /**
     * Adding a NOT NULL column needs the DEFAULT 1, and it fills the orientation of every existing
     * play_now row with 1.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //给play_now表，新增orientation字段
      database.execSQL(
          "ALTER TABLE `play_now` ADD `orientation` INTEGER NOT NULL DEFAULT 1");
    }
  }

  public static class Migration67To68 extends Migration {

    public Migration67To68() {
      super(67, 68);
    }

    /**
     * Deletes rows only; the schema created by addForYouAndFixedTables stays. The statement
     * requires the table to exist.
     */
    private void clearDailyRecommend(SupportSQLiteDatabase database) {
      database.execSQL("delete from for_you_daily_recommend");
    }

    private void clearForYouFixed(SupportSQLiteDatabase database) {
      database.execSQL("delete from for_you_fixed");
    }

    /**
     * The two deletes touch separate tables, so their order does not matter; afterwards both
     * tables are empty and have the same schema as before.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      clearDailyRecommend(database);
      clearForYouFixed(database);
    }
  }

  public static class Migration66To67 extends Migration {

    public Migration66To67() {
      super(66, 67);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // IF NOT EXISTS makes this a no-op when CommonData already exists. This definition has no
      // element column; Migration69To72 adds it by recreating the table.
      database.execSQL(
          "create table if not exists `CommonData`(`module` text not null,`group` text not null,`id` text not null,`update_time` integer not null default 0,`sequence` integer not null default 0,`data` text,primary key(`module`,`group`,`id`))");
    }
  }

  public static class Migration65To66 extends Migration {

    public Migration65To66() {
      super(65, 66);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // play_now is emptied before link is added, so the new nullable column is never set beside
      // leftover rows.
      database.execSQL("DELETE FROM play_now");
      database.execSQL("ALTER TABLE play_now ADD COLUMN link TEXT");

      // Both QuickAppTab tables lose their rows but keep their schemas.
      database.execSQL("delete from QuickAppTab");
      database.execSQL("delete from QuickAppTabPrimaryKeys");
      // h5_offline takes its id from the inserting code, with no AUTOINCREMENT. start_time,
      // end_time and status are NOT NULL with no default and must be supplied on insert, while the
      // flag and error-count columns default to 0.
      database.execSQL("create table if not exists `h5_offline` ("
          + "`id` integer not null,"
          + "`ac_name` text,"
          + "`download_url` text,"
          + "`start_time` integer not null,"
          + "`end_time` integer not null,"
          + "`link` text,"
          + "`md5` text,"
          + "`offline_first` integer not null default 0,"
          + "`is_ready` integer not null default 0,"
          + "`need_update` integer not null default 0,"
          + "`status` integer not null,"
          + "`local_path` text,"
          + "`md5_error_time` integer not null default 0,"
          + "`error_time` integer not null default 0,"
          + "`old_md5` text, "
          + "primary key(`id`))");
    }
  }

  public static class Migration64To65 extends Migration {

    public Migration64To65() {
      super(64, 65);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // last_show_time is nullable, so existing Popup rows read NULL, not 0.
      database.execSQL("ALTER TABLE Popup ADD COLUMN last_show_time INTEGER");
    }
  }

  public static class Migration63To64 extends Migration {

    public Migration63To64() {
      super(63, 64);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // All of this version's changes come from the shared helper: two altered tables and two new
      // ones.
      addForYouAndFixedTables(database);
    }
  }

  public static class Migration62To63 extends Migration {

    public Migration62To63() {
      super(62, 63);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // sync_url starts out NULL for every row and is then copied from downloadUrl only where
      // firstStartTime is above 0. For example, a record with firstStartTime 0 keeps a NULL
      // sync_url, while one with 5 gets its downloadUrl.
      database.execSQL("ALTER TABLE `DownloadRecord` ADD COLUMN `sync_url` TEXT");
      database.execSQL("update `DownloadRecord` set sync_url=downloadUrl where firstStartTime>0");
    }
  }

  public static class Migration61To62 extends Migration {

    public Migration61To62() {
      super(61, 62);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // play_now is rebuilt in three steps: create temp_play_now, drop the old table, then rename.
      // No rows are copied, so play_now is empty afterwards. The rename has to follow the drop
      // because the name play_now is taken until then.
      database.execSQL("CREATE TABLE IF NOT EXISTS `temp_play_now` ("
          + " `id` INTEGER NOT NULL,"
          + " `icon` TEXT,"
          + " `deal_out` INTEGER NOT NULL DEFAULT 0,"
          + " `original_index` INTEGER NOT NULL DEFAULT 0,"
          + " `extra_index` INTEGER NOT NULL,"
          + " `game_package` TEXT,"
          + " `installed` INTEGER NOT NULL, PRIMARY KEY(`id`))");

      database.execSQL("DROP TABLE play_now");
      database.execSQL("ALTER TABLE temp_play_now RENAME TO play_now");
      // These four DELETEs empty cached tables without changing their schemas. QuickAppTab and
      // QuickAppTabPrimaryKeys are both cleared here.
      database.execSQL("DELETE FROM GameRecommend");
      database.execSQL("DELETE FROM QuickAppTabPrimaryKeys");
      database.execSQL("DELETE FROM CpkRankExtra");
      database.execSQL("DELETE FROM QuickAppTab");
    }
  }

  public static class Migration60To62 extends Migration {

    public Migration60To62() {
      super(60, 62);
    }

    /**
     * Has no statements, so taking this path from 60 to 62 changes only the version number Room
     * records.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // No schema changes for this step.
    }
  }
  public static class Migration59To60 extends Migration {

      public Migration59To60() {
        super(59, 60);
      }

      @Override
      public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Has no IF EXISTS, so ad_record, created by Migration42To43, must be present; all of its
        // rows are discarded.
        database.execSQL("DROP TABLE ad_record");
      }
  }

  public static class Migration58To59 extends Migration {

    public Migration58To59() {
      super(58, 59);
    }

    /**
     * Works in five phases: new game_expansion and game columns; an action_id backfill from
     * user_action_extension; a rebuild of user_action_record; removal of the extension table; new
     * for_you columns. The backfill must run before the rebuild, because the rebuild copies
     * action_id as it stands, and before the extension table is dropped.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      database.execSQL("ALTER TABLE `game_expansion` ADD `new_version_feature` TEXT");
      // is_carefully_chosen and is_show_google_tag need DEFAULT 0 to be added as NOT NULL, and
      // existing rows take 0. The text columns around them stay NULL.
      database.execSQL(
          "ALTER TABLE `game_expansion` ADD `is_carefully_chosen` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `game_expansion` ADD `top_image_link` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `detail_background` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `rank_tag` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `is_show_google_tag` INTEGER NOT NULL DEFAULT 0");

      database.execSQL("ALTER TABLE `game_expansion` ADD `game_key_info` TEXT");

      // download_priority is a nullable INTEGER, so existing game rows read NULL.
      database.execSQL("ALTER TABLE `game` ADD `download_priority` INTEGER");

      // action_id is added to the old table first, so the backfill below has a column to write and
      // the later copy has a value to carry over.
      database.execSQL("ALTER TABLE user_action_record ADD COLUMN action_id TEXT");
      // Checks sqlite_master for the extension table. count(1) always returns exactly one row,
      // here 0 or 1, so moveToFirst succeeds even when the table is absent.
      Cursor cursor = database.query(
          "SELECT count(1) as result FROM sqlite_master WHERE tbl_name= 'user_action_extension' AND type= 'table'");
      cursor.moveToFirst();
      int columnIndex = cursor.getColumnIndex("result");
      // If the result column cannot be found, count becomes -1 and the backfill is skipped, the
      // same as when the table is missing.
      int count = columnIndex >= 0 ? cursor.getInt(columnIndex) : -1;
      cursor.close();

      // The correlated subquery picks, for each record, the matching extension row's page if it is
      // non-NULL, otherwise process_name, otherwise push_id when that is not 0. Example: extension
      // row (id 4, page NULL, process_name 'p', push_id 9) gives record 4 the action_id 'p'. A
      // record with no extension row, or with all three sources empty, gets NULL.
      if (count > 0) {
        // 1: 插入 action_id 字段并保存数据
        database.execSQL(
            "UPDATE user_action_record SET action_id=(SELECT tmp.aa FROM (SELECT id,CASE WHEN page is NOT NULL THEN page WHEN process_name is NOT NULL THEN process_name WHEN push_id != 0 THEN push_id END as aa FROM user_action_extension) as tmp WHERE user_action_record.id= tmp.id)");
      }

      // 2: 重命名原有表，创建新表，并将旧表数据转移
      database.execSQL("ALTER TABLE user_action_record RENAME to tmp_user_action_record");
      // This CREATE can reuse the name only because the old table was renamed just before. INSERT
      // ... SELECT matches columns by position, so the SELECT list below must follow this column
      // order; it maps play_time into duration_time.
      database.execSQL(
          "CREATE TABLE `user_action_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
              + "`game_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `action` TEXT, `duration_time` INTEGER, "
              + "`start_time` INTEGER, `end_time` INTEGER, `group` TEXT, action_id TEXT)");
      // action and group keep their backticks because both are SQL keywords, and group is also
      // qualified with the temporary table's name. The ids are copied as they are, so new
      // AUTOINCREMENT ids continue above the largest copied id.
      database.execSQL(
          "INSERT INTO user_action_record SELECT id,game_id,type,`action`,play_time,start_time,end_time,tmp_user_action_record.`group`,action_id FROM tmp_user_action_record");
      // 3： 删除临时表
      database.execSQL("DROP TABLE tmp_user_action_record");
      //  4： 删除扩展表
      database.execSQL("DROP TABLE IF EXISTS user_action_extension");
      // 5： 增加 action_type 字段
      database.execSQL("ALTER TABLE user_action_record ADD COLUMN action_type TEXT");

      // Both link columns are nullable text, so existing for_you rows read NULL.
      database.execSQL("ALTER TABLE `for_you` ADD COLUMN `info_links` TEXT");
      database.execSQL("ALTER TABLE `for_you` ADD COLUMN `image_links` TEXT");
    }
  }

  public static class Migration57To58 extends Migration {

    public Migration57To58() {
      super(57, 58);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // contentId is nullable text, so existing posts read NULL.
      database.execSQL("ALTER TABLE `Post` ADD `contentId` TEXT");
    }
  }

  public static class Migration56To57 extends Migration {

    public Migration56To57() {
      super(56, 57);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Keyed by (sequence, video_id), so the same video can sit at several positions. Every NOT
      // NULL column besides the key, such as screen_type, duration and game_id, has no default.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `short_video` (`sequence` INTEGER NOT NULL, `algo_info` TEXT, `cover_img` TEXT, `category` TEXT, `uid` TEXT, `screen_type` INTEGER NOT NULL, `video_id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `tags` TEXT, `game_id` INTEGER NOT NULL, `video_list` TEXT, PRIMARY KEY(`sequence`, `video_id`))");
    }
  }

  public static class Migration55To56 extends Migration {

    public Migration55To56() {
      super(55, 56);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // The two sequence columns are NOT NULL and need DEFAULT 0 to be added; existing rows take
      // 0, while recommend_word and group_name stay NULL.
      database.execSQL("ALTER TABLE `game_expansion` ADD `recommend_word` TEXT");
      database.execSQL(
          "ALTER TABLE `game_expansion` ADD `group_sequence` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `game_expansion` ADD `group_name` TEXT");
      database.execSQL(
          "ALTER TABLE `game_expansion` ADD `download_sequence` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static class Migration54To55 extends Migration {

    public Migration54To55() {
      super(54, 55);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // cover is nullable text and reads NULL in every existing game_expansion row.
      database.execSQL("ALTER TABLE `game_expansion` ADD `cover` TEXT");
    }
  }

  public static class Migration53To54 extends Migration {

    public Migration53To54() {
      super(53, 54);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // player_num, is_hot and corner_type are NOT NULL with default 0, while game_attribute is
      // nullable. An existing row therefore reads 0 for three of them and NULL for game_attribute.
      database.execSQL(
          "ALTER TABLE `game_expansion` "
              + "ADD `player_num` INTEGER NOT NULL DEFAULT 0");

      database.execSQL(
          "ALTER TABLE `game_expansion` "
              + "ADD `game_attribute` INTEGER");

      database.execSQL(
          "ALTER TABLE `game_expansion` "
              + "ADD `is_hot` INTEGER NOT NULL DEFAULT 0");

      database.execSQL(
          "ALTER TABLE `game_expansion` "
              + "ADD `corner_type` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static final class Migration52To53 extends Migration {

    public Migration52To53() {
      super(52, 53);
    }

    /**
     * GameChallenge, created by Migration34To35, is dropped together with its rows.
     * user_game_score is keyed by (game_id, country, start_time, end_time), with user_id outside
     * the key, so a game holds one score per country and time window. The group column added last
     * is the one Migration58To59 later copies into the rebuilt action table.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 删除表
      database.execSQL("DROP TABLE IF EXISTS `GameChallenge`");
      // 创建表


      database.execSQL("CREATE TABLE IF NOT EXISTS `user_game_score` ("
          + "`game_id` INTEGER NOT NULL, "
          + "`user_id` TEXT, "
          + "`type` INTEGER NOT NULL, "
          + "`max_score` INTEGER NOT NULL, "
          + "`start_time` INTEGER NOT NULL, "
          + "`end_time` INTEGER NOT NULL, "
          + "`country` TEXT NOT NULL, "
          + "PRIMARY KEY(`game_id`, `country`, `start_time`, `end_time`)"
          + ")");

      // 修改表
      database.execSQL("ALTER TABLE `user_action_record` ADD `group` TEXT");
    }
  }

  public static final class Migration51To52 extends Migration {

    public Migration51To52() {
      super(51, 52);
    }

    /**
     * CpkCache is keyed by package_name, and its mode, state and net_state columns default to 0.
     * The for_you ALTERs that follow need for_you, created by Migration38To39, to exist.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 创建表
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `CpkCache` (`package_name` TEXT PRIMARY KEY NOT NULL, `mode` INTEGER not null default 0, `state` INTEGER not null default 0, `play_tag` TEXT, `net_state` INTEGER not null default 0)");
      // 增加字段
      database.execSQL("ALTER TABLE `for_you` ADD `title_icon` TEXT");
      // bg_color is a nullable INTEGER, so existing for_you rows read NULL rather than 0;
      // title_icon and matrix are nullable text.
      database.execSQL("ALTER TABLE `for_you` ADD `bg_color` INTEGER");
      database.execSQL("ALTER TABLE `for_you` ADD `matrix` TEXT");
    }
  }

  public static final class Migration50To51 extends Migration {

    public Migration50To51() {
      super(50, 51);
    }

    /**
     * Moves every AppCache row into game_expansion and drops AppCache, then creates shortcut and
     * user_action_extension and back-fills the extension table from user_action_record. The
     * statements run in a fixed order because each copy depends on the rows the previous statement
     * left behind.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // A literal SQL list spliced into the two statements that follow. It names the three flags
      // that become modules of their own.
      String tagModuleList = "('top','hot','new')";
      // Example: AppCache row (appId 7, flag 'hot', orderIndex 3) becomes game_expansion ('hot',
      // '1', 7, 3, 0, 0). INSERT OR REPLACE overwrites any row already holding the same (module,
      // group_id, game_id) key.
      database.execSQL(
          "INSERT OR REPLACE INTO `game_expansion` (`module`,`group_id`,`game_id`,`sequence`,`heat_num`,`display_download_relevant_dialog`) SELECT `flag`,'1',`appId`,`orderIndex`,0,0 FROM `AppCache` WHERE `flag` IN "
              + tagModuleList);

      // Removing the three tagged flags before the next copy keeps those rows from being inserted
      // a second time as categoryTag entries.
      database.execSQL("DELETE FROM `AppCache` where `flag` IN " + tagModuleList);

      // Every remaining AppCache row becomes a categoryTag row whose group_id is its old flag.
      // Example: (appId 9, flag 'rpg', orderIndex 1) becomes ('categoryTag', 'rpg', 9, 1, 0, 0).
      database.execSQL(
          "INSERT OR REPLACE INTO `game_expansion` (`module`,`group_id`,`game_id`,`sequence`,`heat_num`,`display_download_relevant_dialog`) SELECT 'categoryTag',`flag`,`appId`,`orderIndex`,0,0 FROM `AppCache`");

      // Has no IF EXISTS, so AppCache must exist. It is the appCache table that Migration1To2
      // creates, since SQLite compares table names without regard to case.
      database.execSQL("DROP TABLE `AppCache`");

      // shortcut is keyed by its text id; create_time is the only other NOT NULL column, and it
      // has no default.
      database.execSQL("CREATE TABLE IF NOT EXISTS `shortcut` ("
          + "`id` TEXT NOT NULL, "
          + "`name` TEXT, "
          + "`create_time` INTEGER NOT NULL, "
          + "`game_id` INTEGER, "
          + "`game_type` INTEGER, `icon` TEXT, `action_uri` TEXT, PRIMARY KEY(`id`))");

      // An extension row shares its id with a user_action_record row, and push_id defaults to 0
      // when it is not given.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `user_action_extension` (`id` INTEGER PRIMARY KEY NOT NULL, `page` TEXT, `process_name` TEXT, `push_id` INTEGER NOT NULL DEFAULT 0)");
      // read_detail actions are renamed to browse first, so the insert below covers both the
      // converted rows and rows that were already browse.
      database.execSQL(
          "UPDATE `user_action_record` SET `action` = 'browse' WHERE `action` = 'read_detail'");
      // Each browse record gets an extension row with its own id and page 'AppDetail'.
      // Migration58To59 later copies page into action_id, so such a record ends up with action_id
      // 'AppDetail'.
      database.execSQL(
          "INSERT INTO `user_action_extension` (`id`,`page`) SELECT `id`,'AppDetail' FROM `user_action_record` WHERE `action`='browse'");
    }
  }

  public static final class Migration49To50 extends Migration {

    public Migration49To50() {
      super(49, 50);
    }

    /**
     * Merges QuickGamePlay and recent_played into one action log and then drops both. Both inserts
     * read from the old tables, so they must run before the drops.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `user_action_record` ("
          + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`game_id` INTEGER NOT NULL, "
          + "`type` INTEGER NOT NULL,"
          + "`action` TEXT, "
          + "`play_time` INTEGER, "
          + "`start_time` INTEGER,"
          + " `end_time` INTEGER)");

      // Each QuickGamePlay row becomes a type 2 'play' action spanning one unit before its last
      // end time. Example: last_end_time 1000 and play_time 60 give start_time 999, end_time 1000,
      // play_time 60. Ids are left out, so AUTOINCREMENT assigns new ones.
      database.execSQL(
          "INSERT OR REPLACE INTO `user_action_record` (`game_id`,`type`,`action`,`play_time`,`start_time`,`end_time`) SELECT `game_id`,2,'play',`play_time`,`last_end_time`-1,`last_end_time` FROM `QuickGamePlay`");
      // recent_played rows become 'launch' actions with only start_time set, so play_time and
      // end_time stay NULL. The type comes from game_type here, while QuickGamePlay rows always
      // got 2.
      database.execSQL(
          "INSERT OR REPLACE INTO `user_action_record` (`game_id`,`type`,`action`,`start_time`) SELECT `game_id`,`game_type`,'launch',`latest_played_time` FROM `recent_played`");
      // Neither drop uses IF EXISTS. QuickGamePlay comes from Migration46To47 and recent_played
      // from Migration42To43.
      database.execSQL("DROP TABLE `QuickGamePlay`");
      database.execSQL("DROP TABLE `recent_played`");
    }
  }

  public static final class Migration48To49 extends Migration {

    public Migration48To49() {
      super(48, 49);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. The
      // numeric columns default to 0, and the text columns such as image and cta stay nullable.
      database.execSQL("CREATE TABLE IF NOT EXISTS `Popup` ("
          + "`id` INTEGER PRIMARY KEY NOT NULL, "
          + "`gameId` INTEGER NOT NULL DEFAULT 0, "
          + "`image` TEXT, "
          + "`mainTitle` TEXT, "
          + "`mainTitleColor` INTEGER NOT NULL DEFAULT 0, "
          + "`subTitle` TEXT, "
          + "`subTitleColor` INTEGER NOT NULL DEFAULT 0, "
          + "`cta` TEXT, "
          + "`redirectType` INTEGER NOT NULL DEFAULT 0, "
          + "`redirectValue` TEXT, "
          + "`priority` INTEGER NOT NULL DEFAULT 0, "
          + "`startAt` INTEGER NOT NULL DEFAULT 0, "
          + "`endAt` INTEGER NOT NULL DEFAULT 0, "
          + "`interval` INTEGER NOT NULL DEFAULT 0, "
          + "`createdAt` INTEGER NOT NULL DEFAULT 0, "
          + "`popupFloatingWidgetImageUrl` TEXT"
          + ")");
      // 将 game_expansion 中的算法id也转移到algo_info字段 即现在弃用的 intelligent_id
      database.execSQL(
          "UPDATE `game_expansion` SET `algo_info` = `intelligent_id` WHERE `intelligent_id` IS NOT NULL");
      // RENAME COLUMN keeps the for_you values where they are under the new name algo_info.
      // game_expansion instead gets a copy in its algo_info column, added by Migration40To41, and
      // keeps intelligent_id as well.
      database.execSQL("ALTER TABLE `for_you` RENAME COLUMN `intelligent_id` TO `algo_info`");
    }
  }

  public static final class Migration47To48 extends Migration {

    public Migration47To48() {
      super(47, 48);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // The NOT NULL column needs DEFAULT 0, which every existing game_expansion row receives.
      database.execSQL(
          "ALTER TABLE `game_expansion` ADD `display_download_relevant_dialog` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static final class Migration46To47 extends Migration {

    public Migration46To47() {
      super(46, 47);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // corner_link is nullable text, so existing rows read NULL.
      database.execSQL("ALTER TABLE `game_expansion` ADD `corner_link` TEXT");
    }
  }

  public static final class Migration45To46 extends Migration {

    public Migration45To46() {
      super(45, 46);
    }

    /**
     * The three drops have no IF EXISTS, so all three tables must exist at version 45. After that
     * the step merges the two play-now tables into the new play_now.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 删除表
      database.execSQL("DROP TABLE `AthenaExprEvent`");
      database.execSQL("DROP TABLE `LocalPush`");
      database.execSQL("DROP TABLE `H5Topic`");
      // 创建表

      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `QuickGamePlay` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `game_id` INTEGER NOT NULL DEFAULT 0, `play_time` INTEGER NOT NULL DEFAULT 0, "
              + "`last_end_time` INTEGER NOT NULL DEFAULT 0)");
      // play_now is keyed by id and adds original_index, game_package and installed. extra_index
      // and installed are NOT NULL with no default, so both copies below supply them.
      database.execSQL("CREATE TABLE IF NOT EXISTS `play_now` ("
          + "`id` INTEGER NOT NULL, "
          + "`icon` TEXT, "
          + "`deal_out` INTEGER NOT NULL DEFAULT 0, "
          + "`original_index` INTEGER NOT NULL DEFAULT 0, "
          + "`extra_index` INTEGER NOT NULL, "
          + "`game_package` TEXT, "
          +
          "`installed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // 迁移数据
      database.execSQL(
          "INSERT OR IGNORE INTO `play_now`(id,icon,deal_out,original_index,extra_index,installed) select id,icon,dealout,0,extraindex,1 from `playnowinstalled`");
      // The installed table is copied first with installed=1, and INSERT OR IGNORE skips ids that
      // are already present. So an id found in both tables keeps its installed=1 row: id 8 in
      // playnowinstalled and in playnowsummary ends with installed 1. Every copied row gets
      // original_index 0 and a NULL game_package.
      database.execSQL(
          "INSERT OR IGNORE INTO `play_now`(id,icon,deal_out,original_index,extra_index,installed) select id,icon,dealout,0,extraindex,0 from `playnowsummary`");
      //删除表
      database.execSQL("DROP TABLE `playnowsummary`");
      // Both sources are dropped only after both copies have read them.
      database.execSQL("DROP TABLE `playnowinstalled`");
    }
  }

  public static final class Migration44To45 extends Migration {

    public Migration44To45() {
      super(44, 45);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // installmsg is keyed by an id supplied on insert; all other columns are nullable text.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `installmsg` (`id` INTEGER NOT NULL, `package_name` TEXT, `name` TEXT, `icon` TEXT, `version_name` TEXT, `msg` TEXT, PRIMARY KEY(`id`))");
      // The QuickTrending created by Migration42To43 is dropped with its rows and replaced by one
      // keyed by (game_id, key). key is NOT NULL because it is part of that key.
      database.execSQL("DROP TABLE IF EXISTS `QuickTrending`");
      database.execSQL("CREATE TABLE IF NOT EXISTS `QuickTrending` ("
          + "`game_id` INTEGER NOT NULL DEFAULT 0, "
          + "`sort_index` INTEGER NOT NULL DEFAULT 0, "
          +

          "`key` TEXT NOT NULL,"
          + "`title` TEXT, PRIMARY KEY(`game_id`,`key`))");
      // CpkRankExtra is keyed by key, and sort defaults to 0. Both desc and key are
      // backtick-quoted, since DESC and KEY are SQL keywords.
      database.execSQL("CREATE TABLE IF NOT EXISTS `CpkRankExtra` ("
          + "`key` TEXT NOT NULL,"
          + "`title` TEXT,"
          + "`desc` TEXT,"
          + "`sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");
      // 修改表

      database.execSQL("ALTER TABLE `game_expansion` ADD `heat_num` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static final class Migration43To44 extends Migration {

    public Migration43To44() {
      super(43, 44);
    }

    /**
     * install_posted is added as nullable and then set to 1 only where groupState is 40 and
     * resultHandle is 0; every other record keeps NULL. category_title and more_redirect_url are
     * nullable, while more_redirect_type gives existing for_you rows the value 1.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // 修改表
      database.execSQL("ALTER TABLE `for_you` ADD `category_title` TEXT");
      database.execSQL("ALTER TABLE `DownloadRecord` ADD `install_posted` INTEGER");
      database.execSQL(
          "UPDATE `DownloadRecord` SET install_posted=1 where groupState=40 and resultHandle=0");
      database.execSQL(
          "ALTER TABLE `for_you` ADD `more_redirect_type` INTEGER NOT NULL DEFAULT 1");
      database.execSQL("ALTER TABLE `for_you` ADD `more_redirect_url` TEXT");
    }
  }

  /**
   * 迁移 播玩模块 数据库
   */
  public static final class Migration42To43 extends Migration {

    public Migration42To43() {
      super(42, 43);
    }

    /**
     * Adds byte_size with default 0, then fills it from the text size column, one UPDATE per row
     * that parses. The cursor is read to the end and closed before any UPDATE runs, so no write
     * happens while the query is still open.
     */
    private void convertRecentQuickAppSizes(SupportSQLiteDatabase database) {
      //add column
      database.execSQL(
          "ALTER TABLE `recentquickapp` ADD `byte_size` INTEGER NOT NULL DEFAULT 0");
      Cursor cursor = database.query("SELECT id,size FROM `recentquickapp`");
      // Maps int id to byte size. id is the table's primary key, so each id appears once.
      SparseLongArray byteSizeArray = new SparseLongArray();
      while (cursor.moveToNext()) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        String sizeString = cursor.getString(cursor.getColumnIndexOrThrow("size"));
        // Rows whose size is NULL or empty are skipped, as are those SizeParser.parseSize returns
        // null for. Skipped rows keep byte_size 0 from the column default.
        if (TextUtils.isEmpty(sizeString)) {
          continue;
        }
        Long size = SizeParser.parseSize(sizeString);
        if (size == null) {
          continue;
        }
        byteSizeArray.put(id, size);
      }
      cursor.close();
      // Nothing parsed means nothing to write, so the method returns before the loop.
      if (byteSizeArray.size() <= 0) {
        return;
      }
      int size = byteSizeArray.size();
      // Key and value are both numbers, so concatenating them yields plain numeric literals. For
      // example, id 12 with a parsed size of 2048 runs SET `byte_size`=2048 WHERE `id`=12.
      for (int i = 0; i < size; i++) {
        database.execSQL(
            "UPDATE `recentquickapp` SET `byte_size`=" + byteSizeArray.valueAt(i) + " WHERE `id`="
                + byteSizeArray.keyAt(i));
      }
    }

    /**
     * Merges three history sources into recent_played and moves recentquickapp into game. Order
     * matters: convertRecentQuickAppSizes must run before the game insert, which reads byte_size,
     * and both reads of recentquickapp come before its drop. INSERT OR IGNORE on the game_id key
     * lets the first source win. Example: game 5 in both RecentOperateRecord and GamePlayedRecord
     * keeps the RecentOperateRecord row with today_played_count 0. The recentquickapp name matches
     * the RecentQuickApp table from Migration23To24, since SQLite ignores case in table names.
     * Rows entering game get shelf_status 1, resource_status 1, installs 0 and a NULL score.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //创建表
      database.execSQL("CREATE TABLE IF NOT EXISTS `recent_played` ("
          + "`game_id` INTEGER NOT NULL, "
          + "`game_type` INTEGER NOT NULL, "
          + "`latest_played_time` INTEGER NOT NULL, "
          + "`played_count` INTEGER NOT NULL, "
          + "`today_played_count` INTEGER NOT NULL, "
          + "PRIMARY KEY(`game_id`))");
      // concat 2 table
      database.execSQL(
          "INSERT OR IGNORE INTO `recent_played`(`game_id`, `game_type`, `latest_played_time`, `played_count`, `today_played_count`) SELECT `appId`, `appType`, `recentOperateTime`, 1, 0 FROM `RecentOperateRecord`");
      // 删除表
      database.execSQL("DROP TABLE IF EXISTS `RecentOperateRecord`");
      // 转换 size 字段
      convertRecentQuickAppSizes(database);
      // insert into `game`
      database.execSQL("INSERT OR IGNORE INTO `game` ("
          + "`id`,`type`,`shelf_status`,`resource_status`,`package_name`,"
          + "`name`,`icon`,`theme_pic`,`desc`,`introduction`,`size`,`score`,"
          + "`main_download_url`,`main_md5`,`obb_array`,`split_package_array`,"
          + "`installs`,`version_name`,`version_code`,`orientation`,`update_time`"
          + ") SELECT "
          + "`id`,`type`,1,1,`gamePackage`,"
          + "`name`,`iconPictureLink`,`themePictureLink`,`description`,`introduction`,`byte_size`,NULL,"
          + "`link`,`md5`,NULL,NULL,"
          + "0,`version`,`versionCode`,`orientation`,`updateTime`"
          + " FROM `recentquickapp`");
      // concat
      database.execSQL(
          "INSERT OR IGNORE INTO `recent_played`(`game_id`, `game_type`, `latest_played_time`, `played_count`, `today_played_count`) SELECT `id`, `type`, `updateTime`, 1, 0 FROM `recentquickapp`");
      // 弃用 上表
      database.execSQL("DROP TABLE IF EXISTS `recentquickapp`");
      // concat
      database.execSQL(
          "INSERT OR IGNORE INTO `recent_played`(`game_id`, `game_type`, `latest_played_time`, `played_count`, `today_played_count`) SELECT `id`, `type`, `lastPlayedTime`, 1, `todayPlayedNum` FROM `GamePlayedRecord`");
      // 弃用 GamePlayedRecord
      database.execSQL("DROP TABLE IF EXISTS `GamePlayedRecord`");
      // 修改表
      database.execSQL(
          "ALTER TABLE `QuickAppTabPrimaryKeys` ADD `cornerType` INTEGER NOT NULL DEFAULT 0");
      // 创建表
      database.execSQL("CREATE TABLE IF NOT EXISTS `QuickTrending` ("
          + "`id` INTEGER NOT NULL, "
          + "`game_id` INTEGER NOT NULL DEFAULT 0, "
          + "`sort_index` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");

      //add AdRecord
      database.execSQL("CREATE TABLE IF NOT EXISTS `ad_record` ("
          + "`row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`id` INTEGER NOT NULL, "
          + "`plan_id` INTEGER, "
          + "`package_id` INTEGER, "
          + "`name` TEXT, "
          + "`type` INTEGER NOT NULL, "
          + "`template` INTEGER NOT NULL, "
          + "`show_time` INTEGER, "
          + "`click_play` INTEGER NOT NULL, "
          + "`version` TEXT, "
          + "`posted_show` INTEGER NOT NULL, "
          + "`posted_click` INTEGER NOT NULL)");
    }
  }

  public static final class Migration41To42 extends Migration {

    public Migration41To42() {
      super(41, 42);
    }

    /**
     * GameRecommend is dropped and recreated, which discards all cached recommendations. It keeps
     * the (id, type) key and adds displayOrder, which is NOT NULL with no default and must be
     * given on insert.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //修改表结构
      database.execSQL("DROP TABLE IF EXISTS `GameRecommend`");
      database.execSQL("CREATE TABLE IF NOT EXISTS `GameRecommend` (`id` INTEGER NOT NULL, "
          + "`type` INTEGER NOT NULL, "
          + "`gaussianImageUrl` TEXT, "
          + "`resourceType` INTEGER NOT NULL, "
          +

          "`updateTime` INTEGER NOT NULL, "
          + "`showCount` INTEGER NOT NULL, `algo_info` TEXT, "
          + "`displayOrder` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))");
    }
  }

  public static final class Migration40To41 extends Migration {

    public Migration40To41() {
      super(40, 41);
    }

    /**
     * The two play-now tables share one shape, keyed by id. Migration46To47 later merges both into
     * play_now.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //玩一玩表
      // Summary table
      database.execSQL("CREATE TABLE IF NOT EXISTS `playnowsummary` ("
          + "`id` INTEGER NOT NULL, `icon` TEXT, `dealout` INTEGER NOT NULL DEFAULT 0, `extraindex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // Installed table
      database.execSQL("CREATE TABLE IF NOT EXISTS `playnowinstalled` ("
          + "`id` INTEGER NOT NULL, `icon` TEXT, `dealout` INTEGER NOT NULL DEFAULT 0, `extraindex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // 给所有banner添加跳转链接
      database.execSQL("ALTER TABLE `FeatureBanner` ADD `infoLink` TEXT");
      // The same nullable infoLink column goes into four banner and category tables, while game
      // uses the snake_case name info_link.
      database.execSQL("ALTER TABLE `Banner` ADD `infoLink` TEXT");
      database.execSQL("ALTER TABLE `FeatureCategory` ADD `infoLink` TEXT");
      database.execSQL("ALTER TABLE `Category` ADD `infoLink` TEXT");
      database.execSQL("ALTER TABLE `game` ADD `info_link` TEXT");
      // The five game_expansion columns are nullable text, so existing rows read NULL. algo_info
      // is the column Migration48To49 later fills from intelligent_id.
      database.execSQL("ALTER TABLE `game_expansion` ADD `expr_id` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `welfare` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `algo_info` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `category` TEXT");
      database.execSQL("ALTER TABLE `game_expansion` ADD `developer` TEXT");
      // 给专题加字段
      database.execSQL("ALTER TABLE `Topic` ADD `tagId` INTEGER NOT NULL DEFAULT 0");
      // tagId defaults to 0, while gameNameDisplayType and moreRedirectType give existing topics
      // 1. The title icon, more-URL and three rank list columns are nullable.
      database.execSQL(
          "ALTER TABLE `Topic` ADD `gameNameDisplayType` INTEGER NOT NULL DEFAULT 1");
      database.execSQL("ALTER TABLE `Topic` ADD `moreRedirectType` INTEGER NOT NULL DEFAULT 1");
      database.execSQL("ALTER TABLE `Topic` ADD `titleIconUrl` TEXT");
      database.execSQL("ALTER TABLE `Topic` ADD `moreRedirectUrl` TEXT");
      database.execSQL("ALTER TABLE `Topic` ADD `app_rank_hot_id_list` TEXT");
      database.execSQL("ALTER TABLE `Topic` ADD `app_rank_top_id_list` TEXT");
      database.execSQL("ALTER TABLE `Topic` ADD `app_rank_new_id_list` TEXT");
      // DiscoverRedPointGame is keyed by id; version_code is a nullable INTEGER.
      database.execSQL("CREATE TABLE IF NOT EXISTS `DiscoverRedPointGame` ("
          + "`id` INTEGER NOT NULL, `package_name` TEXT, "
          + "`name` TEXT, "
          + "`version_code` INTEGER, "
          + "PRIMARY KEY(`id`))");
    }
  }

  public static final class Migration39To40 extends Migration {

    public Migration39To40() {
      super(39, 40);
    }

    /**
     * Both new columns are nullable, so old rows read NULL for is_challenge on game and for
     * algo_info on GameRecommend.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // 应用表增加字段
      database.execSQL("ALTER TABLE `game` ADD `is_challenge` INTEGER");
      database.execSQL("ALTER TABLE `GameRecommend` ADD `algo_info` TEXT");
    }
  }

  public static final class Migration38To39 extends Migration {

    public Migration38To39() {
      super(38, 39);
    }

    /**
     * Copies sizes from a source table into game. The cursor is read fully and closed before any
     * UPDATE runs.
     */
    private static void updateSizesFromTable(SupportSQLiteDatabase database, String tableName) {
      // tableName is spliced in inside backticks, so the caller must pass the name of a table that
      // has id and size columns; this class passes App and SmallApp.
      Cursor cursor =
          database.query("SELECT `id`,`size` FROM `" + tableName + "`");
      // The source size is text. It is collected per id, and the text is parsed only in the loop
      // below.
      SparseArray<String> sizeArray = new SparseArray<>();
      while (cursor.moveToNext()) {
        sizeArray.put(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
            cursor.getString(cursor.getColumnIndexOrThrow("size")));
      }
      cursor.close();
      int size = sizeArray.size();
      if (size <= 0) {
        return;
      }
      long byteSize;
      String id;
      for (int i = 0; i < size; i++) {
        // Entries that SizeParser.parseSize turns into null are skipped, so their game.size stays
        // at the 0 the copy step wrote.
        Long realSize = SizeParser.parseSize(sizeArray.valueAt(i));
        if (realSize == null) {
          continue;
        }
        byteSize = realSize;
        // The id is quoted as a string. SQLite applies the INTEGER affinity of game.id to the
        // literal when comparing, so '12' still matches id 12.
        id = sizeArray.keyAt(i) + "";
        database.execSQL(
            "UPDATE `game` set `size` = " + byteSize + " WHERE id = '" + id + "'");
      }
    }

    /**
     * Introduces the game and game_expansion tables and moves App and SmallApp into game. For each
     * source, the INSERT writes size 0 and updateSizesFromTable then overwrites it with the parsed
     * value, so each size pass must follow its INSERT and come before the source is dropped.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      database.execSQL("CREATE TABLE IF NOT EXISTS `tpmsnotifyrecord` ("
          + "`package_name` TEXT NOT NULL, "
          + "`notify_time` INTEGER NOT NULL, "
          + "`notify_num` INTEGER NOT NULL, "
          + "PRIMARY KEY(`package_name`))");

      // Both QuickAppTab columns are nullable text.
      database.execSQL("ALTER TABLE `QuickAppTab` ADD `algo_info` TEXT");
      database.execSQL("ALTER TABLE `QuickAppTab` ADD `abTest` TEXT");

      // recycle task history mark
      database.execSQL("CREATE TABLE IF NOT EXISTS `recycle_mark` ("
          +

          "`module` TEXT NOT NULL, "
          + "`id` TEXT NOT NULL, "
          +

          "`data_hash` TEXT, "
          + "`index` INTEGER NOT NULL, "
          + "PRIMARY KEY(`module`, `id`))");

      // for_you is keyed by sequence alone, so each position holds one row. Its intelligent_id
      // column is renamed to algo_info by Migration48To49.
      database.execSQL("CREATE TABLE IF NOT EXISTS `for_you` ("
          + "`sequence` INTEGER NOT NULL, "
          + "`type` INTEGER NOT NULL, "
          + "`group_id` TEXT, "
          +

          "`intelligent_id` TEXT, "
          + "`title` TEXT, "
          + "`subTitle` TEXT, "
          + "`filter_installed` INTEGER, "
          + "`update_time` INTEGER NOT NULL, "
          + "`game_ids` TEXT, "
          +

          "PRIMARY KEY(`sequence`))");

      // create "game" table
      database.execSQL("CREATE TABLE IF NOT EXISTS `game` ("
          + "`id` INTEGER NOT NULL, "
          + "`type` INTEGER NOT NULL, "
          + "`shelf_status` INTEGER NOT NULL, "
          + "`resource_status` INTEGER NOT NULL, "
          + "`package_name` TEXT, "
          + "`name` TEXT, "
          + "`icon` TEXT, "
          + "`theme_pic` TEXT, "
          + "`desc` TEXT, "
          + "`introduction` TEXT, "
          +

          "`size` INTEGER NOT NULL, "
          + "`score` TEXT, "
          + "`main_download_url` TEXT, "
          + "`main_md5` TEXT, "
          + "`obb_array` TEXT, "
          + "`split_package_array` TEXT, "
          +

          "`installs` INTEGER NOT NULL, "
          + "`orientation` INTEGER, "
          + "`game_attribute` INTEGER, "
          + "`version_name` TEXT, "
          + "`version_code` INTEGER, "
          + "`update_time` INTEGER NOT NULL DEFAULT 0, "
          + "PRIMARY KEY(`id`))");

      // create "game_expansion" table
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_expansion` ("
          +

          "`module` TEXT NOT NULL, "
          + "`group_id` TEXT NOT NULL, "
          +

          "`game_id` INTEGER NOT NULL, "
          + "`sequence` INTEGER NOT NULL, "
          + "`intelligent_id` TEXT, "
          + "`label_name` TEXT, "
          + "`label_icon` TEXT, "
          + "`banner_url` TEXT, "
          + "`tags` TEXT, "
          + "PRIMARY KEY(`module`, `group_id`, `game_id`))");

      // copy data from App into game
      database.execSQL("INSERT OR REPLACE INTO `game` ("
          +

          "`id`,`type`,`shelf_status`,`resource_status`,`package_name`,"
          + "`name`,`icon`,`theme_pic`,`desc`,`introduction`,`size`,`score`,"
          + "`main_download_url`,`main_md5`,`obb_array`,`split_package_array`,"
          + "`installs`,`version_name`,`update_time`"
          + ") SELECT "
          +

          "`id`,`type`,`shelfStatus`,`resourceType`,`gamePackage`,"
          + "`name`,`iconPictureLink`,`themePictureLink`,`description`,`introduction`,0,`rate`,"
          + "`link`,`md5`,`obb_list_json`,`bundles`,"
          + "`installAmount`,`version`,`lastUpdateTime`"
          + " FROM `App`");

      // Runs right after the App copy. A SmallApp row sharing an id with an App row replaces that
      // game row in the INSERT OR REPLACE below, and the SmallApp size pass then writes the final
      // size.
      updateSizesFromTable(database, "App");

      // copy data from SmallApp into game
      database.execSQL("INSERT OR REPLACE INTO `game` ("
          +

          "`id`,`type`,`shelf_status`,`resource_status`,`package_name`,"
          + "`name`,`icon`,`theme_pic`,`desc`,`introduction`,`size`,"
          + "`main_download_url`,`main_md5`,"
          +

          "`installs`,`orientation`,`game_attribute`,`version_name`,`version_code`"
          + ") SELECT "
          + "`id`,2,1,1,`gamePackage`,"
          + "`name`,`iconPictureLink`,`themePictureLink`,`description`,`introduction`,0,"
          + "`link`,`md5`,"
          +

          "`player_num`,`orientation`,`gameAttribute`,`version`,`versionCode` FROM `SmallApp`");

      // SmallApp rows entered game with type 2, shelf_status 1, resource_status 1 and installs
      // taken from player_num. Their text sizes are parsed here, before SmallApp is dropped.
      updateSizesFromTable(database, "SmallApp");

      // delete old table
      database.execSQL("DROP TABLE IF EXISTS `SmallApp`");

      // delete old table
      database.execSQL("DROP TABLE IF EXISTS `App`");
    }
  }

  public final static class Migration37To38 extends Migration {
    public Migration37To38() {
      super(37, 38);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 创建表
      database.execSQL("CREATE TABLE IF NOT EXISTS `map` ("
          + "`key` TEXT NOT NULL, "
          + "`value` TEXT, "
          + "PRIMARY KEY(`key`))");
    }
  }

  public final static class Migration36To37 extends Migration {
    public Migration36To37() {
      super(36, 37);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 添加字段
      database.execSQL("ALTER TABLE `Topic` ADD `app_id_list_extra` TEXT");
    }
  }

  public final static class Migration35To36 extends Migration {
    public Migration35To36() {
      super(35, 36);
    }

    /**
     * Creates forum, following_record, forum_data_cache and tab, then moves PostTag into tab.
     * PostTag gains type (default 1) before the copy because the SELECT reads that column. Each
     * tag becomes a tab row with module 'post', an empty-string user_id (the column is NOT NULL
     * and part of the key) and a NULL icon. Example: PostTag (id 3, type 1, name 'n') becomes tab
     * row ('3', 'post', '', 1, 'n', NULL, ...); the integer id turns into text because tab.id has
     * TEXT affinity. PostTag is dropped only after the copy.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // forum info
      database.execSQL("CREATE TABLE IF NOT EXISTS `forum` ("
          + "`id` TEXT NOT NULL, "
          + "`icon` TEXT, "
          + "`name` TEXT, "
          + "`associated_game_id` TEXT, "
          +

          "`member_num` INTEGER NOT NULL, "
          + "`post_num` INTEGER NOT NULL, "
          + "`belongs_official` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`))");

      //创建  关注记录表
      database.execSQL("CREATE TABLE IF NOT EXISTS `following_record` ("
          + "`user_id` TEXT NOT NULL, "
          + "`type` TEXT NOT NULL, "
          + "`type_id` TEXT NOT NULL, "
          +

          "`update_time` INTEGER NOT NULL, "
          + "PRIMARY KEY(`user_id`, `type`, `type_id`))");

      // forum info
      database.execSQL("CREATE TABLE IF NOT EXISTS `forum_data_cache` ("
          + "`forum_id` TEXT NOT NULL, `type` TEXT NOT NULL, "
          + "`update_time` INTEGER NOT NULL, "
          + "`sequence` INTEGER NOT NULL, "
          + "PRIMARY KEY(`forum_id`, `type`))");

      //创建  tab 表
      database.execSQL("CREATE TABLE IF NOT EXISTS `tab` ("
          +

          "`id` TEXT NOT NULL, "
          + "`module` TEXT NOT NULL, "
          + "`user_id` TEXT NOT NULL, "
          +

          "`type` TEXT, "
          + "`name` TEXT, "
          + "`icon` TEXT, "
          + "`update_time` INTEGER NOT NULL, "
          + "`sequence` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`, `module`, `user_id`))");

      // changed
      database.execSQL("ALTER TABLE `PostTag` ADD `type` INTEGER NOT NULL DEFAULT 1");
      // forum_id is nullable, so existing posts read NULL.
      database.execSQL("ALTER TABLE `Post` ADD `forum_id` TEXT");

      // 迁移数据
      database.execSQL("INSERT INTO tab (id, module, user_id, type, name,icon, update_time, sequence) "
          +

          "SELECT id, 'post', '', type, name,null, updateTime, sequence FROM PostTag");

      // 删除表
      database.execSQL("DROP TABLE IF EXISTS `PostTag`");

    }
  }

  public final static class Migration34To35 extends Migration {
    public Migration34To35() {
      super(34, 35);
    }

    /**
     * The new flags on SmallApp and Post are NOT NULL with default 0, while rankList, myRank and
     * algo_info are nullable text. GameChallenge is keyed by (id, type, userId), with userId NOT
     * NULL as part of that key.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 算法字段
      database.execSQL("ALTER TABLE `QuickAppTabPrimaryKeys` ADD `algo_info` TEXT");
      // 游戏增加来雷达字段
      database.execSQL(
          "ALTER TABLE `SmallApp` ADD `isChallengeGame` INTEGER NOT NULL DEFAULT 0");
      // 排行榜pojo与表字段
      database.execSQL("ALTER TABLE `Post` ADD `rankList` TEXT");
      database.execSQL("ALTER TABLE `Post` ADD `myRank` TEXT");
      // 帖子的类型
      database.execSQL("ALTER TABLE `Post` ADD `postType` INTEGER NOT NULL DEFAULT 0");
      // 帖子的状态
      database.execSQL(
          "ALTER TABLE `Post` ADD `challengeStatus` INTEGER NOT NULL DEFAULT 0");
      // 活动本地信息表
      database.execSQL("CREATE TABLE IF NOT EXISTS `GameChallenge` ("
          + "`id` INTEGER NOT NULL, "
          + "`type` INTEGER NOT NULL, "
          + "`userId` TEXT NOT NULL, "
          +

          "`lastRemindTime` INTEGER NOT NULL, "
          + "`remindCount` INTEGER NOT NULL, "
          + "`result` TEXT, "
          + "`isCanPopUp` INTEGER NOT NULL, "
          +

          "PRIMARY KEY(`id`, `type`, `userId`))");
    }
  }

  public final static class Migration33To34 extends Migration {
    public Migration33To34() {
      super(33, 34);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // showType needs DEFAULT 0 to be added as NOT NULL, and existing NotificationCondition rows
      // take 0.
      database.execSQL(
          "ALTER TABLE `NotificationCondition` ADD `showType` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public final static class Migration32To33 extends Migration {
    public Migration32To33() {
      super(32, 33);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      /// App大量新增字段
      database.execSQL("ALTER TABLE `App` ADD `hasAd` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `App` ADD `needAndroidVersion` TEXT");
      database.execSQL("ALTER TABLE `App` ADD `isFree` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `App` ADD `version` TEXT");
      database.execSQL("ALTER TABLE `App` ADD `lastUpdateTime` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `App` ADD `developer` TEXT");
      database.execSQL("ALTER TABLE `App` ADD `newVersionFeature` TEXT");

      //freed comment/praising table
      database.execSQL("DROP TABLE IF EXISTS `Comment`");
      // Comment and Praise, created by Migration5To6, are dropped with their rows; IF EXISTS keeps
      // a missing table from stopping the step.
      database.execSQL("DROP TABLE IF EXISTS `Praise`");
    }
  }

  public static final class Migration31To32 extends Migration {
    public Migration31To32() {
      super(31, 32);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // GameRecommend is keyed by (id, type). Migration39To40 adds algo_info, and Migration41To42
      // later replaces the whole table.
      database.execSQL("CREATE TABLE IF NOT EXISTS `GameRecommend` ("
          + "`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `gaussianImageUrl` TEXT, "
          + "`resourceType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, "
          +

          "`showCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))");

      // GamePlayedRecord is keyed by (id, type). Migration42To43 merges it into recent_played and
      // drops it.
      database.execSQL("CREATE TABLE IF NOT EXISTS `GamePlayedRecord` ("
          +

          "`id` INTEGER NOT NULL, "
          + "`type` INTEGER NOT NULL, "
          + "`lastPlayedTime` INTEGER NOT NULL, "
          + "`todayPlayedNum` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`, `type`))");

      // home is keyed by a text id. updateTime and sequence are NOT NULL with no default, so
      // inserts must supply both.
      database.execSQL("CREATE TABLE IF NOT EXISTS `home` ("
          + "`id` TEXT NOT NULL, `type` TEXT, "
          +

          "`subType` TEXT, `title` TEXT, "
          + "`desc` TEXT, "
          + "`bgUri` TEXT, "
          + "`gaussianUri` TEXT, "
          + "`updateTime` INTEGER NOT NULL, "
          + "`contentType` TEXT, `sequence` INTEGER NOT NULL, "
          + "`ids` TEXT, "
          + "PRIMARY KEY(`id`))");
    }
  }

  public static final class Migration30To31 extends Migration {
    public Migration30To31() {
      super(30, 31);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 推送相关表
      database.execSQL("CREATE TABLE IF NOT EXISTS `NotificationCondition` ("
          + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`msgId` TEXT, "
          +

          "`style` TEXT, "
          + "`showStyle` TEXT, `title` TEXT, `content` TEXT, `contentImg` TEXT, `skipType` INTEGER NOT NULL, "
          + "`uri` TEXT, `createTime` INTEGER NOT NULL, `effectiveTime` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, "
          + "`sendCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `landing_json` TEXT, `conditions_json` TEXT)");
    }
  }

  public static final class Migration29To30 extends Migration {
    public Migration29To30() {
      super(29, 30);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //新增字段
      database.execSQL("ALTER TABLE `Card` ADD `rate` TEXT");
      database.execSQL("ALTER TABLE `Card` ADD `gaussianImageUrl` TEXT");
      database.execSQL("ALTER TABLE `Card` ADD `gamePackage` TEXT");
      //新增表(论坛相关） tag(bar)
      database.execSQL("CREATE TABLE IF NOT EXISTS `PostTag` ("
          +

          "`id` INTEGER NOT NULL, "
          + "`name` TEXT, "
          + "`updateTime` INTEGER NOT NULL, "
          + "`sequence` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`))");
      //新增表(论坛相关） Post
      database.execSQL("CREATE TABLE IF NOT EXISTS `Post` ("
          +

          "`id` TEXT NOT NULL, "
          + "`authorId` TEXT, "
          + "`authorName` TEXT,"
          + " `authorAvatar` TEXT, "
          + "`createTime` INTEGER NOT NULL, "
          + "`textContent` TEXT, "
          + "`imageContent` TEXT, "
          +

          "`gameContent` TEXT, "
          + "`likeNum` INTEGER NOT NULL, "
          + "`commentNum` INTEGER NOT NULL, "
          + "`status` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`))");
      //新增表(论坛相关） PostList
      database.execSQL("CREATE TABLE IF NOT EXISTS `PostList` ("
          + "`tag` TEXT NOT NULL, "
          +

          "`postId` TEXT NOT NULL, "
          + "`likedUserId` TEXT, "
          + "`followUserId` TEXT, "
          + "`bindUserId` TEXT, `updateTime` INTEGER NOT NULL, "
          + "`sequence` INTEGER NOT NULL, "
          + "PRIMARY KEY(`tag`, `postId`))");

      // 玩一玩 新增表: QuickAppTab
      database.execSQL("CREATE TABLE IF NOT EXISTS `QuickAppTab` ("
          + "`id` INTEGER NOT NULL, "
          + "`name` TEXT, `key` TEXT, `namePreSelectColor` TEXT,"
          + "`sequence` INTEGER NOT NULL, "
          + "`imageUrl` TEXT, "
          +
          "`nameSelectedColor` TEXT, "
          +

          "`startColor` TEXT, "
          + "`endColor` TEXT, "
          + "`selectedStartColor` TEXT, "
          +

          "`selectedEndColor` TEXT, "
          + "PRIMARY KEY(`id`))");

      // 玩一玩 新增表: QuickAppTabPrimaryKeys
      database.execSQL("CREATE TABLE IF NOT EXISTS `QuickAppTabPrimaryKeys` ("
          + "`id` INTEGER NOT NULL, "
          + "`flag` TEXT NOT NULL, "
          +
          "`isHot` INTEGER NOT NULL, "
          +

          "`gaussianImageUrl` TEXT,"
          + "`bgPictureLink` TEXT, "
          + "`updateTime` INTEGER NOT NULL, "
          +

          "`sequence` INTEGER NOT NULL, "
          + "`playingNum` INTEGER, "
          + "PRIMARY KEY(`flag`, `id`))");
    }
  }

  public static final class Migration28To29 extends Migration {
    public Migration28To29() {
      super(28, 29);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //推送模块 新增表
      database.execSQL("CREATE TABLE IF NOT EXISTS `NotificationMsgTable` ("
          +

          "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`msgId` TEXT, "
          + "`beenSent` INTEGER NOT NULL, "
          +

          "`style` TEXT, "
          + "`title` TEXT, "
          + "`content` TEXT, "
          + "`contentImg` TEXT, "
          +

          "`uri` TEXT, "
          + "`targetId` TEXT, "
          + "`createTime` INTEGER NOT NULL, "
          + "`sendTime` INTEGER NOT NULL, "
          + "`toUserId` TEXT)");
      // MsgStatusTable is keyed by messageId, so each message holds one status row.
      database.execSQL("CREATE TABLE IF NOT EXISTS `MsgStatusTable` ("
          + "`messageId` TEXT NOT NULL, "
          +

          "`userId` TEXT, "
          + "`type` TEXT, "
          + "`status` INTEGER NOT NULL, "
          + "PRIMARY KEY(`messageId`))");
    }
  }

  public static final class Migration27To28 extends Migration {
    public Migration27To28() {
      super(27, 28);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //新增字段
      database.execSQL(
          "ALTER TABLE `SmallApp` ADD `gameAttribute` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static final class Migration26To27 extends Migration {
    public Migration26To27() {
      super(26, 27);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //新增字段
      database.execSQL("ALTER TABLE `SmallApp` ADD `bgPictureLink` TEXT");
      // player_num defaults to 0 for existing SmallApp rows, while bgPictureLink and flag are
      // nullable.
      database.execSQL(
          "ALTER TABLE `SmallApp` ADD `player_num` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `SmallApp` ADD `flag` TEXT");
    }
  }

  public static final class Migration25To26 extends Migration {
    public Migration25To26() {
      super(25, 26);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Banner and Category are dropped and recreated, losing their rows. The tables created after
      // them use IF NOT EXISTS only and keep any existing rows.
      database.execSQL("DROP TABLE IF EXISTS `Banner`");
      database.execSQL("DROP TABLE IF EXISTS `Category`");
      database.execSQL("CREATE TABLE IF NOT EXISTS `Banner` ("
          + "`id` INTEGER NOT NULL, "
          + "`linkType` INTEGER NOT NULL, "
          + "`deeplink` TEXT, "
          + "`imageUrl` TEXT, "
          + "`linkRelation` TEXT, "
          +

          "PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `Category` ("
          + "`id` INTEGER NOT NULL, "
          + "`name` TEXT, "
          + "`linkType` INTEGER NOT NULL, "
          + "`linkRelation` TEXT, "
          + "`imageUrl` TEXT, "
          + "`deeplink` TEXT, "
          + "PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `FeatureBanner` ("
          + "`linkRelation` TEXT, "
          + "`id` INTEGER NOT NULL, "
          + "`linkType` INTEGER NOT NULL, "
          + "`deeplink` TEXT, "
          + "`imageUrl` TEXT, "
          +

          "PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `FeatureCategory` ("
          + "`id` INTEGER NOT NULL, "
          + "`name` TEXT, "
          + "`linkType` INTEGER NOT NULL, "
          + "`linkRelation` TEXT, "
          + "`imageUrl` TEXT, "
          + "`deeplink` TEXT, "
          +

          "PRIMARY KEY(`id`))");

      database.execSQL("CREATE TABLE IF NOT EXISTS `Card` ("
          + "`id` INTEGER NOT NULL, "
          + "`imageUrl` TEXT, "
          + "`linkRelation` TEXT, "
          + "`linkType` INTEGER NOT NULL, "
          + "`iconUrl` TEXT, "
          + "`praise` INTEGER NOT NULL, "
          +

          "`recommendations` TEXT, "
          + "`gameName` TEXT, "
          + "`deeplink` TEXT, "
          + "`image_height` INTEGER NOT NULL, "
          + "`image_width` INTEGER NOT NULL, "
          + "`category` TEXT, "
          +

          "`algo_info` TEXT, "
          + "PRIMARY KEY(`id`))");

      database.execSQL("CREATE TABLE IF NOT EXISTS `InsertSection` ("
          + "`id` INTEGER NOT NULL, "
          + "`title` TEXT, "
          +

          "`total` INTEGER NOT NULL, "
          + "`linkType` INTEGER NOT NULL, "
          + "`linkRelation` TEXT, "
          + "`remark` TEXT, "
          + "`insert_section_json` TEXT, "
          + "PRIMARY KEY(`id`))");

      // UserRecommend is keyed by total, so it holds one row per total value.
      database.execSQL("CREATE TABLE IF NOT EXISTS `UserRecommend` ("
          + "`total` INTEGER NOT NULL, "
          + "`recommend_item_json` TEXT, "
          +

          "PRIMARY KEY(`total`))");

      // index is backtick-quoted because INDEX is an SQL keyword; FeatureVHOrder is keyed by that
      // column.
      database.execSQL("CREATE TABLE IF NOT EXISTS `FeatureVHOrder` ("
          + "`index` INTEGER NOT NULL, "
          + "`tableName` TEXT, "
          +

          "`id` TEXT, " +

          "PRIMARY KEY(`index`))");

      // FeaturePraise is keyed by cardId, giving one praise row per card.
      database.execSQL("CREATE TABLE IF NOT EXISTS `FeaturePraise` ("
          + "`cardId` INTEGER NOT NULL, "
          + "`praiseNum` INTEGER NOT NULL, "
          + "`posted` INTEGER NOT NULL, "
          +

          "`theAction` INTEGER NOT NULL, " +

          "PRIMARY KEY(`cardId`))");
    }
  }

  public static final class Migration24To25 extends Migration {
    public Migration24To25() {
      super(24, 25);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // App and SmallApp each gain the same nullable exprData column.
      database.execSQL("ALTER TABLE `App` ADD `exprData` TEXT");
      database.execSQL("ALTER TABLE `SmallApp` ADD `exprData` TEXT");
    }
  }

  public static final class Migration23To24 extends Migration {
    public Migration23To24() {
      super(23, 24);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 创建表
      database.execSQL("DROP TABLE IF EXISTS `ShortcutGameImage`");
      database.execSQL("DROP TABLE IF EXISTS `ShortcutRecommend`");
      database.execSQL("CREATE TABLE IF NOT EXISTS `RecentQuickApp` ("
          + "`id` INTEGER NOT NULL, "
          + "`name` TEXT, "
          + "`version` TEXT, "
          + "`versionCode` INTEGER NOT NULL, "
          +

          "`gamePackage` TEXT, "
          + "`iconPictureLink` TEXT, "
          + "`themePictureLink` TEXT, "
          + "`description` TEXT, "
          + "`size` TEXT, "
          + "`type` INTEGER NOT NULL, "
          + "`orientation` INTEGER NOT NULL, "
          + "`md5` TEXT, "
          + "`link` TEXT,"
          + "`updateTime` INTEGER NOT NULL,"
          + "`introduction` TEXT, "
          + "PRIMARY KEY(`id`))");
    }
  }

  public static final class Migration22To23 extends Migration {
    public Migration22To23() {
      super(22, 23);
    }

    /**
     * SmallApp stores size as TEXT, which Migration38To39 parses into game.size. The DELETE binds
     * 'GameCenter' as a parameter rather than splicing it into the SQL, and removes only AppCache
     * rows with that flag.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //创建表
      database.execSQL("CREATE TABLE IF NOT EXISTS `SmallApp` ("
          + "`id` INTEGER NOT NULL, "
          + "`name` TEXT, "
          + "`version` TEXT, "
          + "`versionCode` INTEGER NOT NULL, "
          +

          "`gamePackage` TEXT, "
          + "`iconPictureLink` TEXT, "
          + "`themePictureLink` TEXT, "
          + "`description` TEXT, "
          + "`size` TEXT, "
          + "`type` INTEGER NOT NULL, "
          + "`orientation` INTEGER NOT NULL, "
          + "`md5` TEXT, "
          + "`link` TEXT,"
          + "`introduction` TEXT, "
          + "PRIMARY KEY(`id`))");
      // clean data
      database.execSQL("DELETE FROM `AppCache` WHERE `flag` = ?", new Object[] { "GameCenter" });
    }
  }

  public static final class Migration21To22 extends Migration {

    public Migration21To22() {
      super(21, 22);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Every existing DownloadRecord row, in any state, gets the same firstStartTime.
      // System.currentTimeMillis() is read once while the SQL string is built, so if it returns T,
      // all rows hold T.
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `firstStartTime` INTEGER NOT NULL DEFAULT 0");
      //update for current downloads
      database.execSQL(
          "update `DownloadRecord` set `firstStartTime` = " + System.currentTimeMillis());
    }
  }

  public static final class Migration20To21 extends Migration {

    public Migration20To21() {
      super(20, 21);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //create event table
      database.execSQL("CREATE TABLE IF NOT EXISTS `AthenaExprEvent` ("
          + "`uuid` TEXT NOT NULL, "
          + "`event` TEXT, "
          + "`gaid` TEXT, "
          + "`coldLaunch` INTEGER NOT NULL, "
          + "`pullLiveActivity` TEXT, "
          + "`createTime` INTEGER NOT NULL, "
          + "PRIMARY KEY(`uuid`))");
      //app add bundle list
      database.execSQL("ALTER TABLE `App` ADD `bundles` TEXT");
    }
  }

  public static final class Migration19To20 extends Migration {

    public Migration19To20() {
      super(19, 20);
    }

    /**
     * Returns the index of the plain name when the cursor has it. Otherwise it looks up the
     * backtick-quoted name, and getColumnIndexOrThrow throws IllegalArgumentException if that is
     * also missing.
     */
    public static int getColumnIndex(Cursor cursor, String columnName) {
      int index = cursor.getColumnIndex(columnName);
      if (index >= 0) return index;
      // fall back to the backtick-quoted column name
      return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /**
     * Rewrites DownloadRecord.extra. The new value is built by jsonParser.toJson from a one-entry map
     * whose key is notificationSimpleInfo and whose value is the old extra string. Rows whose
     * extra is empty, or for which jsonParser.fromJson returns null or throws, keep their old value.
     */
    private void migrateDownloadExtra(SupportSQLiteDatabase db) {
      // Only rows with a non-NULL extra are read. SELECT * returns every column, but only extra
      // and downloadUrl are used.
      Cursor cursor = db.query("SELECT * FROM `DownloadRecord` WHERE `extra` IS NOT NULL");
      final com.google.gson.Gson jsonParser = new com.google.gson.Gson();
      // One Gson instance and one map serve every row. The map is cleared before each use, so it
      // never holds more than one entry.
      final ArrayMap<String, String> converMap = new ArrayMap<>();
      while (cursor.moveToNext()) {
        int extraIndex = getColumnIndex(cursor, "extra");
        int downloadUrlIndex = getColumnIndex(cursor, "downloadUrl");
        String extraJson = cursor.getString(extraIndex);
        if (TextUtils.isEmpty(extraJson)) {
          continue;
        }
        String url = cursor.getString(downloadUrlIndex);

        NotificationExtra extra = null;
        // Any exception from jsonParser.fromJson is swallowed, so one bad row never aborts the migration.
        try {
          extra = jsonParser.fromJson(extraJson, NotificationExtra.class);
        } catch (Exception ignored) {
        }
        if (extra == null) {
          continue;
        }
        // Example: an extra of {"a":1} is stored back as {"notificationSimpleInfo":"{\"a\":1}"},
        // with the old JSON embedded as an escaped string rather than as a nested object.
        converMap.clear();
        converMap.put("notificationSimpleInfo", extraJson);
        // downloadUrl has been DownloadRecord's primary key since Migration13To14, so each UPDATE
        // rewrites exactly the row it read. The values are bound as parameters.
        db.execSQL("UPDATE `DownloadRecord` SET `extra` =? WHERE `downloadUrl` =? ",
            new String[] { jsonParser.toJson(converMap), url });
      }
      cursor.close();
    }

    /**
     * App.exprId is nullable text. The ALTER and the extra rewrite touch different tables, so
     * their order does not matter.
     */
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL(
          "ALTER TABLE `App` ADD `exprId` TEXT");
      // update old download task
      migrateDownloadExtra(database);
      noOpStep(database);
    }

    private void noOpStep(SupportSQLiteDatabase db) {
      // Intentionally left empty.
    }
  }

  public static final class Migration18To19 extends Migration {

    public Migration18To19() {
      super(18, 19);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // ShortcutRecommend is dropped and recreated with the same definition as in Migration8To9,
      // which only empties it. `order` needs backticks because ORDER is an SQL keyword.
      database.execSQL("DROP TABLE IF EXISTS `ShortcutRecommend`");
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `ShortcutRecommend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `appId` INTEGER NOT NULL, `appType` INTEGER NOT NULL, `flag` TEXT)");
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `ShortcutGameImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` INTEGER NOT NULL, `gameImage` TEXT,`flag` TEXT)");
    }
  }

  public static final class Migration17To18 extends Migration {

    public Migration17To18() {
      super(17, 18);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // Topic and H5Topic get the same two columns; colorDisplayType defaults to 0 and
      // backgroundColor is nullable.
      database.execSQL("ALTER TABLE `Topic` ADD `backgroundColor` TEXT");
      database.execSQL(
          "ALTER TABLE `Topic` ADD `colorDisplayType` INTEGER NOT NULL DEFAULT 0 ");
      database.execSQL("ALTER TABLE `H5Topic` ADD `backgroundColor` TEXT");
      database.execSQL(
          "ALTER TABLE `H5Topic` ADD `colorDisplayType` INTEGER NOT NULL DEFAULT 0 ");
    }
  }

  public static final class Migration16To17 extends Migration {

    public Migration16To17() {
      super(16, 17);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Both new time columns default to 0, and each UPDATE fills just one of them. A row
      // therefore keeps 0 in the column its groupState does not select.
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `createTime` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `DownloadRecord` ADD `downloadedTime` INTEGER NOT NULL DEFAULT 0");
      // Example: a record with lastOperateTime L and groupState 40 ends with createTime 0 and
      // downloadedTime L. With groupState 10 it ends with createTime L and downloadedTime 0.
      database.execSQL(
          "UPDATE  `DownloadRecord` SET `createTime` = `lastOperateTime` where `groupState` != 40");
      database.execSQL(
          "UPDATE  `DownloadRecord` SET `downloadedTime` = `lastOperateTime` where `groupState` = 40");
    }
  }

  public static final class Migration15To16 extends Migration {

    public Migration15To16() {
      super(15, 16);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {

      // resourceType gives existing App rows 1. Reserve is keyed by (appId, userId), so each user
      // holds one reservation per app.
      database.execSQL("ALTER TABLE `App` ADD `resourceType` INTEGER NOT NULL DEFAULT 1");
      database.execSQL("CREATE TABLE IF NOT EXISTS `Reserve` ("
          +

          "`appId` INTEGER NOT NULL, "
          + "`userId` TEXT NOT NULL, "
          + "`token` TEXT, "
          + "`reserved` INTEGER NOT NULL, "
          +

          "`timestamp` INTEGER NOT NULL, "
          + "`posted` INTEGER NOT NULL, "
          +

          "`packageName` TEXT, PRIMARY KEY(`appId`, `userId`))");
    }
  }

  public static final class Migration14To15 extends Migration {

    public Migration14To15() {
      super(14, 15);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      //app table
      database.execSQL(
          "ALTER TABLE `App` ADD `hasWelfare` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static final class Migration13To14 extends Migration {

    public Migration13To14() {
      super(13, 14);
    }

    /**
     * Adds columns to App and DownloadRecord, then rebuilds DownloadRecord: create DownloadRecord2
     * keyed by downloadUrl, copy the rows across, drop the original, rename the copy. The ALTERs
     * must come first because the copy's SELECT names the new columns. Their defaults (startReason
     * 5, retryCount 1, the other flags 0) become the copied values, and appName is carried over as
     * aliasName.
     */
    private void addDownloadAndAppColumns(SupportSQLiteDatabase database) {
      //app table
      database.execSQL("ALTER TABLE `App` ADD `md5` TEXT");
      database.execSQL("ALTER TABLE `App` ADD `obb_list_json` TEXT");
      database.execSQL("ALTER TABLE `App` ADD `extra` TEXT");
      //download table
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `versionCode` INTEGER NOT NULL DEFAULT 0");
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `blockIndex` INTEGER NOT NULL DEFAULT 0");
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `startReason` INTEGER NOT NULL DEFAULT 5");
      database.execSQL("ALTER TABLE `DownloadRecord` ADD `flag` TEXT");
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `resultHandle` INTEGER NOT NULL DEFAULT 0");
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `retryCount` INTEGER NOT NULL DEFAULT 1");
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `groupState` INTEGER NOT NULL DEFAULT 0");
      // The two Java literals join into one default value, which every existing DownloadRecord row
      // receives as its mimeType.
      database.execSQL(
          "ALTER TABLE `DownloadRecord` ADD `mimeType` TEXT DEFAULT \"application/vnd"
              +
              ".android.package-archive\"");
      database.execSQL("ALTER TABLE `DownloadRecord` ADD `extra` TEXT");
      database.execSQL("ALTER TABLE `DownloadRecord` ADD `otherBlock` TEXT");
      //backup data
      database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadRecord2` ("
          +

          "`downloadUrl` TEXT NOT NULL, "
          + "`appId` INTEGER NOT NULL, "
          + "`aliasName` TEXT, "
          +

          "`appVersion` TEXT, "
          + "`appState` INTEGER NOT NULL, "
          + "`packageName` TEXT, "
          + "`md5` TEXT, "
          +

          "`filePath` TEXT, "
          + "`downloadFinishSize` INTEGER NOT NULL, "
          + "`totalSize` INTEGER NOT NULL, "
          + "`lastOperateTime` INTEGER NOT NULL, "
          +

          "`downloadEnvFlag` INTEGER NOT NULL, "
          +

          "`versionCode` INTEGER NOT NULL, "
          + "`blockIndex` INTEGER NOT NULL, "
          + "`startReason` INTEGER NOT NULL, "
          + "`flag` TEXT, "
          +

          "`resultHandle` INTEGER NOT NULL, "
          + "`retryCount` INTEGER NOT NULL, "
          + "`mimeType` TEXT, "
          + "`extra` TEXT, "
          +

          "`otherBlock` TEXT, "
          + "`groupState` INTEGER NOT NULL, "
          + "PRIMARY KEY(`downloadUrl`))");
      //copy data
      database.execSQL("INSERT INTO `DownloadRecord2` ("
          + "`downloadUrl`, "
          +

          "`appId`, `aliasName`,"
          + "`appVersion`, "
          +

          "`appState`,"
          + "`packageName`,`md5`,`filePath`,`downloadFinishSize`,`totalSize`,`lastOperateTime`,"
          + "`downloadEnvFlag`,`versionCode`,`blockIndex`,`startReason`,`flag`,`resultHandle`,"
          + "`retryCount`,`mimeType`,`extra`,`otherBlock`,`groupState`"
          + ") SELECT "
          + "`downloadUrl`,"
          + "`appId`,"
          + "`appName`,"
          +

          "`appVersion`,"
          + "`appState`,"
          + "`packageName`,"
          + "`md5`,"
          + "`filePath`,"
          +

          "`downloadFinishSize`,"
          + "`totalSize`,"
          + "`lastOperateTime`,"
          + "`downloadEnvFlag`,"
          + "`versionCode`,"
          +

          "`blockIndex`,"
          + "`startReason`,"
          + "`flag`,"
          + "`resultHandle`,"
          + "`retryCount`,"
          +

          "`mimeType`,"
          + "`extra`,"
          + "`otherBlock`,"
          + "`groupState`"
          + " FROM `DownloadRecord`");
      //drop data,just drop table is OK
      database.execSQL("DROP TABLE IF EXISTS `DownloadRecord`");
      //rename
      database.execSQL("ALTER TABLE `DownloadRecord2` RENAME TO `DownloadRecord`");
      //handle result for states
      database.execSQL("UPDATE `DownloadRecord` SET `resultHandle` = "
          + 3
          + " where `appState` between "
          +

          15
          + " and "
          + 35);
      // Runs after the resultHandle update above, which gives appState 15 to 35 the value 3;
      // BETWEEN includes both ends. So appState 20 gets resultHandle 3 while 36 keeps 0. This
      // statement sets groupState 40 for appState 40 or higher, and other rows keep 0.
      database.execSQL("UPDATE `DownloadRecord` SET `groupState`=40 where `appState` >=40");
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      addDownloadAndAppColumns(database);
    }
  }

  public static final class Migration12To13 extends Migration {
    public Migration12To13() {
      super(12, 13);
    }

    private void createSystemDownloadRecordTable(SupportSQLiteDatabase database) {
      // SystemDownloadRecord is keyed by downloadId; appId and totalSize are the only nullable
      // INTEGER columns.
      database.execSQL("CREATE TABLE IF NOT EXISTS `SystemDownloadRecord` ("
          + "`downloadId` INTEGER NOT NULL, "
          +

          "`downloadUrl` TEXT, "
          + "`downloadPath` TEXT, "
          + "`md5` TEXT, "
          + "`blockIndex` INTEGER NOT NULL, "
          +

          "`packageName` TEXT, "
          + "`appId` INTEGER, "
          + "`versionCode` INTEGER NOT NULL, "
          + "`versionName` TEXT, "
          + "`startReason` INTEGER NOT NULL, "
          +

          "`flag` TEXT, "
          + "`networkTypes` INTEGER NOT NULL, "
          + "`resultHandle` INTEGER NOT NULL, "
          + "`downloadComplete` INTEGER NOT NULL, "
          + "`totalSize` INTEGER, "
          +

          "`retryCount` INTEGER NOT NULL, "
          + "`allowedOverRoaming` INTEGER NOT NULL, "
          + "`mimeType` TEXT, "
          + "`extra` TEXT, "
          +

          "PRIMARY KEY(`downloadId`))");
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      createSystemDownloadRecordTable(database);
    }
  }

  public static final class Migration11To12 extends Migration {
    public Migration11To12() {
      super(11, 12);
    }

    private void createPackageAndCategoryTables(SupportSQLiteDatabase database) {
      // PackageTypeRecord is keyed by packageName. In Tag, index is backtick-quoted because INDEX
      // is an SQL keyword.
      database.execSQL("CREATE TABLE IF NOT EXISTS `PackageTypeRecord` ("
          + "`packageName` TEXT NOT NULL, "
          + "`gameApp` INTEGER NOT "
          +

          "NULL, `extras` TEXT, "
          + "PRIMARY KEY(`packageName`))");

      database.execSQL("CREATE TABLE IF NOT EXISTS `CategoryMenu` ("
          + "`id` INTEGER NOT NULL, "
          + "`iconUrl` TEXT, "
          +

          "`name` TEXT, "
          + "`category_id_list` TEXT, "
          + "`displayOrder` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`))");

      database.execSQL("CREATE TABLE IF NOT EXISTS `Tag` ("
          + "`id` INTEGER NOT NULL, "
          + "`categoryId` INTEGER NOT NULL, "
          + "`name` TEXT, "
          +

          "`index` INTEGER NOT NULL, "
          + "`categoryName` TEXT, "
          + " PRIMARY KEY(`id`))");
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      createPackageAndCategoryTables(database);
    }
  }

  public static final class Migration10To11 extends Migration {
    public Migration10To11() {
      super(10, 11);
    }

    /**
     * Rebuilds App as App2 to add shelfStatus. The copy leaves that column out, so every copied
     * row gets its default 1. FROM APP resolves to App because SQLite ignores case in table names.
     * After the rename, RecentOperateRecord gets appType from the App row with the same id.
     * Records with no matching App keep the default 0, because the EXISTS guard skips them.
     */
    private void rebuildAppTable(SupportSQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `App2` ("
          +

          "`id` INTEGER NOT NULL, "
          + "`gamePackage` TEXT, "
          + "`iconPictureLink` TEXT, "
          +

          "`themePictureLink` TEXT, "
          + "`name` TEXT, "
          + "`description` TEXT, "
          +

          "`rate` TEXT, "
          + "`link` TEXT, "
          + "`installAmount` INTEGER NOT NULL, "
          + "`size` TEXT, "
          + "`type` INTEGER NOT NULL, "
          +

          "`shelfStatus` INTEGER NOT NULL DEFAULT 1, "
          + "`introduction` TEXT, "
          + "PRIMARY KEY(`id`))");
      //copy data
      database.execSQL("INSERT INTO `App2` ("
          + "`id`, "
          + "`gamePackage`, "
          + "`iconPictureLink`,"
          +

          "`themePictureLink`, "
          + "`name`,"
          +

          "`description`,"
          + "`rate`,"
          + "`link`,"
          + "`installAmount`,"
          + "`size`,"
          +

          "`type`,"
          + "`introduction`) SELECT "
          + "`id`,"
          + "`gamePackage`,"
          +

          "`iconPictureLink`,"
          + "`themePictureLink`,"
          + "`name`,"
          + "`description`,"
          +

          "`rate`,"
          + "`link`,"
          + "`installAmount`,"
          + "`size`,"
          + "`type`,"
          + "`introduction` FROM APP");
      //delete old table
      database.execSQL("DROP TABLE IF EXISTS `App`");
      //rename table
      database.execSQL("ALTER TABLE `App2` RENAME TO `App`");
      //add app type column
      database.execSQL(
          "ALTER TABLE `RecentOperateRecord` ADD `appType` INTEGER NOT NULL DEFAULT 0");
      //query recentOP table and update its type field
      database.execSQL("UPDATE  `RecentOperateRecord` SET `appType` = "
          + "(SELECT `type` FROM `App` where `id`=RecentOperateRecord.appId) "
          + "WHERE EXISTS(SELECT * FROM `App` WHERE `id` = RecentOperateRecord.appId)");
      // PhoneCode has an AUTOINCREMENT id, and pcc is its only NOT NULL data column.
      database.execSQL("CREATE TABLE IF NOT EXISTS `PhoneCode` ("
          + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`cn` TEXT, "
          +

          "`pcc` INTEGER NOT NULL, "
          + "`mcc` TEXT)");
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      rebuildAppTable(database);
    }
  }

  public static final class Migration9To10 extends Migration {
    public Migration9To10() {
      super(9, 10);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Existing UpdateRecord rows get updateLevel 1. appName is then copied from the App row
      // whose gamePackage equals the record's packageName. Example: a record for package 'p' takes
      // the name of the App row with gamePackage 'p'; without such a row it keeps NULL.
      database.execSQL(
          "ALTER TABLE `UpdateRecord` ADD `updateLevel` INTEGER NOT NULL DEFAULT 1");
      database.execSQL("ALTER TABLE `UpdateRecord` ADD `appName` TEXT");
      //fill old data
      database.execSQL("UPDATE  `UpdateRecord` SET `appName` = "
          + "(SELECT `name` FROM `App` where `gamePackage`=UpdateRecord.packageName) "
          + "WHERE EXISTS(SELECT * FROM `App` WHERE `gamePackage` = UpdateRecord.packageName)");
    }
  }

  public static final class Migration8To9 extends Migration {
    public Migration8To9() {
      super(8, 9);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // `order` is backtick-quoted because ORDER is an SQL keyword. id is AUTOINCREMENT, so
      // inserts omit it.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `ShortcutRecommend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `appId` INTEGER NOT NULL, `appType` INTEGER NOT NULL, `flag` TEXT)");
    }
  }

  public static final class Migration7To8 extends Migration {
    public Migration7To8() {
      super(7, 8);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // H5Topic is keyed by id. Its redirectType and gameType default to 0, while updateTime,
      // displayOrder, type and isLandscape must be supplied.
      database.execSQL("CREATE TABLE IF NOT EXISTS `H5Topic` ("
          + "`id` INTEGER NOT NULL, "
          + "`text` TEXT, "
          + "`redirectType` INTEGER NOT NULL DEFAULT 0 ,"
          +

          "`updateTime` INTEGER NOT NULL ,"
          + "`gameType` INTEGER NOT NULL DEFAULT 0,"
          + "`redirectValue` TEXT ,"
          + "`displayOrder` INTEGER NOT NULL, "
          + "`subText` TEXT, "
          +

          "`type` INTEGER NOT NULL, "
          + "`isLandscape` INTEGER NOT NULL, "
          + "`image` TEXT, "
          +

          "`app_id_list` TEXT, "
          + "PRIMARY KEY(`id`))");
      // hotWord refers to the table Migration1To2 creates under that name. specialTopicId and the
      // Topic gameType column both default to 0.
      database.execSQL(
          "ALTER TABLE `hotWord` ADD `specialTopicId` INTEGER NOT NULL DEFAULT 0 ");
      database.execSQL("ALTER TABLE `Topic` ADD `gameType` INTEGER NOT NULL DEFAULT 0 ");
    }
  }

  public static final class Migration6To7 extends Migration {
    public Migration6To7() {
      super(6, 7);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // LocalPush is keyed by packageName, so each package holds one pending push row; appId is
      // nullable.
      database.execSQL("CREATE TABLE IF NOT EXISTS `LocalPush` ("
          + "`packageName` TEXT NOT NULL, "
          + "`title` TEXT, "
          +

          "`name` TEXT, "
          + "`message` TEXT, "
          + "`icon` TEXT, "
          + "`uri` TEXT, "
          +

          "`times` INTEGER NOT NULL, "
          + "`pushed` INTEGER NOT NULL, "
          + "`listOrder` INTEGER NOT NULL, "
          + "`pushOrder` INTEGER NOT NULL, "
          +

          "`entryVersion` INTEGER NOT NULL, "
          + "`appId` INTEGER, "
          +

          "PRIMARY KEY(`packageName`))");
    }
  }

  public static final class Migration5To6 extends Migration {
    public Migration5To6() {
      super(5, 6);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Comment is dropped and recreated keyed by (appId, userId), which discards earlier
      // comments; Praise is keyed by (commentId, userId).
      database.execSQL("DROP TABLE IF EXISTS `Comment`");
      database.execSQL("CREATE TABLE IF NOT EXISTS `Comment` (`appId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `token` TEXT, `content` TEXT, `timestamp` INTEGER NOT NULL, `rate` TEXT, `posted` INTEGER NOT NULL, PRIMARY KEY(`appId`, `userId`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `Praise` (`commentId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `token` TEXT, `appId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `posted` INTEGER NOT NULL, `theAction` INTEGER NOT NULL, `initAction` INTEGER NOT NULL, PRIMARY KEY(`commentId`, `userId`))");
    }
  }

  public static final class Migration4To5 extends Migration {
    public Migration4To5() {
      super(4, 5);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // downloadEnvFlag needs DEFAULT 0 to be added as NOT NULL, and existing DownloadRecord rows
      // take 0.
      database.execSQL("ALTER TABLE `DownloadRecord` ADD `downloadEnvFlag` INTEGER NOT NULL DEFAULT 0");
    }
  }

  public static final class Migration3To4 extends Migration {
    public Migration3To4() {
      super(3, 4);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Event's sn is AUTOINCREMENT; eventHash and createTime are NOT NULL with no default.
      database.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`sn` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `uid` TEXT, `id` INTEGER, `eventHash` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");

      // redirectType defaults to 0 for existing topics, while redirectValue is nullable.
      database.execSQL("ALTER TABLE `Topic` ADD `redirectType` INTEGER NOT NULL DEFAULT 0 ");
      database.execSQL("ALTER TABLE `Topic` ADD `redirectValue` TEXT");
    }
  }

  public static final class Migration2To3 extends Migration {
    public Migration2To3() {
      super(2, 3);
    }

    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Topic is keyed by id. The two drops use IF EXISTS, so tables an install never had do not
      // stop the step.
      database.execSQL("CREATE TABLE IF NOT EXISTS `Topic` (`id` INTEGER NOT NULL, `text` TEXT, `subText` TEXT, `type` INTEGER NOT NULL, `isLandscape` INTEGER NOT NULL, `image` TEXT, `displayOrder` INTEGER NOT NULL, `app_id_list` TEXT, PRIMARY KEY(`id`))");

      database.execSQL("DROP TABLE IF EXISTS `topic_group`");
      database.execSQL("DROP TABLE IF EXISTS `FeatureAppCache`");
    }
  }

  public static final class Migration1To2 extends Migration {
    public Migration1To2() {
      super(1, 2);
    }

    @Override public void migrate(SupportSQLiteDatabase database) {
      // These four tables are named searchRecord, updateRecord, hotWord and appCache. Later steps
      // refer to them with other capitalisation, such as UpdateRecord and AppCache, which SQLite
      // resolves to the same tables. appCache is keyed by (appId, flag).
      database.execSQL("CREATE TABLE IF NOT EXISTS `searchRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT, `updateTime` INTEGER NOT NULL)");
      database.execSQL("CREATE TABLE IF NOT EXISTS `updateRecord` (`packageName` TEXT NOT NULL, `appId` INTEGER NOT NULL, `versionName` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `hotWord` (`id` INTEGER NOT NULL, `hotwords` TEXT, `type` INTEGER NOT NULL, `appId` INTEGER NOT NULL, `tagIds` TEXT, `displayOrder` INTEGER NOT NULL, `pageName` TEXT, `updateTime` INTEGER NOT NULL,`link` TEXT, PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `appCache` (`appId` INTEGER NOT NULL, `flag` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`appId`, `flag`))");
    }
  }


}
