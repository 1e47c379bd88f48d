/*
 * Reads and writes the CommonData table, and uses it to pick game rows. Every call goes through
 * the one RoomDatabase passed in. Writes either replace rows with INSERT OR REPLACE or delete
 * every row for one module and group, and each write runs in its own transaction. The two queries
 * take the CommonData rows of one module and group, cast their text ids to integers, join them to
 * the game table, and return a random sample of at most limit games. Each sampled game carries its
 * CommonData update_time as feedsTime. Every database call asserts that it is not on the main
 * thread, and each pooled statement or cursor is released in a finally block.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.json3.JsonConverter;
import net.calnevio.store.ahacomponent.bean.SimpleDbGame;
import net.calnevio.store.datamanager.table.CommonDataTable;

public final class CommonDataGameDao extends GameDao {
  /**
   * Database that backs every statement, transaction and thread check in this class.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertCommonData call; binds the seven
   * columns in the order its INSERT lists them.
   */
  private final EntityInsertionAdapter<CommonDataTable> __insertionAdapterOfCommonDataTable;

  /**
   * Pooled delete statement; each acquire in deleteGames is paired with a release so the next call
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGames;

  public CommonDataGameDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonDataTable = new EntityInsertionAdapter<CommonDataTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique or primary key replace the stored row
        // instead of aborting the insert.
        return "INSERT OR REPLACE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonDataTable value) {
        // Null strings are bound as SQL NULL because SQLite's bindString rejects a null value; the
        // same pattern repeats for module, group, element and data.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.module == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.module);
        }
        if (value.group == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.group);
        }
        if (value.element == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.element);
        }
        // updateTime and sequence are bound with bindLong directly, with no null branch like the
        // string columns have.
        stmt.bindLong(5, value.updateTime);
        stmt.bindLong(6, value.sequence);
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.data);
        }
      }
    };
    this.__preparedStmtOfDeleteGames = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // group is backtick-quoted because GROUP is an SQL keyword and would not parse as a bare
        // column name.
        final String _query = "delete from CommonData where module=? and `group`=?";
        return _query;
      }
    };
  }

  /**
   * Reports that this DAO needs no type-converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteGames(final String name, final String cfg) {
    // Room's check fails when called on the main thread unless the database was built to allow
    // main-thread queries.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGames.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and module=NULL is never true in SQL, so a null argument deletes
    // nothing; the same holds for cfg against group.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (cfg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cfg);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is not left
      // held.
      __preparedStmtOfDeleteGames.release(_stmt);
    }
  }

  @Override
  public void insertCommonData(final List<CommonDataTable> data) {
    __db.assertNotMainThread();
    // One transaction covers the whole list, so either every row is written or, if one insert
    // throws, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonDataTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SimpleDbGame> queryGames(final String type, final String cpSource, final int limit) {
    // The ct subquery takes id and update_time of CommonData rows matching module (first argument)
    // and group (second), casting the text id to INTEGER so it can equal game.id; e.g. CommonData
    // id '42' joins game 42. Only game columns plus ct.update_time renamed to feeds_time are
    // selected, so id and update_time resolve unambiguously to the game's own columns. order by
    // random() gives a different sample on each call. SQLite treats a negative limit as no limit,
    // and two CommonData rows with the same id return that game twice.
    final String _sql = "with ct as(select cast(id as INTEGER) as id,update_time from CommonData where `module`=? and `group`=?)select game.*,ct.update_time as feeds_time from game join ct on ct.id=game.id order by random() limit ?";
    // Three placeholders: module, group, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (cpSource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cpSource);
    }
    _argIndex = 3;
    // The limit fills the third placeholder as an integer.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotMainThread();
    // Runs the query with no cancellation signal.
    final Cursor _result = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_result, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_result, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_result, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_result, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_result, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_result, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_result, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_result, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_result, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_result, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_result, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_result, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_result, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_result, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_result, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_result, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_result, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_result, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_result, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_result, "version_code");
      // This is the game row's own update_time; the CommonData time arrives only as feeds_time.
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_result, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_result, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_result, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_result, "download_priority");
      final int _cursorIndexOfFeedsTime = CursorUtil.getColumnIndexOrThrow(_result, "feeds_time");
      // Presized to the row count so adding rows does not regrow the list.
      final List<SimpleDbGame> _result_1 = new ArrayList<SimpleDbGame>(_result.getCount());
      while(_result.moveToNext()) {
        final SimpleDbGame _item;
        final int _tmpId;
        _tmpId = _result.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _result.getInt(_cursorIndexOfType);
        // id and type go through the constructor; every other column is assigned to a field
        // afterwards.
        _item = new SimpleDbGame(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _result.getInt(_cursorIndexOfShelfStatus);
        _item.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _result.getInt(_cursorIndexOfResourceStatus);
        _item.resourceStatus = _tmpResourceStatus;
        // Each nullable text column keeps SQL NULL as Java null instead of reading it as a string.
        if (_result.isNull(_cursorIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName = _result.getString(_cursorIndexOfPackageName);
        }
        if (_result.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _result.getString(_cursorIndexOfName);
        }
        if (_result.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _result.getString(_cursorIndexOfIcon);
        }
        if (_result.isNull(_cursorIndexOfThemePic)) {
          _item.themePic = null;
        } else {
          _item.themePic = _result.getString(_cursorIndexOfThemePic);
        }
        if (_result.isNull(_cursorIndexOfDesc)) {
          _item.desc = null;
        } else {
          _item.desc = _result.getString(_cursorIndexOfDesc);
        }
        if (_result.isNull(_cursorIndexOfIntroduction)) {
          _item.introduction = null;
        } else {
          _item.introduction = _result.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _result.getLong(_cursorIndexOfSize);
        _item.size = _tmpSize;
        if (_result.isNull(_cursorIndexOfScore)) {
          _item.score = null;
        } else {
          _item.score = _result.getString(_cursorIndexOfScore);
        }
        if (_result.isNull(_cursorIndexOfMainDownloadUrl)) {
          _item.mainDownloadUrl = null;
        } else {
          _item.mainDownloadUrl = _result.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_result.isNull(_cursorIndexOfMainMd5)) {
          _item.mainMd5 = null;
        } else {
          _item.mainMd5 = _result.getString(_cursorIndexOfMainMd5);
        }
        // obb_array holds JSON text, or null when the column is NULL, and either is handed to
        // JsonConverter.parseDownloadInfos to build the field.
        final String _tmp;
        if (_result.isNull(_cursorIndexOfObbArray)) {
          _tmp = null;
        } else {
          _tmp = _result.getString(_cursorIndexOfObbArray);
        }
        _item.obbArray = JsonConverter.parseDownloadInfos(_tmp);
        final String _tmp_1;
        if (_result.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _result.getString(_cursorIndexOfSplitPackageArray);
        }
        _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_1);
        final long _tmpInstalls;
        _tmpInstalls = _result.getLong(_cursorIndexOfInstalls);
        _item.installs = _tmpInstalls;
        // orientation, gameAttribute, versionCode, isChallengeGame and downloadPriority are read
        // only when not NULL, so a missing value stays null rather than becoming 0.
        if (_result.isNull(_cursorIndexOfOrientation)) {
          _item.orientation = null;
        } else {
          _item.orientation = _result.getInt(_cursorIndexOfOrientation);
        }
        if (_result.isNull(_cursorIndexOfGameAttribute)) {
          _item.gameAttribute = null;
        } else {
          _item.gameAttribute = _result.getInt(_cursorIndexOfGameAttribute);
        }
        if (_result.isNull(_cursorIndexOfVersionName)) {
          _item.versionName = null;
        } else {
          _item.versionName = _result.getString(_cursorIndexOfVersionName);
        }
        if (_result.isNull(_cursorIndexOfVersionCode)) {
          _item.versionCode = null;
        } else {
          _item.versionCode = _result.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _result.getLong(_cursorIndexOfUpdateTime);
        _item.updateTime = _tmpUpdateTime;
        if (_result.isNull(_cursorIndexOfIsChallengeGame)) {
          _item.isChallengeGame = null;
        } else {
          _item.isChallengeGame = _result.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_result.isNull(_cursorIndexOfInfoLink)) {
          _item.infoLink = null;
        } else {
          _item.infoLink = _result.getString(_cursorIndexOfInfoLink);
        }
        if (_result.isNull(_cursorIndexOfDownloadPriority)) {
          _item.downloadPriority = null;
        } else {
          _item.downloadPriority = _result.getInt(_cursorIndexOfDownloadPriority);
        }
        // Time of the CommonData row that selected this game.
        final long _tmpFeedsTime;
        _tmpFeedsTime = _result.getLong(_cursorIndexOfFeedsTime);
        _item.feedsTime = _tmpFeedsTime;
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _result.close();
      _statement.release();
    }
  }

  @Override
  public List<SimpleDbGame> queryGamesExcluding(final String type, final String cpSource,
      final int limit, final String[] excludedGameIds) {
    // The SQL is built per call because the number of placeholders in the NOT IN list depends on
    // how many ids are excluded.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("with ct as(select cast(id as INTEGER) as id,update_time from CommonData where `module`=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and `group`=");
    _stringBuilder.append("?");
    // The excluded ids are bound as strings and filter the CommonData rows before the join.
    _stringBuilder.append(" and id not in (");
    // excludedGameIds must not be null, since its length is read here.
    final int _inputSize = excludedGameIds.length;
    // Writes one comma-separated placeholder per id, e.g. three ids give "?,?,?". An empty array
    // gives "not in ()", which SQLite accepts and which excludes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))select game.*,ct.update_time as feeds_time from game join ct on ct.id=game.id order by random() limit ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Module and group, then one slot per excluded id, then the limit; with three ids that is 2 +
    // 3 + 1 = 6 slots.
    final int _argCount = 2  + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (cpSource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cpSource);
    }
    _argIndex = 3;
    // Ids are bound in array order starting at slot 3; a null entry binds NULL.
    for (String _item : excludedGameIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The limit always takes the last slot, e.g. slot 6 when three ids are excluded.
    _argIndex = 2  + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotMainThread();
    final Cursor _result = DBUtil.query(__db, _statement, false, null);
    try {
      // From here the row mapping matches queryGames column for column, including feeds_time from
      // CommonData.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_result, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_result, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_result, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_result, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_result, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_result, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_result, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_result, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_result, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_result, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_result, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_result, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_result, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_result, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_result, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_result, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_result, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_result, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_result, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_result, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_result, "version_code");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_result, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_result, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_result, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_result, "download_priority");
      final int _cursorIndexOfFeedsTime = CursorUtil.getColumnIndexOrThrow(_result, "feeds_time");
      final List<SimpleDbGame> _result_1 = new ArrayList<SimpleDbGame>(_result.getCount());
      while(_result.moveToNext()) {
        final SimpleDbGame _item_1;
        final int _tmpId;
        _tmpId = _result.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _result.getInt(_cursorIndexOfType);
        _item_1 = new SimpleDbGame(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _result.getInt(_cursorIndexOfShelfStatus);
        _item_1.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _result.getInt(_cursorIndexOfResourceStatus);
        _item_1.resourceStatus = _tmpResourceStatus;
        if (_result.isNull(_cursorIndexOfPackageName)) {
          _item_1.packageName = null;
        } else {
          _item_1.packageName = _result.getString(_cursorIndexOfPackageName);
        }
        if (_result.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _result.getString(_cursorIndexOfName);
        }
        if (_result.isNull(_cursorIndexOfIcon)) {
          _item_1.icon = null;
        } else {
          _item_1.icon = _result.getString(_cursorIndexOfIcon);
        }
        if (_result.isNull(_cursorIndexOfThemePic)) {
          _item_1.themePic = null;
        } else {
          _item_1.themePic = _result.getString(_cursorIndexOfThemePic);
        }
        if (_result.isNull(_cursorIndexOfDesc)) {
          _item_1.desc = null;
        } else {
          _item_1.desc = _result.getString(_cursorIndexOfDesc);
        }
        if (_result.isNull(_cursorIndexOfIntroduction)) {
          _item_1.introduction = null;
        } else {
          _item_1.introduction = _result.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _result.getLong(_cursorIndexOfSize);
        _item_1.size = _tmpSize;
        if (_result.isNull(_cursorIndexOfScore)) {
          _item_1.score = null;
        } else {
          _item_1.score = _result.getString(_cursorIndexOfScore);
        }
        if (_result.isNull(_cursorIndexOfMainDownloadUrl)) {
          _item_1.mainDownloadUrl = null;
        } else {
          _item_1.mainDownloadUrl = _result.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_result.isNull(_cursorIndexOfMainMd5)) {
          _item_1.mainMd5 = null;
        } else {
          _item_1.mainMd5 = _result.getString(_cursorIndexOfMainMd5);
        }
        final String _tmp_2;
        if (_result.isNull(_cursorIndexOfObbArray)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _result.getString(_cursorIndexOfObbArray);
        }
        _item_1.obbArray = JsonConverter.parseDownloadInfos(_tmp_2);
        final String _tmp_3;
        if (_result.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _result.getString(_cursorIndexOfSplitPackageArray);
        }
        // split_package_array is decoded from JSON text by the same parser as obb_array.
        _item_1.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_3);
        final long _tmpInstalls;
        _tmpInstalls = _result.getLong(_cursorIndexOfInstalls);
        _item_1.installs = _tmpInstalls;
        if (_result.isNull(_cursorIndexOfOrientation)) {
          _item_1.orientation = null;
        } else {
          _item_1.orientation = _result.getInt(_cursorIndexOfOrientation);
        }
        if (_result.isNull(_cursorIndexOfGameAttribute)) {
          _item_1.gameAttribute = null;
        } else {
          _item_1.gameAttribute = _result.getInt(_cursorIndexOfGameAttribute);
        }
        if (_result.isNull(_cursorIndexOfVersionName)) {
          _item_1.versionName = null;
        } else {
          _item_1.versionName = _result.getString(_cursorIndexOfVersionName);
        }
        if (_result.isNull(_cursorIndexOfVersionCode)) {
          _item_1.versionCode = null;
        } else {
          _item_1.versionCode = _result.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _result.getLong(_cursorIndexOfUpdateTime);
        _item_1.updateTime = _tmpUpdateTime;
        if (_result.isNull(_cursorIndexOfIsChallengeGame)) {
          _item_1.isChallengeGame = null;
        } else {
          _item_1.isChallengeGame = _result.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_result.isNull(_cursorIndexOfInfoLink)) {
          _item_1.infoLink = null;
        } else {
          _item_1.infoLink = _result.getString(_cursorIndexOfInfoLink);
        }
        if (_result.isNull(_cursorIndexOfDownloadPriority)) {
          _item_1.downloadPriority = null;
        } else {
          _item_1.downloadPriority = _result.getInt(_cursorIndexOfDownloadPriority);
        }
        final long _tmpFeedsTime;
        _tmpFeedsTime = _result.getLong(_cursorIndexOfFeedsTime);
        _item_1.feedsTime = _tmpFeedsTime;
        _result_1.add(_item_1);
      }
      return _result_1;
    } finally {
      // Closed and released in finally, as in queryGames.
      _result.close();
      _statement.release();
    }
  }
}
