/*
 * Stores and loads game records in two SQLite tables through Room: rows in game, and rows of
 * display extras in game_expansion linked to them by game_expansion.game_id equal to game.id. Four
 * insertion adapters and a set of shared update statements are built once in the constructor
 * against one RoomDatabase, and every write reuses them inside its own transaction. Each read
 * acquires a pooled query, binds arguments by position, maps cursor columns onto bean fields by
 * name, then closes the cursor and releases the query in a finally block. List-typed columns
 * travel as JSON text through JsonConverter, serialized on insert and parsed on every read, so
 * both directions must stay in step.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json3.JsonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.table.GameExpansionTable;
import net.calnevio.store.datamanager.table.GameTable;

/**
 * Concrete GameTableDao that answers its queries with hand-written SQL over the game,
 * game_expansion and CommonData tables. The superclass's upsert and change-check logic is not
 * reimplemented here; the overrides of those methods only wrap the inherited call in a
 * transaction. Every method blocks the calling thread until SQLite finishes.
 */
public final class GameDao2 extends GameTableDao {
  /**
   * The one database handle that every adapter, shared statement and query in this class runs
   * against; transactions begun on it cover all statements issued on the same thread until
   * endTransaction, including those run by the superclass.
   */
  private final RoomDatabase db;

  /**
   * Writes a full game row with INSERT OR REPLACE: on a key conflict SQLite deletes the old row
   * and writes the new one, so every column takes the bound value, nulls included. updateGame is
   * its only caller here.
   */
  private final EntityInsertionAdapter<GameTable> gameReplaceInserter;

  /**
   * Binds exactly like gameReplaceInserter but uses INSERT OR IGNORE, so on a key conflict the
   * stored row stays as it was and no error is raised. insertGame is its only caller here.
   */
  private final EntityInsertionAdapter<GameTable> gameIgnoreInserter;

  /**
   * Writes a full game_expansion row with INSERT OR REPLACE, overwriting every column of an
   * existing row with the same key; updateExpansion is its only caller here.
   */
  private final EntityInsertionAdapter<GameExpansionTable> expansionReplaceInserter;

  /**
   * INSERT OR IGNORE twin of expansionReplaceInserter: an existing expansion row with the same key
   * is kept unchanged; insertExpansion is its only caller here.
   */
  private final EntityInsertionAdapter<GameExpansionTable> expansionIgnoreInserter;

  private final SharedSQLiteStatement deleteGameStatement;

  /**
   * Each shared update statement below sets a single column for the rows whose key equals the
   * second placeholder; acquire hands out the compiled statement and release must give it back
   * before the next caller can reuse it.
   */
  private final SharedSQLiteStatement updateIconStatement;

  private final SharedSQLiteStatement updateCoverStatement;

  private final SharedSQLiteStatement updateBannerStatement;

  private final SharedSQLiteStatement updateSplitPackageStatement;

  private final SharedSQLiteStatement updateSdThemeStatement;

  private final SharedSQLiteStatement updateHdThemeStatement;

  private final SharedSQLiteStatement updateThreeThemeStatement;

  /**
   * Unfiltered deletes: the first clears every row of game, the next clears every row of
   * game_expansion, and neither touches the other table.
   */
  private final SharedSQLiteStatement deleteAllGamesStatement;

  private final SharedSQLiteStatement deleteAllExpansionsStatement;

  /**
   * Builds every adapter and shared statement up front; none of them runs SQL here, because a
   * shared statement compiles its query only when first acquired. The database passed in must own
   * the game and game_expansion tables, otherwise the first write or update using these objects
   * fails.
   */
  public GameDao2(final RoomDatabase __db) {
    this.db = __db;
    this.gameReplaceInserter = new EntityInsertionAdapter<GameTable>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final GameTable entity) {
        // Placeholders 1 to 25 follow the column list in createQuery one for one; changing the
        // order on either side without the other writes values into the wrong columns. The first
        // four values are bound with no null check.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.type);
        statement.bindLong(3, entity.shelfStatus);
        statement.bindLong(4, entity.resourceStatus);
        // Every nullable object field follows this pattern: a null reference becomes SQL NULL,
        // otherwise the value is bound as text or as an integer.
        if (entity.packageName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.packageName);
        }
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.name);
        }
        if (entity.icon == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.icon);
        }
        if (entity.themePic == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.themePic);
        }
        if (entity.desc == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.desc);
        }
        if (entity.introduction == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.introduction);
        }
        // size is bound as a long with no null check, as are installs and updateTime further down.
        statement.bindLong(11, entity.size);
        if (entity.score == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.score);
        }
        if (entity.mainDownloadUrl == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.mainDownloadUrl);
        }
        if (entity.mainMd5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.mainMd5);
        }
        // obbArray is stored as JSON text from JsonConverter.toJson, and a null result is written
        // as NULL; every read passes this column back through JsonConverter.parseDownloadInfos, so
        // changing the serializer means changing that parser too.
        final String _tmp = JsonConverter.toJson(entity.obbArray);
        if (_tmp == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp);
        }
        // splitPackageArray goes through the same JSON conversion; updateSplitPackages also writes
        // this column, but with a caller-supplied string that skips toJson.
        final String _tmp_1 = JsonConverter.toJson(entity.splitPackageArray);
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_1);
        }
        statement.bindLong(17, entity.installs);
        // orientation, gameAttribute, versionCode, isChallengeGame and downloadPriority are
        // null-checked before binding, so a null field is kept as NULL in the row instead of
        // becoming zero.
        if (entity.orientation == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.orientation);
        }
        if (entity.gameAttribute == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.gameAttribute);
        }
        if (entity.versionName == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.versionName);
        }
        if (entity.versionCode == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.versionCode);
        }
        statement.bindLong(22, entity.updateTime);
        if (entity.isChallengeGame == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.isChallengeGame);
        }
        if (entity.infoLink == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.infoLink);
        }
        if (entity.downloadPriority == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.downloadPriority);
        }
      }

      @Override
      public String createQuery() {
        // Twenty-five columns and twenty-five placeholders; the OR REPLACE clause is the only
        // difference from the statement of gameIgnoreInserter, whose bind body is identical.
        return "INSERT OR REPLACE INTO `game` (`id`,`type`,`shelf_status`,`resource_status`,`package_name`,`name`,`icon`,`theme_pic`,`desc`,`introduction`,`size`,`score`,`main_download_url`,`main_md5`,`obb_array`,`split_package_array`,`installs`,`orientation`,`game_attribute`,`version_name`,`version_code`,`update_time`,`is_challenge`,`info_link`,`download_priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.gameIgnoreInserter = new EntityInsertionAdapter<GameTable>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final GameTable entity) {
        // Same binding as gameReplaceInserter position for position; any column added to one
        // adapter has to be added to both, and to every read that maps the game table.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.type);
        statement.bindLong(3, entity.shelfStatus);
        statement.bindLong(4, entity.resourceStatus);
        if (entity.packageName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.packageName);
        }
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.name);
        }
        if (entity.icon == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.icon);
        }
        if (entity.themePic == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.themePic);
        }
        if (entity.desc == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.desc);
        }
        if (entity.introduction == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.introduction);
        }
        statement.bindLong(11, entity.size);
        if (entity.score == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.score);
        }
        if (entity.mainDownloadUrl == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.mainDownloadUrl);
        }
        if (entity.mainMd5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.mainMd5);
        }
        final String _tmp = JsonConverter.toJson(entity.obbArray);
        if (_tmp == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp);
        }
        final String _tmp_1 = JsonConverter.toJson(entity.splitPackageArray);
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_1);
        }
        statement.bindLong(17, entity.installs);
        if (entity.orientation == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.orientation);
        }
        if (entity.gameAttribute == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.gameAttribute);
        }
        if (entity.versionName == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.versionName);
        }
        if (entity.versionCode == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.versionCode);
        }
        statement.bindLong(22, entity.updateTime);
        if (entity.isChallengeGame == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.isChallengeGame);
        }
        if (entity.infoLink == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.infoLink);
        }
        if (entity.downloadPriority == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.downloadPriority);
        }
      }

      @Override
      public String createQuery() {
        // OR IGNORE: when the key already exists the statement writes nothing and succeeds, so a
        // stale bean can never overwrite stored data through this adapter.
        return "INSERT OR IGNORE INTO `game` (`id`,`type`,`shelf_status`,`resource_status`,`package_name`,`name`,`icon`,`theme_pic`,`desc`,`introduction`,`size`,`score`,`main_download_url`,`main_md5`,`obb_array`,`split_package_array`,`installs`,`orientation`,`game_attribute`,`version_name`,`version_code`,`update_time`,`is_challenge`,`info_link`,`download_priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.expansionReplaceInserter = new EntityInsertionAdapter<GameExpansionTable>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final GameExpansionTable entity) {
        // Placeholders 1 to 14 follow the expansion column list in createQuery; gameId and
        // playNumber are bound without a null check, while the remaining object fields map null to
        // NULL.
        statement.bindLong(1, entity.gameId);
        if (entity.category == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.category);
        }
        if (entity.labelName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.labelName);
        }
        if (entity.labelIcon == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.labelIcon);
        }
        if (entity.bannerUrl == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.bannerUrl);
        }
        // tags are serialized with JsonConverter.tagsToJson, the counterpart of
        // JsonConverter.parseTags used by every read of this column; a null serialized result is
        // stored as NULL.
        final String _tmp = JsonConverter.tagsToJson(entity.tags);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.cover == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.cover);
        }
        if (entity.developer == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.developer);
        }
        statement.bindLong(9, entity.playNumber);
        if (entity.playNumberStr == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.playNumberStr);
        }
        if (entity.banner == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.banner);
        }
        if (entity.sdThemePictureLink == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.sdThemePictureLink);
        }
        if (entity.hdThemePictureLink == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.hdThemePictureLink);
        }
        if (entity.themePictureThreeLink == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.themePictureThreeLink);
        }
      }

      @Override
      public String createQuery() {
        // playNumber and playNumberStr are the only camel-case column names in game_expansion; the
        // cursor lookups in the read methods use the same spelling, so renaming one side breaks
        // the other at getColumnIndexOrThrow.
        return "INSERT OR REPLACE INTO `game_expansion` (`game_id`,`category`,`label_name`,`label_icon`,`banner_url`,`tags`,`cover`,`developer`,`playNumber`,`playNumberStr`,`banner`,`sd_theme_picture_link`,`hd_theme_picture_link`,`theme_picture_three_link`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.expansionIgnoreInserter = new EntityInsertionAdapter<GameExpansionTable>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final GameExpansionTable entity) {
        // Identical binding to expansionReplaceInserter; only the conflict clause of createQuery
        // differs.
        statement.bindLong(1, entity.gameId);
        if (entity.category == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.category);
        }
        if (entity.labelName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.labelName);
        }
        if (entity.labelIcon == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.labelIcon);
        }
        if (entity.bannerUrl == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.bannerUrl);
        }
        final String _tmp = JsonConverter.tagsToJson(entity.tags);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.cover == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.cover);
        }
        if (entity.developer == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.developer);
        }
        statement.bindLong(9, entity.playNumber);
        if (entity.playNumberStr == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.playNumberStr);
        }
        if (entity.banner == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.banner);
        }
        if (entity.sdThemePictureLink == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.sdThemePictureLink);
        }
        if (entity.hdThemePictureLink == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.hdThemePictureLink);
        }
        if (entity.themePictureThreeLink == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.themePictureThreeLink);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `game_expansion` (`game_id`,`category`,`label_name`,`label_icon`,`banner_url`,`tags`,`cover`,`developer`,`playNumber`,`playNumberStr`,`banner`,`sd_theme_picture_link`,`hd_theme_picture_link`,`theme_picture_three_link`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteGameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id and type together, so a row sharing the id but having a different type is
        // left in place.
        final String _query = "delete from game where id =? and type =?";
        return _query;
      }
    };
    this.updateIconStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the icon column changes; the new value is the first placeholder and the game id the
        // second, the order updateIcon binds in. The WHERE clause tests id alone, so every game
        // row with that id is updated whatever its type.
        final String _query = "UPDATE game SET icon= ? WHERE id = ?";
        return _query;
      }
    };
    this.updateCoverStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // game_expansion is keyed by game_id rather than id, so this update and the other
        // expansion updates match on that column.
        final String _query = "UPDATE game_expansion SET cover = ? WHERE game_id = ?";
        return _query;
      }
    };
    this.updateBannerStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE game_expansion SET banner = ? WHERE game_id = ?";
        return _query;
      }
    };
    this.updateSplitPackageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The split package column is set from the bound text as is; no JSON conversion happens in
        // this statement, unlike the inserters.
        final String _query = "UPDATE game SET split_package_array= ? WHERE id = ?";
        return _query;
      }
    };
    this.updateSdThemeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three theme-picture updates below follow the same shape, each setting one link
        // column of game_expansion for a given game_id.
        final String _query = "UPDATE game_expansion SET sd_theme_picture_link = ? WHERE game_id = ?";
        return _query;
      }
    };
    this.updateHdThemeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE game_expansion SET hd_theme_picture_link = ? WHERE game_id = ?";
        return _query;
      }
    };
    this.updateThreeThemeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE game_expansion SET theme_picture_three_link = ? WHERE game_id = ?";
        return _query;
      }
    };
    this.deleteAllGamesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every game row is removed in one statement.
        final String _query = "delete from game";
        return _query;
      }
    };
    this.deleteAllExpansionsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from game_expansion";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections, so any attempt to add to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClasses() {
    return Collections.emptyList();
  }

  /**
   * Lists the games placed under one module and group, in ascending CommonData sequence order.
   * CommonData drives the query: game is left-joined, but game_expansion is inner-joined on
   * CommonData.id, so an entry without an expansion row is dropped while one without a game row is
   * still returned with NULL game columns. A null module or group binds NULL, and because = never
   * matches NULL, the result is then an empty list.
   */
  @Override
  public List<DbGame> getDbGames(final String module, final String group) {
    // The SQL names group before module, so group is bound at position 1 and module at 2, the
    // reverse of this method's parameter order.
    final String _sql = "select * from CommonData left join game on CommonData.id = game.id join game_expansion on game_expansion.game_id = CommonData.id where `group`=? and module=? order by sequence";
    // Two placeholders, so the pooled query is acquired with an argument count of 2; the count
    // must match the question marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    _argIndex = 2;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    // Room checks that this blocking read is not made inside a suspending transaction; the check
    // runs before any SQL so a misuse fails before touching the database.
    db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copied one, and null means no cancellation
    // signal, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // CommonData.id and game.id both come back under the name id; the id and update_time names
      // are each looked up twice with the same string, so each pair resolves to the same index.
      // Any name missing from the result throws here, before a single row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_cursor, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_cursor, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_cursor, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "download_priority");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "label_icon");
      final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(_cursor, "developer");
      final int _cursorIndexOfPlayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumber");
      final int _cursorIndexOfPlayNumberStr = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumberStr");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfSdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
      final int _cursorIndexOfHdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
      final int _cursorIndexOfThemePictureThreeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
      // The list is sized from the row count up front, so filling it never grows the backing
      // array; with no rows the result is an empty list.
      final List<DbGame> _result = new ArrayList<DbGame>(_cursor.getCount());
      // One DbGame per joined row; if CommonData lists the same id twice under this module and
      // group, the game appears twice in the result.
      while (_cursor.moveToNext()) {
        final DbGame _item;
        final int _tmpId;
        // The id comes from the first column named id and the type from game; both go to the
        // constructor, and every other value is assigned as a field afterwards.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // the second "id" column is read but its value is not used
        _cursor.getInt(_cursorIndexOfId_1);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new DbGame(_tmpId,_tmpType);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        // updateTime is assigned here and again further down from a lookup of the same name, so
        // the later assignment is the value the item keeps.
        _item.updateTime = _tmpUpdateTime;
        final int _tmpShelfStatus;
        _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
        _item.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _cursor.getInt(_cursorIndexOfResourceStatus);
        _item.resourceStatus = _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfThemePic)) {
          _item.themePic = null;
        } else {
          _item.themePic = _cursor.getString(_cursorIndexOfThemePic);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item.desc = null;
        } else {
          _item.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _item.introduction = null;
        } else {
          _item.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.size = _tmpSize;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _item.score = null;
        } else {
          _item.score = _cursor.getString(_cursorIndexOfScore);
        }
        if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
          _item.mainDownloadUrl = null;
        } else {
          _item.mainDownloadUrl = _cursor.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMainMd5)) {
          _item.mainMd5 = null;
        } else {
          _item.mainMd5 = _cursor.getString(_cursorIndexOfMainMd5);
        }
        final String _tmpObbArray;
        if (_cursor.isNull(_cursorIndexOfObbArray)) {
          _tmpObbArray = null;
        } else {
          _tmpObbArray = _cursor.getString(_cursorIndexOfObbArray);
        }
        // The JSON text written by the inserters is turned back into a list; a NULL column reaches
        // the parser as null, so the field ends up holding whatever parseDownloadInfos returns for
        // null.
        _item.obbArray = JsonConverter.parseDownloadInfos(_tmpObbArray);
        final String _tmpSplitPackageArray;
        if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmpSplitPackageArray = null;
        } else {
          _tmpSplitPackageArray = _cursor.getString(_cursorIndexOfSplitPackageArray);
        }
        _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmpSplitPackageArray);
        final long _tmpInstalls;
        _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
        _item.installs = _tmpInstalls;
        if (_cursor.isNull(_cursorIndexOfOrientation)) {
          _item.orientation = null;
        } else {
          _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        }
        if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
          _item.gameAttribute = null;
        } else {
          _item.gameAttribute = _cursor.getInt(_cursorIndexOfGameAttribute);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _item.versionName = null;
        } else {
          _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _item.versionCode = null;
        } else {
          // versionCode is read as a long, wider than the int reads used for orientation,
          // gameAttribute and the other boxed numbers.
          _item.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime_1;
        _tmpUpdateTime_1 = _cursor.getLong(_cursorIndexOfUpdateTime_1);
        _item.updateTime = _tmpUpdateTime_1;
        if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
          _item.isChallengeGame = null;
        } else {
          _item.isChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_cursor.isNull(_cursorIndexOfInfoLink)) {
          _item.infoLink = null;
        } else {
          _item.infoLink = _cursor.getString(_cursorIndexOfInfoLink);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
          _item.downloadPriority = null;
        } else {
          _item.downloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
        }
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _item.category = null;
        } else {
          _item.category = _cursor.getString(_cursorIndexOfCategory);
        }
        if (_cursor.isNull(_cursorIndexOfLabelName)) {
          _item.labelName = null;
        } else {
          _item.labelName = _cursor.getString(_cursorIndexOfLabelName);
        }
        if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
          _item.labelIcon = null;
        } else {
          _item.labelIcon = _cursor.getString(_cursorIndexOfLabelIcon);
        }
        if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
          _item.bannerUrl = null;
        } else {
          _item.bannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
        }
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        // tags are parsed with JsonConverter.parseTags, the reverse of the tagsToJson call the
        // expansion inserters use.
        _item.tags = JsonConverter.parseTags(_tmpTags);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item.cover = null;
        } else {
          _item.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfDeveloper)) {
          _item.developer = null;
        } else {
          _item.developer = _cursor.getString(_cursorIndexOfDeveloper);
        }
        final int _tmpPlayNumber;
        _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
        _item.playNumber = _tmpPlayNumber;
        if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
          _item.playNumberStr = null;
        } else {
          _item.playNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
        }
        if (_cursor.isNull(_cursorIndexOfBanner)) {
          _item.banner = null;
        } else {
          _item.banner = _cursor.getString(_cursorIndexOfBanner);
        }
        if (_cursor.isNull(_cursorIndexOfSdThemePictureLink)) {
          _item.sdThemePictureLink = null;
        } else {
          _item.sdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfHdThemePictureLink)) {
          _item.hdThemePictureLink = null;
        } else {
          _item.hdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfThemePictureThreeLink)) {
          // The column theme_picture_three_link fills the bean field threeThemePictureLink here,
          // while on GameExpansionTable the same column maps to themePictureThreeLink.
          _item.threeThemePictureLink = null;
        } else {
          _item.threeThemePictureLink = _cursor.getString(_cursorIndexOfThemePictureThreeLink);
        }
        _result.add(_item);
      }
      // Never null: an unmatched module and group pair gives an empty list.
      return _result;
    } finally {
      // The cursor is closed before its query goes back to Room's pool, and both run even when a
      // lookup or a parse throws; the query object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the joined game and expansion data for one id, or null when no game row with that id
   * has shelf_status equal to 1. The left join keeps a matching game that has no expansion row,
   * whose expansion string fields then come back null. The filter is on id alone, so if more than
   * one row matches, only the first one the cursor yields is mapped.
   */
  @Override
  public FullGameTable getFullGame(final int gameId) {
    // shelf_status=1 is fixed in the SQL, so a game row with any other status is invisible to this
    // method even though getGame still returns it.
    final String _sql = "SELECT * FROM game left JOIN game_expansion on game.id = game_expansion.game_id WHERE game.id =? and shelf_status=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding; there is no type argument, which is why the
    // type comes back from the row itself.
    _statement.bindLong(_argIndex, gameId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // game_expansion names its key game_id, so the name id is unique in this result and each
      // lookup resolves unambiguously.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_cursor, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_cursor, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_cursor, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "download_priority");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "label_icon");
      final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(_cursor, "developer");
      final int _cursorIndexOfPlayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumber");
      final int _cursorIndexOfPlayNumberStr = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumberStr");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfSdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
      final int _cursorIndexOfHdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
      final int _cursorIndexOfThemePictureThreeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
      final FullGameTable _result;
      // moveToFirst returns false when no row matched, which takes the null branch below; callers
      // must handle a null result.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor takes id and type from the row; every other field, game and expansion
        // alike, is assigned one by one below.
        _result = new FullGameTable(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
        _result.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _cursor.getInt(_cursorIndexOfResourceStatus);
        _result.resourceStatus = _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _result.packageName = null;
        } else {
          _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _result.icon = null;
        } else {
          _result.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfThemePic)) {
          _result.themePic = null;
        } else {
          _result.themePic = _cursor.getString(_cursorIndexOfThemePic);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.desc = null;
        } else {
          _result.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _result.introduction = null;
        } else {
          _result.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.size = _tmpSize;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _result.score = null;
        } else {
          _result.score = _cursor.getString(_cursorIndexOfScore);
        }
        if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
          _result.mainDownloadUrl = null;
        } else {
          _result.mainDownloadUrl = _cursor.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMainMd5)) {
          _result.mainMd5 = null;
        } else {
          _result.mainMd5 = _cursor.getString(_cursorIndexOfMainMd5);
        }
        final String _tmpObbArray;
        if (_cursor.isNull(_cursorIndexOfObbArray)) {
          _tmpObbArray = null;
        } else {
          _tmpObbArray = _cursor.getString(_cursorIndexOfObbArray);
        }
        // Same JSON round trip as in the list queries: NULL reaches parseDownloadInfos as null.
        _result.obbArray = JsonConverter.parseDownloadInfos(_tmpObbArray);
        final String _tmpSplitPackageArray;
        if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmpSplitPackageArray = null;
        } else {
          _tmpSplitPackageArray = _cursor.getString(_cursorIndexOfSplitPackageArray);
        }
        _result.splitPackageArray = JsonConverter.parseDownloadInfos(_tmpSplitPackageArray);
        final long _tmpInstalls;
        _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
        _result.installs = _tmpInstalls;
        if (_cursor.isNull(_cursorIndexOfOrientation)) {
          _result.orientation = null;
        } else {
          _result.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        }
        if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
          _result.gameAttribute = null;
        } else {
          _result.gameAttribute = _cursor.getInt(_cursorIndexOfGameAttribute);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _result.versionName = null;
        } else {
          _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _result.versionCode = null;
        } else {
          _result.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.updateTime = _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
          _result.isChallengeGame = null;
        } else {
          _result.isChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_cursor.isNull(_cursorIndexOfInfoLink)) {
          _result.infoLink = null;
        } else {
          _result.infoLink = _cursor.getString(_cursorIndexOfInfoLink);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
          _result.downloadPriority = null;
        } else {
          _result.downloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
        }
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _result.category = null;
        } else {
          _result.category = _cursor.getString(_cursorIndexOfCategory);
        }
        if (_cursor.isNull(_cursorIndexOfLabelName)) {
          _result.labelName = null;
        } else {
          _result.labelName = _cursor.getString(_cursorIndexOfLabelName);
        }
        if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
          _result.labelIcon = null;
        } else {
          _result.labelIcon = _cursor.getString(_cursorIndexOfLabelIcon);
        }
        if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
          _result.bannerUrl = null;
        } else {
          _result.bannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
        }
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        // Expansion tags are parsed from JSON text; for a game with no expansion row the left join
        // supplies NULL here.
        _result.tags = JsonConverter.parseTags(_tmpTags);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _result.cover = null;
        } else {
          _result.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfDeveloper)) {
          _result.developer = null;
        } else {
          _result.developer = _cursor.getString(_cursorIndexOfDeveloper);
        }
        final int _tmpPlayNumber;
        _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
        _result.playNumber = _tmpPlayNumber;
        if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
          _result.playNumberStr = null;
        } else {
          _result.playNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
        }
        if (_cursor.isNull(_cursorIndexOfBanner)) {
          _result.banner = null;
        } else {
          _result.banner = _cursor.getString(_cursorIndexOfBanner);
        }
        if (_cursor.isNull(_cursorIndexOfSdThemePictureLink)) {
          _result.sdThemePictureLink = null;
        } else {
          _result.sdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfHdThemePictureLink)) {
          _result.hdThemePictureLink = null;
        } else {
          _result.hdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfThemePictureThreeLink)) {
          _result.threeThemePictureLink = null;
        } else {
          _result.threeThemePictureLink = _cursor.getString(_cursorIndexOfThemePictureThreeLink);
        }
      } else {
        // No matching row, or a row whose shelf_status is not 1, yields null rather than an empty
        // bean.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the joined rows for many game ids in one query. The inner join drops ids without an
   * expansion row, ids with no game row simply produce nothing, and unlike getFullGame there is no
   * shelf_status filter. No ORDER BY is given, so rows come back in SQLite's order, not the order
   * of the array. A null array throws NullPointerException at gameIds.length.
   */
  @Override
  public List<FullGameTable> getFullGames(final int[] gameIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list has to be built at runtime because its length depends on the input; only
    // placeholders are appended, never the ids themselves.
    _stringBuilder.append("SELECT * FROM game JOIN game_expansion on game.id = game_expansion.game_id WHERE game.id in (");
    final int _inputSize = gameIds.length;
    // One question mark per element, comma separated: for {7, 9} the SQL ends in in (?,?). An
    // empty array yields in (), which SQLite accepts as an empty set, so the result is an empty
    // list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above, one per array
    // element, or binding runs past the acquired slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Positions start at 1 and follow the array order: for {7, 9}, 7 goes to position 1 and 9 to
    // position 2. A duplicate id is bound twice, but IN treats its list as a set, so that game's
    // row still comes back once.
    for (int _item : gameIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_cursor, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_cursor, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_cursor, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "download_priority");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "label_icon");
      final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(_cursor, "developer");
      final int _cursorIndexOfPlayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumber");
      final int _cursorIndexOfPlayNumberStr = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumberStr");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfSdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
      final int _cursorIndexOfHdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
      final int _cursorIndexOfThemePictureThreeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
      // Sized from the row count; it can be shorter than the input array when ids are missing from
      // either table.
      final List<FullGameTable> _result = new ArrayList<FullGameTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FullGameTable _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // Each row becomes its own FullGameTable, built from id and type, with every other column
        // assigned as a field below.
        _item_1 = new FullGameTable(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
        _item_1.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _cursor.getInt(_cursorIndexOfResourceStatus);
        _item_1.resourceStatus = _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _item_1.packageName = null;
        } else {
          _item_1.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item_1.icon = null;
        } else {
          _item_1.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfThemePic)) {
          _item_1.themePic = null;
        } else {
          _item_1.themePic = _cursor.getString(_cursorIndexOfThemePic);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item_1.desc = null;
        } else {
          _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _item_1.introduction = null;
        } else {
          _item_1.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item_1.size = _tmpSize;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _item_1.score = null;
        } else {
          _item_1.score = _cursor.getString(_cursorIndexOfScore);
        }
        if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
          _item_1.mainDownloadUrl = null;
        } else {
          _item_1.mainDownloadUrl = _cursor.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMainMd5)) {
          _item_1.mainMd5 = null;
        } else {
          _item_1.mainMd5 = _cursor.getString(_cursorIndexOfMainMd5);
        }
        final String _tmpObbArray;
        if (_cursor.isNull(_cursorIndexOfObbArray)) {
          _tmpObbArray = null;
        } else {
          _tmpObbArray = _cursor.getString(_cursorIndexOfObbArray);
        }
        _item_1.obbArray = JsonConverter.parseDownloadInfos(_tmpObbArray);
        final String _tmpSplitPackageArray;
        if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmpSplitPackageArray = null;
        } else {
          _tmpSplitPackageArray = _cursor.getString(_cursorIndexOfSplitPackageArray);
        }
        _item_1.splitPackageArray = JsonConverter.parseDownloadInfos(_tmpSplitPackageArray);
        final long _tmpInstalls;
        _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
        _item_1.installs = _tmpInstalls;
        if (_cursor.isNull(_cursorIndexOfOrientation)) {
          _item_1.orientation = null;
        } else {
          _item_1.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        }
        if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
          _item_1.gameAttribute = null;
        } else {
          _item_1.gameAttribute = _cursor.getInt(_cursorIndexOfGameAttribute);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _item_1.versionName = null;
        } else {
          _item_1.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _item_1.versionCode = null;
        } else {
          _item_1.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item_1.updateTime = _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
          _item_1.isChallengeGame = null;
        } else {
          _item_1.isChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_cursor.isNull(_cursorIndexOfInfoLink)) {
          _item_1.infoLink = null;
        } else {
          _item_1.infoLink = _cursor.getString(_cursorIndexOfInfoLink);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
          _item_1.downloadPriority = null;
        } else {
          _item_1.downloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
        }
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _item_1.category = null;
        } else {
          _item_1.category = _cursor.getString(_cursorIndexOfCategory);
        }
        if (_cursor.isNull(_cursorIndexOfLabelName)) {
          _item_1.labelName = null;
        } else {
          _item_1.labelName = _cursor.getString(_cursorIndexOfLabelName);
        }
        if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
          _item_1.labelIcon = null;
        } else {
          _item_1.labelIcon = _cursor.getString(_cursorIndexOfLabelIcon);
        }
        if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
          _item_1.bannerUrl = null;
        } else {
          _item_1.bannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
        }
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _item_1.tags = JsonConverter.parseTags(_tmpTags);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item_1.cover = null;
        } else {
          _item_1.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfDeveloper)) {
          _item_1.developer = null;
        } else {
          _item_1.developer = _cursor.getString(_cursorIndexOfDeveloper);
        }
        final int _tmpPlayNumber;
        _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
        _item_1.playNumber = _tmpPlayNumber;
        if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
          _item_1.playNumberStr = null;
        } else {
          _item_1.playNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
        }
        if (_cursor.isNull(_cursorIndexOfBanner)) {
          _item_1.banner = null;
        } else {
          _item_1.banner = _cursor.getString(_cursorIndexOfBanner);
        }
        if (_cursor.isNull(_cursorIndexOfSdThemePictureLink)) {
          _item_1.sdThemePictureLink = null;
        } else {
          _item_1.sdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfHdThemePictureLink)) {
          _item_1.hdThemePictureLink = null;
        } else {
          _item_1.hdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfThemePictureThreeLink)) {
          _item_1.threeThemePictureLink = null;
        } else {
          _item_1.threeThemePictureLink = _cursor.getString(_cursorIndexOfThemePictureThreeLink);
        }
        // Rows are appended in cursor order, so the list order is SQLite's, independent of
        // gameIds.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the games under one module and group in ascending CommonData sequence order, filled into
   * FullGameTable. Both joins are inner, so an entry appears only when its game row and its
   * expansion row both exist. Selecting game.* and game_expansion.* leaves CommonData's own
   * columns out, so id is unique here; sequence only orders the rows and is never read. A null
   * module or group binds NULL and yields an empty list.
   */
  @Override
  public List<FullGameTable> getFullGamesByPair(final String module, final String group) {
    final String _sql = "SELECT game.*,game_expansion.* FROM CommonData JOIN game on game.id = CommonData.id JOIN game_expansion on game_expansion.game_id = CommonData.id WHERE module=? AND `group`=? ORDER by sequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Here module is bound first and group second, matching the order in which this SQL names
    // them, unlike getDbGames.
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_cursor, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_cursor, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_cursor, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "download_priority");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "label_icon");
      final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(_cursor, "developer");
      final int _cursorIndexOfPlayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumber");
      final int _cursorIndexOfPlayNumberStr = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumberStr");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfSdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
      final int _cursorIndexOfHdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
      final int _cursorIndexOfThemePictureThreeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
      // Never null; an unknown module and group pair gives an empty list.
      final List<FullGameTable> _result = new ArrayList<FullGameTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FullGameTable _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The id here is game.id, the only column of that name in this result; CommonData.id is
        // not selected.
        _item = new FullGameTable(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
        _item.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _cursor.getInt(_cursorIndexOfResourceStatus);
        _item.resourceStatus = _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfThemePic)) {
          _item.themePic = null;
        } else {
          _item.themePic = _cursor.getString(_cursorIndexOfThemePic);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item.desc = null;
        } else {
          _item.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _item.introduction = null;
        } else {
          _item.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.size = _tmpSize;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _item.score = null;
        } else {
          _item.score = _cursor.getString(_cursorIndexOfScore);
        }
        if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
          _item.mainDownloadUrl = null;
        } else {
          _item.mainDownloadUrl = _cursor.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMainMd5)) {
          _item.mainMd5 = null;
        } else {
          _item.mainMd5 = _cursor.getString(_cursorIndexOfMainMd5);
        }
        final String _tmpObbArray;
        if (_cursor.isNull(_cursorIndexOfObbArray)) {
          _tmpObbArray = null;
        } else {
          _tmpObbArray = _cursor.getString(_cursorIndexOfObbArray);
        }
        _item.obbArray = JsonConverter.parseDownloadInfos(_tmpObbArray);
        final String _tmpSplitPackageArray;
        if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmpSplitPackageArray = null;
        } else {
          _tmpSplitPackageArray = _cursor.getString(_cursorIndexOfSplitPackageArray);
        }
        _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmpSplitPackageArray);
        final long _tmpInstalls;
        _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
        _item.installs = _tmpInstalls;
        if (_cursor.isNull(_cursorIndexOfOrientation)) {
          _item.orientation = null;
        } else {
          _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        }
        if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
          _item.gameAttribute = null;
        } else {
          _item.gameAttribute = _cursor.getInt(_cursorIndexOfGameAttribute);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _item.versionName = null;
        } else {
          _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _item.versionCode = null;
        } else {
          _item.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.updateTime = _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
          _item.isChallengeGame = null;
        } else {
          _item.isChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_cursor.isNull(_cursorIndexOfInfoLink)) {
          _item.infoLink = null;
        } else {
          _item.infoLink = _cursor.getString(_cursorIndexOfInfoLink);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
          _item.downloadPriority = null;
        } else {
          _item.downloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
        }
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _item.category = null;
        } else {
          _item.category = _cursor.getString(_cursorIndexOfCategory);
        }
        if (_cursor.isNull(_cursorIndexOfLabelName)) {
          _item.labelName = null;
        } else {
          _item.labelName = _cursor.getString(_cursorIndexOfLabelName);
        }
        if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
          _item.labelIcon = null;
        } else {
          _item.labelIcon = _cursor.getString(_cursorIndexOfLabelIcon);
        }
        if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
          _item.bannerUrl = null;
        } else {
          _item.bannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
        }
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _item.tags = JsonConverter.parseTags(_tmpTags);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item.cover = null;
        } else {
          _item.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfDeveloper)) {
          _item.developer = null;
        } else {
          _item.developer = _cursor.getString(_cursorIndexOfDeveloper);
        }
        final int _tmpPlayNumber;
        _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
        _item.playNumber = _tmpPlayNumber;
        if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
          _item.playNumberStr = null;
        } else {
          _item.playNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
        }
        if (_cursor.isNull(_cursorIndexOfBanner)) {
          _item.banner = null;
        } else {
          _item.banner = _cursor.getString(_cursorIndexOfBanner);
        }
        if (_cursor.isNull(_cursorIndexOfSdThemePictureLink)) {
          _item.sdThemePictureLink = null;
        } else {
          _item.sdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfHdThemePictureLink)) {
          _item.hdThemePictureLink = null;
        } else {
          _item.hdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfThemePictureThreeLink)) {
          _item.threeThemePictureLink = null;
        } else {
          _item.threeThemePictureLink = _cursor.getString(_cursorIndexOfThemePictureThreeLink);
        }
        _result.add(_item);
      }
      // Entries listed twice in CommonData for the pair appear twice, once per joined row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads one game row by id and type, without expansion data, and returns null when no row has
   * both values. If more than one row matches, only the first one the cursor yields is mapped. No
   * shelf_status filter applies.
   */
  @Override
  public GameTable getGame(final int id, final int type) {
    final String _sql = "select * from game where id =? and type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // id goes to position 1 and type to 2, the order the SQL names them.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Only game columns exist in this cursor, so no expansion lookups are made; a table lacking
      // any of these names throws before a row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_cursor, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_cursor, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_cursor, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "download_priority");
      final GameTable _result;
      // moveToFirst false means no matching row and a null result; true maps just that first row.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new GameTable(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
        _result.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _cursor.getInt(_cursorIndexOfResourceStatus);
        _result.resourceStatus = _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _result.packageName = null;
        } else {
          _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _result.icon = null;
        } else {
          _result.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfThemePic)) {
          _result.themePic = null;
        } else {
          _result.themePic = _cursor.getString(_cursorIndexOfThemePic);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.desc = null;
        } else {
          _result.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _result.introduction = null;
        } else {
          _result.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.size = _tmpSize;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _result.score = null;
        } else {
          _result.score = _cursor.getString(_cursorIndexOfScore);
        }
        if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
          _result.mainDownloadUrl = null;
        } else {
          _result.mainDownloadUrl = _cursor.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMainMd5)) {
          _result.mainMd5 = null;
        } else {
          _result.mainMd5 = _cursor.getString(_cursorIndexOfMainMd5);
        }
        final String _tmpObbArray;
        if (_cursor.isNull(_cursorIndexOfObbArray)) {
          _tmpObbArray = null;
        } else {
          _tmpObbArray = _cursor.getString(_cursorIndexOfObbArray);
        }
        // The stored JSON text is parsed back into a list, with NULL reaching the parser as null.
        _result.obbArray = JsonConverter.parseDownloadInfos(_tmpObbArray);
        final String _tmpSplitPackageArray;
        if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmpSplitPackageArray = null;
        } else {
          _tmpSplitPackageArray = _cursor.getString(_cursorIndexOfSplitPackageArray);
        }
        _result.splitPackageArray = JsonConverter.parseDownloadInfos(_tmpSplitPackageArray);
        final long _tmpInstalls;
        _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
        _result.installs = _tmpInstalls;
        if (_cursor.isNull(_cursorIndexOfOrientation)) {
          _result.orientation = null;
        } else {
          _result.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        }
        if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
          _result.gameAttribute = null;
        } else {
          _result.gameAttribute = _cursor.getInt(_cursorIndexOfGameAttribute);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _result.versionName = null;
        } else {
          _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _result.versionCode = null;
        } else {
          _result.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.updateTime = _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
          _result.isChallengeGame = null;
        } else {
          _result.isChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_cursor.isNull(_cursorIndexOfInfoLink)) {
          _result.infoLink = null;
        } else {
          _result.infoLink = _cursor.getString(_cursorIndexOfInfoLink);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
          _result.downloadPriority = null;
        } else {
          _result.downloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
        }
      } else {
        // Null result when id and type match nothing; callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every game row whose package_name equals the argument, possibly several with different
   * ids or types, in SQLite's order since no ORDER BY is given. A null argument binds NULL, which
   * = never matches, so it returns an empty list rather than rows lacking a package name.
   */
  @Override
  public List<GameTable> getGames(final String packageName) {
    final String _sql = "select * from game where package_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShelfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_status");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThemePic = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_pic");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMainDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_download_url");
      final int _cursorIndexOfMainMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "main_md5");
      final int _cursorIndexOfObbArray = CursorUtil.getColumnIndexOrThrow(_cursor, "obb_array");
      final int _cursorIndexOfSplitPackageArray = CursorUtil.getColumnIndexOrThrow(_cursor, "split_package_array");
      final int _cursorIndexOfInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "installs");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfGameAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "game_attribute");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfIsChallengeGame = CursorUtil.getColumnIndexOrThrow(_cursor, "is_challenge");
      final int _cursorIndexOfInfoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "info_link");
      final int _cursorIndexOfDownloadPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "download_priority");
      // Sized from the row count, and empty when no row carries that package name.
      final List<GameTable> _result = new ArrayList<GameTable>(_cursor.getCount());
      // Each row maps to a separate GameTable, so two rows sharing a package name yield two
      // objects.
      while (_cursor.moveToNext()) {
        final GameTable _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new GameTable(_tmpId,_tmpType);
        final int _tmpShelfStatus;
        _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
        _item.shelfStatus = _tmpShelfStatus;
        final int _tmpResourceStatus;
        _tmpResourceStatus = _cursor.getInt(_cursorIndexOfResourceStatus);
        _item.resourceStatus = _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        if (_cursor.isNull(_cursorIndexOfThemePic)) {
          _item.themePic = null;
        } else {
          _item.themePic = _cursor.getString(_cursorIndexOfThemePic);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item.desc = null;
        } else {
          _item.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _item.introduction = null;
        } else {
          _item.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.size = _tmpSize;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _item.score = null;
        } else {
          _item.score = _cursor.getString(_cursorIndexOfScore);
        }
        if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
          _item.mainDownloadUrl = null;
        } else {
          _item.mainDownloadUrl = _cursor.getString(_cursorIndexOfMainDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMainMd5)) {
          _item.mainMd5 = null;
        } else {
          _item.mainMd5 = _cursor.getString(_cursorIndexOfMainMd5);
        }
        final String _tmpObbArray;
        if (_cursor.isNull(_cursorIndexOfObbArray)) {
          _tmpObbArray = null;
        } else {
          _tmpObbArray = _cursor.getString(_cursorIndexOfObbArray);
        }
        _item.obbArray = JsonConverter.parseDownloadInfos(_tmpObbArray);
        final String _tmpSplitPackageArray;
        if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
          _tmpSplitPackageArray = null;
        } else {
          _tmpSplitPackageArray = _cursor.getString(_cursorIndexOfSplitPackageArray);
        }
        _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmpSplitPackageArray);
        final long _tmpInstalls;
        _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
        _item.installs = _tmpInstalls;
        if (_cursor.isNull(_cursorIndexOfOrientation)) {
          _item.orientation = null;
        } else {
          _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        }
        if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
          _item.gameAttribute = null;
        } else {
          _item.gameAttribute = _cursor.getInt(_cursorIndexOfGameAttribute);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _item.versionName = null;
        } else {
          _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _item.versionCode = null;
        } else {
          _item.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.updateTime = _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
          _item.isChallengeGame = null;
        } else {
          _item.isChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
        }
        if (_cursor.isNull(_cursorIndexOfInfoLink)) {
          _item.infoLink = null;
        } else {
          _item.infoLink = _cursor.getString(_cursorIndexOfInfoLink);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
          _item.downloadPriority = null;
        } else {
          _item.downloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the expansion row for one game id, or returns null when none exists. The query touches
   * only game_expansion, so it returns the row even when no game row exists for that id. If
   * several rows share the game_id, only the first one the cursor yields is mapped.
   */
  @Override
  public GameExpansionTable getExpansion(final int id) {
    final String _sql = "select * from game_expansion where game_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Only expansion columns are present, with the key under game_id, so these lookups never
      // collide with game columns.
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "label_icon");
      final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(_cursor, "developer");
      final int _cursorIndexOfPlayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumber");
      final int _cursorIndexOfPlayNumberStr = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumberStr");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfSdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
      final int _cursorIndexOfHdThemePictureLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
      final int _cursorIndexOfThemePictureThreeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
      final GameExpansionTable _result;
      if (_cursor.moveToFirst()) {
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        // GameExpansionTable is built from its game id alone; every other column is assigned as a
        // field afterwards.
        _result = new GameExpansionTable(_tmpGameId);
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _result.category = null;
        } else {
          _result.category = _cursor.getString(_cursorIndexOfCategory);
        }
        if (_cursor.isNull(_cursorIndexOfLabelName)) {
          _result.labelName = null;
        } else {
          _result.labelName = _cursor.getString(_cursorIndexOfLabelName);
        }
        if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
          _result.labelIcon = null;
        } else {
          _result.labelIcon = _cursor.getString(_cursorIndexOfLabelIcon);
        }
        if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
          _result.bannerUrl = null;
        } else {
          _result.bannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
        }
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        // tags come back from JSON text through parseTags, the reverse of tagsToJson in the
        // expansion inserters.
        _result.tags = JsonConverter.parseTags(_tmpTags);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _result.cover = null;
        } else {
          _result.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfDeveloper)) {
          _result.developer = null;
        } else {
          _result.developer = _cursor.getString(_cursorIndexOfDeveloper);
        }
        final int _tmpPlayNumber;
        _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
        _result.playNumber = _tmpPlayNumber;
        if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
          _result.playNumberStr = null;
        } else {
          _result.playNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
        }
        if (_cursor.isNull(_cursorIndexOfBanner)) {
          _result.banner = null;
        } else {
          _result.banner = _cursor.getString(_cursorIndexOfBanner);
        }
        if (_cursor.isNull(_cursorIndexOfSdThemePictureLink)) {
          _result.sdThemePictureLink = null;
        } else {
          _result.sdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfHdThemePictureLink)) {
          _result.hdThemePictureLink = null;
        } else {
          _result.hdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePictureLink);
        }
        if (_cursor.isNull(_cursorIndexOfThemePictureThreeLink)) {
          _result.themePictureThreeLink = null;
        } else {
          _result.themePictureThreeLink = _cursor.getString(_cursorIndexOfThemePictureThreeLink);
        }
      } else {
        // No row for that game id gives null, not an empty expansion object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds a game row only if its key is free: INSERT OR IGNORE leaves an existing row untouched and
   * reports nothing, so this cannot change a stored game. The method is package-private, so only
   * code in this package calls it directly.
   */
  @Override
  void insertGame(final GameTable game) {
    db.assertNotSuspendingTransaction();
    // Begin, insert, mark successful, then end: endTransaction commits only when
    // setTransactionSuccessful ran, so an exception from insert skips that mark and the write is
    // rolled back.
    db.beginTransaction();
    try {
      gameIgnoreInserter.insert(game);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Adds an expansion row only if its key is free; an existing row is left unchanged and no error
   * is raised. Package-private, like insertGame.
   */
  @Override
  void insertExpansion(final GameExpansionTable gameExpansion) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      expansionIgnoreInserter.insert(gameExpansion);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Writes the whole game row with INSERT OR REPLACE, so it adds a new game as well as overwriting
   * an existing one; every column takes the value from the bean, and a null field overwrites a
   * stored value with NULL.
   */
  @Override
  public void updateGame(final GameTable game) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The same transaction pattern as insertGame: a throw here leaves the transaction unmarked
      // and endTransaction rolls it back.
      gameReplaceInserter.insert(game);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Writes the whole expansion row with INSERT OR REPLACE, adding or overwriting it; null fields
   * in the bean become NULL in the row.
   */
  @Override
  public void updateExpansion(final GameExpansionTable gameExpansion) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      expansionReplaceInserter.insert(gameExpansion);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Runs the superclass's upsertExpansion inside one transaction, so every statement it issues
   * through this database commits together or, if it throws, rolls back together.
   */
  @Override
  public void upsertExpansion(final GameExpansionTable gameExpansion) {
    db.beginTransaction();
    try {
      // The order begin, call, mark successful, end is required: endTransaction commits only if
      // setTransactionSuccessful ran first, and the finally block ends the transaction on every
      // path.
      super.upsertExpansion(gameExpansion);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Wraps the superclass's updateGameIfChanged in a transaction, so any read it makes and the
   * write that follows see and change the database as one unit on this connection.
   */
  @Override
  public void updateGameIfChanged(final GameTable game) {
    db.beginTransaction();
    try {
      super.updateGameIfChanged(game);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Wraps the superclass's upsertGame in one transaction, so a failure partway leaves the game
   * table as it was before the call.
   */
  @Override
  public void upsertGame(final GameTable game) {
    db.beginTransaction();
    try {
      super.upsertGame(game);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Runs the superclass's upsertGames for the whole list inside a single transaction: a failure on
   * any element rolls back the elements already written, and one commit covers the whole list.
   */
  @Override
  public void upsertGames(final List<GameTable> games) {
    db.beginTransaction();
    try {
      super.upsertGames(games);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Sets the banner column on the expansion row for gameId, with a null banner writing NULL. The
   * affected-row count from executeUpdateDelete is discarded, so an id with no expansion row
   * changes nothing and reports nothing.
   */
  @Override
  public void updateExpansionBanner(final int gameId, final String banner) {
    db.assertNotSuspendingTransaction();
    // The shared compiled statement is acquired and bound before the transaction starts and
    // released only after endTransaction in the finally block, so it goes back for reuse even when
    // the update throws.
    final SupportSQLiteStatement _stmt = updateBannerStatement.acquire();
    int _argIndex = 1;
    if (banner == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, banner);
    }
    _argIndex = 2;
    // The new value sits at position 1 and the game id at 2, matching SET before WHERE in the SQL.
    _stmt.bindLong(_argIndex, gameId);
    db.beginTransaction();
    try {
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
      // rolls the update back.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateBannerStatement.release(_stmt);
    }
  }

  /**
   * Stores splitPackageArray as the raw text given, with no toJson step; the read methods hand
   * this column to JsonConverter.parseDownloadInfos, so the caller supplies text in the form that
   * parser reads. The WHERE clause tests id alone, so every game row with that id is changed
   * whatever its type.
   */
  @Override
  public void updateSplitPackages(final int gameId, final String splitPackageArray) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSplitPackageStatement.acquire();
    int _argIndex = 1;
    // A null argument writes NULL, which the readers pass to parseDownloadInfos as null.
    if (splitPackageArray == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, splitPackageArray);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, gameId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateSplitPackageStatement.release(_stmt);
    }
  }

  /**
   * Sets the cover column of the expansion row for gameId, with null writing NULL; a missing row
   * means zero rows change, with no error.
   */
  @Override
  public void updateExpansionCover(final int gameId, final String cover) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateCoverStatement.acquire();
    int _argIndex = 1;
    if (cover == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cover);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, gameId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateCoverStatement.release(_stmt);
    }
  }

  /**
   * Sets the icon column in the game table, unlike cover and banner which live in game_expansion.
   * The match is on id alone, so every game row with that id gets the new icon whatever its type,
   * and a null icon writes NULL.
   */
  @Override
  public void updateIcon(final int gameId, final String icon) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateIconStatement.acquire();
    int _argIndex = 1;
    if (icon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, icon);
    }
    _argIndex = 2;
    // Binding order mirrors the SQL: icon at position 1, gameId at 2.
    _stmt.bindLong(_argIndex, gameId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateIconStatement.release(_stmt);
    }
  }

}
