/*
 * Stores and queries per-game user action records (plays, pushes, preregistrations, ad shows) in
 * the user_action_record table, keyed by game id and an integer type and stamped with millisecond
 * start and end times. The constructor builds one insertion adapter and several reusable update
 * and delete statements over the shared RoomDatabase. Each write acquires one of these, binds its
 * arguments, runs inside a transaction and releases the statement afterwards. Each read builds a
 * pooled RoomSQLiteQuery, binds arguments by position, runs it through DBUtil.query and maps the
 * cursor into game beans, counts, timestamps or id lists, closing the cursor and releasing the
 * query in a finally block. Several reads join play records to the game table, to game_expansion,
 * and to a CommonData table whose rows in group 'delete' under module 'continue.play' exclude a
 * game. No method needs another to have run first; they share only the database handle and the
 * prepared statements.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json3.JsonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.datamanager.bean.LocalPushInfo;
import net.calnevio.store.datamanager.bean.PlayGame;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.UserActionRecordTable;
import net.calnevio.store.datamanager.bean.AdShowHistory;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Implements the AppDataDao queries with SQL bound by position. Every method runs synchronously
 * and blocks the calling thread until SQLite answers. The final fields are set once in the
 * constructor and never reassigned. Each SharedSQLiteStatement lends its cached compiled statement
 * to one caller at a time and hands a freshly compiled one to anyone who asks while it is held.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserActionRecordDaoImpl extends AppDataDao {
    // Database handle shared by every query and statement here; it supplies transactions, the
    // suspending-transaction check and the connection DBUtil.query runs on.
    private final RoomDatabase __db;

    // Writes a whole UserActionRecordTable with one INSERT OR REPLACE; insertUserActionRecord is
    // the method in this class that uses it.
    private final EntityInsertionAdapter<UserActionRecordTable> __insertionAdapterOfUserActionRecordTable;

    // Rewrites duration_time and end_time of the single row picked by id; deleteRecordsInRange
    // binds and runs it.
    private final SharedSQLiteStatement __preparedStmtOfUpdateDurationTime;

    // Deletes every 'play' row of one type, across all games.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserPlayActionByType;

    // Deletes every 'play' row of one game id, across all types.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserPlayActionByGameId;

    // Deletes rows of a caller-chosen action whose start_time is earlier than a cutoff;
    // deleteUserLocalPushActionById binds and runs it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserActionBeforeTime;

    // Same cutoff delete as the previous statement, but a row must also match a given action_type
    // before it is removed.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserActionByTypeBeforeTime;

    // Deletes the 'preregister' rows of one game id, leaving that game's play and push rows alone.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserPreRegisterActionByGameId;

    // Sets the group column on the 'play' rows that match both a type and a game id.
    private final SharedSQLiteStatement __preparedStmtOfUpdateGroup;

    // Builds every reusable statement up front from the same database. createQuery only returns
    // SQL text, and a statement is compiled when it is first acquired, so constructing this object
    // runs no SQL.
    public UserActionRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserActionRecordTable = new EntityInsertionAdapter<UserActionRecordTable>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a record whose long id was never set
                // lets SQLite choose the key. A non-zero id is written as given, and OR REPLACE
                // then swaps out any existing row whose key it collides with instead of failing.
                // The eleven column names fix the bind positions used in bind below.
                return "INSERT OR REPLACE INTO `user_action_record` (`id`,`game_id`,`type`,`action`,`duration_time`,`start_time`,`end_time`,`group`,`action_id`,`action_type`,`network_state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserActionRecordTable value) {
                // Positions follow the column list: 1 id, 2 game_id, 3 type, then the optional
                // fields at 4 to 11. id, gameId and type are bound with no null check; each later
                // field is checked so that a Java null becomes SQL NULL rather than a failed bind.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.gameId);
                stmt.bindLong(3, value.type);
                // action is the column the fixed-string queries below filter on ('play', 'push',
                // 'preregister'), so a record stored with a null action is left out of every query
                // that filters on action.
                if (value.action == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.action);
                }
                // playTime is stored in the duration_time column; the readers below map
                // duration_time back into playTime, and the duration sums and orderings all use
                // this column.
                if (value.playTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.playTime);
                }
                // start_time is bound as a raw long. The push check in isRecordPresent divides it
                // by 1000 before date arithmetic, which treats it as milliseconds since the epoch.
                if (value.startTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.startTime);
                }
                if (value.endTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.endTime);
                }
                if (value.group == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.group);
                }
                // actionId and actionType are bound as text; getAdShowHistories matches ad ids
                // against action_id and a caller-supplied string against action_type.
                if (value.actionId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.actionId);
                }
                if (value.actionType == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.actionType);
                }
                // network_state is optional and, like the other boxed fields, stored as NULL when
                // the bean leaves it unset; readers turn NULL back into a null Integer.
                if (value.networkState == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.networkState);
                }
            }
        };
        this.__preparedStmtOfUpdateDurationTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Arguments in order are the new duration, the new end time and the row id. An id
                // with no row updates nothing and raises no error.
                final String _query = "update user_action_record set duration_time=?,end_time=? where id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUserPlayActionByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The action is fixed to 'play' in the SQL text, so only the type is bound; rows
                // with other actions for the same type are kept.
                final String _query = "DELETE FROM user_action_record WHERE `action`='play' and type=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUserPlayActionByGameId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears a game's play history for every type at once, while its push and
                // preregister rows stay.
                final String _query = "DELETE FROM user_action_record WHERE `action`='play' and game_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUserActionBeforeTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // start_time is compared with a strict <, so a row stamped exactly at the cutoff
                // survives. A row whose start_time is NULL also survives, because NULL < x is
                // unknown and WHERE drops it.
                final String _query = "DELETE FROM user_action_record WHERE `action`=? and start_time<?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUserActionByTypeBeforeTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // All three conditions must hold. A NULL bound for action or action_type matches
                // no row, since = NULL is never true, so the delete then removes nothing.
                final String _query = "DELETE FROM user_action_record WHERE `action`=? and `action_type`=? and start_time<?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUserPreRegisterActionByGameId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The action is fixed to 'preregister' in the text, so only the game id is bound.
                final String _query = "DELETE FROM user_action_record WHERE `action`='preregister' and game_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateGroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // group is back-quoted here and in the insert because GROUP is an SQL keyword;
                // writing it bare would make the statement fail to compile.
                final String _query = "update user_action_record SET `group` =?  WHERE `action` = 'play' and type =? and game_id =?";
                return _query;
            }
        };
    }

    // Answers whether a push for package pkgName and action id notificationId passes the rules
    // below; start is an SQLite date modifier that sets how far back the cutoff day lies.
    @Override
    public boolean isRecordPresent(String start, String pkgName, String notificationId) {
        // True only when a game with package pkgName exists and at least one of three checks on
        // 'push' rows with action_id equal to notificationId holds. Either exactly one such push
        // has a start_time between today's local midnight and tomorrow's, or the latest such push
        // fell on a day before today shifted by start, or no such push exists at all. start_time
        // is divided by 1000 because it is kept in milliseconds and 'unixepoch' expects seconds.
        final String _sql = "SELECT count(1)>0 FROM game WHERE game.package_name = ?  AND ( ( SELECT count(1)==1 FROM user_action_record join game on user_action_record.game_id=game.id WHERE `action` = 'push' AND game.package_name = ? AND action_id = ? AND datetime('now','localtime','start of day') <= datetime(start_time/1000,'unixepoch','localtime') AND datetime('now','localtime','start of day','1 day') >= datetime(start_time/1000,'unixepoch','localtime') ORDER by start_time desc LIMIT 1 ) or ( SELECT datetime('now','localtime','start of day',?) > datetime(start_time/1000,'unixepoch','localtime','start of day') FROM user_action_record join game on user_action_record.game_id=game.id WHERE `action` = 'push' AND action_id = ? AND game.package_name = ? ORDER by start_time desc LIMIT 1 ) or ( SELECT count(1)=0 FROM user_action_record join game on user_action_record.game_id=game.id WHERE `action` = 'push' AND action_id = ? AND game.package_name = ?))";
        // Eight placeholders; pkgName and notificationId are each bound several times because
        // every subquery repeats its own filters. The bind order below follows the placeholders
        // from left to right in the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
        int _argIndex = 1;
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        _argIndex = 2;
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        _argIndex = 3;
        if (notificationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, notificationId);
        }
        // start is appended after 'start of day' as a date modifier. With start '-3 days' and
        // today D, the latest push must fall on a day before D minus 3, so a push five days ago
        // passes and one two days ago does not.
        _argIndex = 4;
        if (start == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, start);
        }
        _argIndex = 5;
        if (notificationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, notificationId);
        }
        _argIndex = 6;
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        _argIndex = 7;
        if (notificationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, notificationId);
        }
        _argIndex = 8;
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        // Room throws here if this blocking query is issued from within a suspending Room
        // transaction; every read and write in this class makes the same check first.
        __db.assertNotSuspendingTransaction();
        // DBUtil.query is given maybeCopy false, so the cursor is read directly rather than copied
        // into memory, and no cancellation signal, so the query runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // When the latest-push check finds no row it yields NULL; NULL OR false stays NULL,
            // which the WHERE clause treats as not matching, so count(1) is 0. getInt reads that 0
            // as false, and an unknown package gives false the same way.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, so the query object goes
            // back to the pool only after nothing reads from it; every read below keeps this
            // order.
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes every row whose action equals the action argument and whose start_time is earlier
    // than startTime, whatever its game, type or action id; a null action deletes nothing.
    @Override
    public void deleteUserLocalPushActionById(String action, long startTime) {
        __db.assertNotSuspendingTransaction();
        // acquire lends out the shared compiled statement; it is handed back through release in
        // the finally block even when the delete throws, so the cached statement becomes available
        // again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserActionBeforeTime.acquire();
        int _argIndex = 1;
        if (action == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, action);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, startTime);
        // The delete runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back, so no rows
        // are half deleted.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserActionBeforeTime.release(_stmt);
        }
    }

    // Lists games whose most recent play has one of the given types, on-shelf only, capped at num
    // rows; each row becomes a PlayGame.
    @Override
    public List<PlayGame> getPlayGames(int[] types, int num) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The inner query keeps one row per game: its latest 'play' start_time and, because SQLite
        // takes bare columns from the row holding a lone max(), the type of that latest record.
        // Records with a NULL start_time are skipped. The outer join adds the game columns, keeps
        // only games whose shelf_status is 1 and whose latest play type is in types, and caps the
        // rows at num.
        _stringBuilder.append("SELECT * FROM (SELECT game_id,max(start_time) as start_time,type FROM user_action_record WHERE `action` = 'play' and start_time is NOT NULL GROUP by game_id order by start_time desc) as foo join game on foo.game_id=game.id where foo.type in (");
        final int _inputSize = types.length;
        // One placeholder per element of types. An empty array yields IN (), which SQLite accepts
        // and which matches no row, so the list comes back empty; a null array fails earlier, on
        // types.length.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and game.shelf_status = 1 LIMIT");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // The argument count is the number of types plus one for the limit. With types {1, 2} and
        // num 10 the SQL has three placeholders: the types take positions 1 and 2 and num takes
        // position 3.
        final int _argCount = _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : types) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The limit's position is recomputed from the input size instead of reusing the loop
        // counter, though both end at the same value.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, num);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, and getColumnIndexOrThrow throws if any is missing. type
            // exists both in the inner query and in the game table; the two lookups ask for the
            // same name and so get the same index.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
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
            // The list is presized from the cursor's row count; an empty result gives an empty
            // list, never null.
            final List<PlayGame> _result = new ArrayList<PlayGame>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PlayGame _item_1;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpType_1;
                _tmpType_1 = _cursor.getInt(_cursorIndexOfType_1);
                // PlayGame is built from the game id and the type read above; every other column
                // is copied into its public fields afterwards.
                _item_1 = new PlayGame(_tmpId, _tmpType);
                final int _tmpShelfStatus;
                _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
                _item_1.shelfStatus = _tmpShelfStatus;
                final int _tmpResource_status;
                _tmpResource_status = _cursor.getInt(_cursorIndexOfResourceStatus);
                _item_1.resourceStatus = _tmpResource_status;
                final String _tmpPackage_name;
                // String and boxed columns go through isNull so SQL NULL stays null in the bean.
                // Primitive fields such as shelfStatus, size, installs and updateTime read a NULL
                // column as 0.
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackage_name = null;
                } else {
                    _tmpPackage_name = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item_1.packageName = _tmpPackage_name;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item_1.name = _tmpName;
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                _item_1.icon = _tmpIcon;
                final String _tmpTheme_pic;
                if (_cursor.isNull(_cursorIndexOfThemePic)) {
                    _tmpTheme_pic = null;
                } else {
                    _tmpTheme_pic = _cursor.getString(_cursorIndexOfThemePic);
                }
                _item_1.themePic = _tmpTheme_pic;
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _item_1.desc = _tmpDesc;
                final String _tmpIntroduction;
                if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                }
                _item_1.introduction = _tmpIntroduction;
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item_1.size = _tmpSize;
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item_1.score = _tmpScore;
                final String _tmpMain_download_url;
                if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
                    _tmpMain_download_url = null;
                } else {
                    _tmpMain_download_url = _cursor.getString(_cursorIndexOfMainDownloadUrl);
                }
                _item_1.mainDownloadUrl = _tmpMain_download_url;
                final String _tmpMain_md5;
                if (_cursor.isNull(_cursorIndexOfMainMd5)) {
                    _tmpMain_md5 = null;
                } else {
                    _tmpMain_md5 = _cursor.getString(_cursorIndexOfMainMd5);
                }
                _item_1.mainMd5 = _tmpMain_md5;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfObbArray)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfObbArray);
                }
                // obb_array and split_package_array hold JSON text that
                // JsonConverter.parseDownloadInfos turns into the bean's download lists; a NULL
                // column passes null to the parser.
                _item_1.obbArray = JsonConverter.parseDownloadInfos(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSplitPackageArray);
                }
                _item_1.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_1);
                final long _tmpInstalls;
                _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
                _item_1.installs = _tmpInstalls;
                // orientation, game_attribute, is_challenge and download_priority map to Integer
                // fields, so a NULL column stays null and is not confused with 0.
                final Integer _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                    _tmpOrientation = null;
                } else {
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                }
                _item_1.orientation = _tmpOrientation;
                final Integer _tmpGameAttr;
                if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
                    _tmpGameAttr = null;
                } else {
                    _tmpGameAttr = _cursor.getInt(_cursorIndexOfGameAttribute);
                }
                _item_1.gameAttribute = _tmpGameAttr;
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item_1.versionName = _tmpVersionName;
                // version_code is read as a Long for the same reason, so an unknown version code
                // stays null instead of becoming 0.
                final Long _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                }
                _item_1.versionCode = _tmpVersionCode;
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item_1.updateTime = _tmpUpdateTime;
                final Integer _tmpIsChallengeGame;
                if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
                    _tmpIsChallengeGame = null;
                } else {
                    _tmpIsChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
                }
                _item_1.isChallengeGame = _tmpIsChallengeGame;
                final String _tmpInfoLink;
                if (_cursor.isNull(_cursorIndexOfInfoLink)) {
                    _tmpInfoLink = null;
                } else {
                    _tmpInfoLink = _cursor.getString(_cursorIndexOfInfoLink);
                }
                _item_1.infoLink = _tmpInfoLink;
                final Integer _tmpDownloadPriority;
                if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
                    _tmpDownloadPriority = null;
                } else {
                    _tmpDownloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
                }
                _item_1.downloadPriority = _tmpDownloadPriority;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts 'push' rows whose start_time lies strictly between the two bounds, across all games
    // and action ids.
    @Override
    public int countRecordsBetween(long startTime, long endTime) {
        // Both bounds are exclusive. With startTime 1000 and endTime 5000, rows at 1000 and 5000
        // are left out and a row at 4999 is counted; reversed bounds match nothing and give 0.
        final String _sql = "SELECT count(1) FROM user_action_record WHERE start_time is not null and `action` = 'push' AND start_time >? AND start_time < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(1) always produces exactly one row, so the 0 fallback applies only to a cursor
            // with no rows at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns one game, or null, chosen from the records of the given type as described in the SQL
    // below.
    @Override
    public GameTable getGameByKey(int type, String groupKey, String groupValue) {
        // Picks the game behind the single record of the bound type with the largest
        // duration_time, skipping any game that has a CommonData row whose group equals groupKey
        // and whose module equals groupValue. The LEFT JOIN with WHERE CommonData.id IS NULL keeps
        // only games with no such row. Durations are compared per record, not summed per game, and
        // any action counts.
        final String _sql = "SELECT game.* FROM user_action_record JOIN game ON user_action_record.game_id = game.id AND user_action_record.type = ? LEFT JOIN CommonData ON game.id = CommonData.id AND CommonData.`group` = ? AND CommonData.module = ? WHERE CommonData.id IS NULL ORDER BY user_action_record.duration_time DESC LIMIT 1";
        // SQLite sorts NULL lowest, so under DESC a record with a NULL duration_time is chosen
        // only when no remaining candidate has a duration.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        _argIndex = 2;
        // A null groupKey or groupValue binds NULL, and = NULL never matches, so no CommonData row
        // joins and no game is excluded.
        if (groupKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupKey);
        }
        _argIndex = 3;
        if (groupValue == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupValue);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only game.* is selected, so id and type here are the game's own columns, not those
            // of the action record.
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
            // With no matching record the method returns null rather than an empty GameTable;
            // callers must check for it.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                // GameTable is built from id and type, then every other column is copied into its
                // public fields with the same null handling as in getPlayGames.
                _result = new GameTable(_tmpId, _tmpType);
                final int _tmpShelfStatus;
                _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
                _result.shelfStatus = _tmpShelfStatus;
                final int _tmpResource_status;
                _tmpResource_status = _cursor.getInt(_cursorIndexOfResourceStatus);
                _result.resourceStatus = _tmpResource_status;
                final String _tmpPackage_name;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackage_name = null;
                } else {
                    _tmpPackage_name = _cursor.getString(_cursorIndexOfPackageName);
                }
                _result.packageName = _tmpPackage_name;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.name = _tmpName;
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                _result.icon = _tmpIcon;
                final String _tmpTheme_pic;
                if (_cursor.isNull(_cursorIndexOfThemePic)) {
                    _tmpTheme_pic = null;
                } else {
                    _tmpTheme_pic = _cursor.getString(_cursorIndexOfThemePic);
                }
                _result.themePic = _tmpTheme_pic;
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _result.desc = _tmpDesc;
                final String _tmpIntroduction;
                if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                }
                _result.introduction = _tmpIntroduction;
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _result.size = _tmpSize;
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _result.score = _tmpScore;
                final String _tmpMain_download_url;
                if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
                    _tmpMain_download_url = null;
                } else {
                    _tmpMain_download_url = _cursor.getString(_cursorIndexOfMainDownloadUrl);
                }
                _result.mainDownloadUrl = _tmpMain_download_url;
                final String _tmpMain_md5;
                if (_cursor.isNull(_cursorIndexOfMainMd5)) {
                    _tmpMain_md5 = null;
                } else {
                    _tmpMain_md5 = _cursor.getString(_cursorIndexOfMainMd5);
                }
                _result.mainMd5 = _tmpMain_md5;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfObbArray)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfObbArray);
                }
                _result.obbArray = JsonConverter.parseDownloadInfos(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSplitPackageArray);
                }
                _result.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_1);
                final long _tmpInstalls;
                _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
                _result.installs = _tmpInstalls;
                final Integer _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                    _tmpOrientation = null;
                } else {
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                }
                _result.orientation = _tmpOrientation;
                final Integer _tmpGameAttr;
                if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
                    _tmpGameAttr = null;
                } else {
                    _tmpGameAttr = _cursor.getInt(_cursorIndexOfGameAttribute);
                }
                _result.gameAttribute = _tmpGameAttr;
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _result.versionName = _tmpVersionName;
                final Long _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                }
                _result.versionCode = _tmpVersionCode;
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.updateTime = _tmpUpdateTime;
                final Integer _tmpIsChallengeGame;
                if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
                    _tmpIsChallengeGame = null;
                } else {
                    _tmpIsChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
                }
                _result.isChallengeGame = _tmpIsChallengeGame;
                final String _tmpInfoLink;
                if (_cursor.isNull(_cursorIndexOfInfoLink)) {
                    _tmpInfoLink = null;
                } else {
                    _tmpInfoLink = _cursor.getString(_cursorIndexOfInfoLink);
                }
                _result.infoLink = _tmpInfoLink;
                final Integer _tmpDownloadPriority;
                if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
                    _tmpDownloadPriority = null;
                } else {
                    _tmpDownloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
                }
                _result.downloadPriority = _tmpDownloadPriority;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the latest start_time among rows whose action equals the argument, over all games;
    // rows without a start_time are ignored.
    @Override
    public long findIdByName(String sequence) {
        final String _sql = "SELECT max(start_time) FROM user_action_record WHERE start_time is not null and `action` =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sequence == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sequence);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // max over no rows is NULL, which getLong reads as 0. An action never recorded
            // therefore yields 0, and so does a null argument, since = NULL matches nothing.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the millisecond start time of the most recent push of any game, or 0 when no push
    // has been recorded.
    @Override
    public long getMaxSequence() {
        // This is the query of findIdByName with the action fixed to 'push' in the text, so it
        // binds no arguments.
        final String _sql = "SELECT max(start_time) FROM user_action_record WHERE start_time is not null and `action` = 'push'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists on-shelf games played with the given type, newest play first, with their
    // game_expansion data, leaving out games listed in CommonData as described below.
    @Override
    public List<FullGameTable> getFullGamesByType(int type) {
        // Step t gives, per game, the latest start_time of its 'play' records of the bound type,
        // after dropping records whose game id appears in CommonData with group 'delete' and
        // module 'continue.play'. The game row is then joined and kept only when shelf_status is
        // 1. game_expansion is left-joined by game_id, so a game without an expansion row still
        // appears with those columns NULL, and rows come newest play first.
        final String _sql = "select * from (SELECT game.*,start_time FROM (SELECT user_action_record.id,user_action_record.game_id,MAX(user_action_record.start_time) as start_time from user_action_record LEFT JOIN CommonData ON user_action_record.game_id = CommonData.id AND CommonData.`group` = 'delete' AND CommonData.module = 'continue.play' WHERE CommonData.id IS NULL AND user_action_record.`action` = 'play' AND user_action_record.type =? group by game_id)t join game on game.id = t.game_id where game.shelf_status=1) g LEFT JOIN game_expansion on g.id = game_expansion.game_id order by g.start_time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow raises an exception when a name is missing, so a schema change
            // in game or game_expansion fails here before any row is read.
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
            // start_time comes from the inner max() and lands in FullGameTable.startTime; a NULL
            // start_time stays null.
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
            final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "label_icon");
            final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(_cursor, "developer");
            // playNumber is read as a primitive int, so a game with no game_expansion row gets 0
            // here while the other expansion fields stay null.
            final int _cursorIndexOfPlayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumber");
            final int _cursorIndexOfPlayNumberStr = CursorUtil.getColumnIndexOrThrow(_cursor, "playNumberStr");
            final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
            final int _cursorIndexOfSdThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
            final int _cursorIndexOfHdThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
            final int _cursorIndexOfThreeThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
            // Presized to the row count; when no game qualifies the method returns an empty list.
            final List<FullGameTable> _result = new ArrayList<FullGameTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FullGameTable _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                // FullGameTable carries the game columns plus start_time and the game_expansion
                // columns; its constructor takes only id and type, and everything else is assigned
                // field by field.
                _item = new FullGameTable(_tmpId, _tmpType);
                final int _tmpShelfStatus;
                _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
                _item.shelfStatus = _tmpShelfStatus;
                final int _tmpResource_status;
                _tmpResource_status = _cursor.getInt(_cursorIndexOfResourceStatus);
                _item.resourceStatus = _tmpResource_status;
                final String _tmpPackage_name;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackage_name = null;
                } else {
                    _tmpPackage_name = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item.packageName = _tmpPackage_name;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                _item.icon = _tmpIcon;
                final String _tmpTheme_pic;
                if (_cursor.isNull(_cursorIndexOfThemePic)) {
                    _tmpTheme_pic = null;
                } else {
                    _tmpTheme_pic = _cursor.getString(_cursorIndexOfThemePic);
                }
                _item.themePic = _tmpTheme_pic;
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _item.desc = _tmpDesc;
                final String _tmpIntroduction;
                if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                }
                _item.introduction = _tmpIntroduction;
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.size = _tmpSize;
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.score = _tmpScore;
                final String _tmpMain_download_url;
                if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
                    _tmpMain_download_url = null;
                } else {
                    _tmpMain_download_url = _cursor.getString(_cursorIndexOfMainDownloadUrl);
                }
                _item.mainDownloadUrl = _tmpMain_download_url;
                final String _tmpMain_md5;
                if (_cursor.isNull(_cursorIndexOfMainMd5)) {
                    _tmpMain_md5 = null;
                } else {
                    _tmpMain_md5 = _cursor.getString(_cursorIndexOfMainMd5);
                }
                _item.mainMd5 = _tmpMain_md5;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfObbArray)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfObbArray);
                }
                _item.obbArray = JsonConverter.parseDownloadInfos(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSplitPackageArray);
                }
                _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_1);
                final long _tmpInstalls;
                _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
                _item.installs = _tmpInstalls;
                final Integer _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                    _tmpOrientation = null;
                } else {
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                }
                _item.orientation = _tmpOrientation;
                final Integer _tmpGameAttr;
                if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
                    _tmpGameAttr = null;
                } else {
                    _tmpGameAttr = _cursor.getInt(_cursorIndexOfGameAttribute);
                }
                _item.gameAttribute = _tmpGameAttr;
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.versionName = _tmpVersionName;
                final Long _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                }
                _item.versionCode = _tmpVersionCode;
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.updateTime = _tmpUpdateTime;
                final Integer _tmpIsChallengeGame;
                if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
                    _tmpIsChallengeGame = null;
                } else {
                    _tmpIsChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
                }
                _item.isChallengeGame = _tmpIsChallengeGame;
                final String _tmpInfoLink;
                if (_cursor.isNull(_cursorIndexOfInfoLink)) {
                    _tmpInfoLink = null;
                } else {
                    _tmpInfoLink = _cursor.getString(_cursorIndexOfInfoLink);
                }
                _item.infoLink = _tmpInfoLink;
                final Integer _tmpDownloadPriority;
                if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
                    _tmpDownloadPriority = null;
                } else {
                    _tmpDownloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
                }
                _item.downloadPriority = _tmpDownloadPriority;
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                _item.startTime = _tmpStartTime;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                _item.category = _tmpCategory;
                final String _tmpLabel_name;
                if (_cursor.isNull(_cursorIndexOfLabelName)) {
                    _tmpLabel_name = null;
                } else {
                    _tmpLabel_name = _cursor.getString(_cursorIndexOfLabelName);
                }
                _item.labelName = _tmpLabel_name;
                final String _tmpLabel_icon;
                if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
                    _tmpLabel_icon = null;
                } else {
                    _tmpLabel_icon = _cursor.getString(_cursorIndexOfLabelIcon);
                }
                _item.labelIcon = _tmpLabel_icon;
                final String _tmpBanner_url;
                if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
                    _tmpBanner_url = null;
                } else {
                    _tmpBanner_url = _cursor.getString(_cursorIndexOfBannerUrl);
                }
                _item.bannerUrl = _tmpBanner_url;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfTags);
                }
                // tags is JSON text that JsonConverter.parseTags turns into the bean's tag data; a
                // NULL column passes null to the parser.
                _item.tags = JsonConverter.parseTags(_tmp_2);
                final String _tmpCover;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null;
                } else {
                    _tmpCover = _cursor.getString(_cursorIndexOfCover);
                }
                _item.cover = _tmpCover;
                final String _tmpDeveloper;
                if (_cursor.isNull(_cursorIndexOfDeveloper)) {
                    _tmpDeveloper = null;
                } else {
                    _tmpDeveloper = _cursor.getString(_cursorIndexOfDeveloper);
                }
                _item.developer = _tmpDeveloper;
                final int _tmpPlayNumber;
                _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
                _item.playNumber = _tmpPlayNumber;
                final String _tmpPlayNumberStr;
                if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
                    _tmpPlayNumberStr = null;
                } else {
                    _tmpPlayNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
                }
                _item.playNumberStr = _tmpPlayNumberStr;
                final String _tmpBanner;
                if (_cursor.isNull(_cursorIndexOfBanner)) {
                    _tmpBanner = null;
                } else {
                    _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
                }
                _item.banner = _tmpBanner;
                final String _tmpSdThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfSdThemePicture)) {
                    _tmpSdThemePictureLink = null;
                } else {
                    _tmpSdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePicture);
                }
                _item.sdThemePictureLink = _tmpSdThemePictureLink;
                final String _tmpHdThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfHdThemePicture)) {
                    _tmpHdThemePictureLink = null;
                } else {
                    _tmpHdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePicture);
                }
                _item.hdThemePictureLink = _tmpHdThemePictureLink;
                final String _tmpThreeThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfThreeThemePicture)) {
                    _tmpThreeThemePictureLink = null;
                } else {
                    _tmpThreeThemePictureLink = _cursor.getString(_cursorIndexOfThreeThemePicture);
                }
                _item.threeThemePictureLink = _tmpThreeThemePictureLink;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same as getFullGamesByType but returns rows for at most num games.
    @Override
    public List<FullGameTable> getFullGamesByTypeAndStatus(int type, int num) {
        // The limit is applied to the ordered game rows before the game_expansion join. For
        // example, with five eligible games and num 3, only the three with the latest plays are
        // expanded and returned, newest first.
        final String _sql = "select * from (SELECT game.*,start_time FROM (SELECT user_action_record.id,user_action_record.game_id,MAX(user_action_record.start_time) as start_time from user_action_record LEFT JOIN CommonData ON user_action_record.game_id = CommonData.id AND CommonData.`group` = 'delete' AND CommonData.module = 'continue.play' WHERE CommonData.id IS NULL AND user_action_record.`action` = 'play' AND user_action_record.type =? group by game_id)t join game on game.id = t.game_id where game.shelf_status=1 order by start_time desc limit ?) g LEFT JOIN game_expansion on g.id = game_expansion.game_id order by g.start_time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        _argIndex = 2;
        // SQLite treats a negative LIMIT as no limit, so a negative num returns every eligible
        // game; num 0 returns an empty list.
        _statement.bindLong(_argIndex, num);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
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
            final int _cursorIndexOfSdThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
            final int _cursorIndexOfHdThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
            final int _cursorIndexOfThreeThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
            // Mapping is field for field the same as in getFullGamesByType, including startTime,
            // so both methods yield beans a caller can treat alike.
            final List<FullGameTable> _result = new ArrayList<FullGameTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FullGameTable _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item = new FullGameTable(_tmpId, _tmpType);
                final int _tmpShelfStatus;
                _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
                _item.shelfStatus = _tmpShelfStatus;
                final int _tmpResource_status;
                _tmpResource_status = _cursor.getInt(_cursorIndexOfResourceStatus);
                _item.resourceStatus = _tmpResource_status;
                final String _tmpPackage_name;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackage_name = null;
                } else {
                    _tmpPackage_name = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item.packageName = _tmpPackage_name;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                _item.icon = _tmpIcon;
                final String _tmpTheme_pic;
                if (_cursor.isNull(_cursorIndexOfThemePic)) {
                    _tmpTheme_pic = null;
                } else {
                    _tmpTheme_pic = _cursor.getString(_cursorIndexOfThemePic);
                }
                _item.themePic = _tmpTheme_pic;
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _item.desc = _tmpDesc;
                final String _tmpIntroduction;
                if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                }
                _item.introduction = _tmpIntroduction;
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.size = _tmpSize;
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.score = _tmpScore;
                final String _tmpMain_download_url;
                if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
                    _tmpMain_download_url = null;
                } else {
                    _tmpMain_download_url = _cursor.getString(_cursorIndexOfMainDownloadUrl);
                }
                _item.mainDownloadUrl = _tmpMain_download_url;
                final String _tmpMain_md5;
                if (_cursor.isNull(_cursorIndexOfMainMd5)) {
                    _tmpMain_md5 = null;
                } else {
                    _tmpMain_md5 = _cursor.getString(_cursorIndexOfMainMd5);
                }
                _item.mainMd5 = _tmpMain_md5;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfObbArray)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfObbArray);
                }
                _item.obbArray = JsonConverter.parseDownloadInfos(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSplitPackageArray);
                }
                _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_1);
                final long _tmpInstalls;
                _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
                _item.installs = _tmpInstalls;
                final Integer _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                    _tmpOrientation = null;
                } else {
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                }
                _item.orientation = _tmpOrientation;
                final Integer _tmpGameAttr;
                if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
                    _tmpGameAttr = null;
                } else {
                    _tmpGameAttr = _cursor.getInt(_cursorIndexOfGameAttribute);
                }
                _item.gameAttribute = _tmpGameAttr;
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.versionName = _tmpVersionName;
                final Long _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                }
                _item.versionCode = _tmpVersionCode;
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.updateTime = _tmpUpdateTime;
                final Integer _tmpIsChallengeGame;
                if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
                    _tmpIsChallengeGame = null;
                } else {
                    _tmpIsChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
                }
                _item.isChallengeGame = _tmpIsChallengeGame;
                final String _tmpInfoLink;
                if (_cursor.isNull(_cursorIndexOfInfoLink)) {
                    _tmpInfoLink = null;
                } else {
                    _tmpInfoLink = _cursor.getString(_cursorIndexOfInfoLink);
                }
                _item.infoLink = _tmpInfoLink;
                final Integer _tmpDownloadPriority;
                if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
                    _tmpDownloadPriority = null;
                } else {
                    _tmpDownloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
                }
                _item.downloadPriority = _tmpDownloadPriority;
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                _item.startTime = _tmpStartTime;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                _item.category = _tmpCategory;
                final String _tmpLabel_name;
                if (_cursor.isNull(_cursorIndexOfLabelName)) {
                    _tmpLabel_name = null;
                } else {
                    _tmpLabel_name = _cursor.getString(_cursorIndexOfLabelName);
                }
                _item.labelName = _tmpLabel_name;
                final String _tmpLabel_icon;
                if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
                    _tmpLabel_icon = null;
                } else {
                    _tmpLabel_icon = _cursor.getString(_cursorIndexOfLabelIcon);
                }
                _item.labelIcon = _tmpLabel_icon;
                final String _tmpBanner_url;
                if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
                    _tmpBanner_url = null;
                } else {
                    _tmpBanner_url = _cursor.getString(_cursorIndexOfBannerUrl);
                }
                _item.bannerUrl = _tmpBanner_url;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfTags);
                }
                _item.tags = JsonConverter.parseTags(_tmp_2);
                final String _tmpCover;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null;
                } else {
                    _tmpCover = _cursor.getString(_cursorIndexOfCover);
                }
                _item.cover = _tmpCover;
                final String _tmpDeveloper;
                if (_cursor.isNull(_cursorIndexOfDeveloper)) {
                    _tmpDeveloper = null;
                } else {
                    _tmpDeveloper = _cursor.getString(_cursorIndexOfDeveloper);
                }
                _item.developer = _tmpDeveloper;
                final int _tmpPlayNumber;
                _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
                _item.playNumber = _tmpPlayNumber;
                final String _tmpPlayNumberStr;
                if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
                    _tmpPlayNumberStr = null;
                } else {
                    _tmpPlayNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
                }
                _item.playNumberStr = _tmpPlayNumberStr;
                final String _tmpBanner;
                if (_cursor.isNull(_cursorIndexOfBanner)) {
                    _tmpBanner = null;
                } else {
                    _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
                }
                _item.banner = _tmpBanner;
                final String _tmpSdThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfSdThemePicture)) {
                    _tmpSdThemePictureLink = null;
                } else {
                    _tmpSdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePicture);
                }
                _item.sdThemePictureLink = _tmpSdThemePictureLink;
                final String _tmpHdThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfHdThemePicture)) {
                    _tmpHdThemePictureLink = null;
                } else {
                    _tmpHdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePicture);
                }
                _item.hdThemePictureLink = _tmpHdThemePictureLink;
                final String _tmpThreeThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfThreeThemePicture)) {
                    _tmpThreeThemePictureLink = null;
                } else {
                    _tmpThreeThemePictureLink = _cursor.getString(_cursorIndexOfThreeThemePicture);
                }
                _item.threeThemePictureLink = _tmpThreeThemePictureLink;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns how many rows getFullGamesByType would return for the same type.
    @Override
    public int countGamesByType(int type) {
        // The FROM clause is copied from getFullGamesByType, so the count equals the size of that
        // method's list for the same type; the trailing ORDER BY does not change the count.
        final String _sql = "select count(*) from (SELECT game.*,start_time FROM (SELECT user_action_record.id,user_action_record.game_id,MAX(user_action_record.start_time) as start_time from user_action_record LEFT JOIN CommonData ON user_action_record.game_id = CommonData.id AND CommonData.`group` = 'delete' AND CommonData.module = 'continue.play' WHERE CommonData.id IS NULL AND user_action_record.`action` = 'play' AND user_action_record.type =? group by game_id)t join game on game.id = t.game_id where game.shelf_status=1) g LEFT JOIN game_expansion on g.id = game_expansion.game_id order by g.start_time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) over the subquery always yields one row, so the fallback 0 is reached only
            // when the cursor is empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists on-shelf games that have timed plays of the given type, ranked by total play duration.
    @Override
    public List<FullGameTable> getFullGamesByStatus(int type) {
        // pt groups the bound type's 'play' records that have a duration by game, counting them
        // and summing duration_time. a joins those totals to games with shelf_status 1, and the
        // final select adds game_expansion columns and orders by total duration, then play count,
        // both descending. Records with a NULL duration are ignored, so a game whose records all
        // lack one does not appear. No CommonData row excludes a game here.
        final String _sql = "SELECT `id`, `type`, `shelf_status`, `resource_status`, `package_name`, `name`, `icon`, `theme_pic`, `desc`, `introduction`, `size`, `score`, `main_download_url`, `main_md5`, `obb_array`, `split_package_array`, `installs`, `orientation`, `game_attribute`, `version_name`, `version_code`, `update_time`, `is_challenge`, `info_link`, `download_priority`, `category`, `label_name`, `label_icon`, `banner_url`, `tags`, `cover`, `developer`, `playNumber`, `playNumberStr`, `banner`, `sd_theme_picture_link`, `hd_theme_picture_link`, `theme_picture_three_link` FROM (with pt as(SELECT game_id,count(1) as num,sum(duration_time) as  total_dt FROM user_action_record WHERE `action` = 'play' AND user_action_record.type =? and duration_time is not null  group by game_id),a as(select game.* ,pt.total_dt as total_dt,pt.num as num from pt inner join game on game.id = pt.game_id where game.shelf_status=1)select a.*,game_expansion.* from a LEFT join game_expansion on a.id=game_expansion.game_id order by a.total_dt desc,a.num desc)";
        // Example: a game with plays of 300 and 200 totals 500 and ranks above a game with a
        // single play of 400; two games both totalling 500 are then ordered by play count, the
        // larger first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The outer select lists its 38 columns by name, so total_dt and num stay inside the
            // query and the lookups here find exactly these columns.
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
            // No start_time column is selected, so FullGameTable.startTime is left unset by this
            // method; index lookup moves straight from download_priority to category.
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
            final int _cursorIndexOfSdThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sd_theme_picture_link");
            final int _cursorIndexOfHdThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "hd_theme_picture_link");
            final int _cursorIndexOfThreeThemePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_picture_three_link");
            final List<FullGameTable> _result = new ArrayList<FullGameTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FullGameTable _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item = new FullGameTable(_tmpId, _tmpType);
                final int _tmpShelfStatus;
                _tmpShelfStatus = _cursor.getInt(_cursorIndexOfShelfStatus);
                _item.shelfStatus = _tmpShelfStatus;
                final int _tmpResource_status;
                _tmpResource_status = _cursor.getInt(_cursorIndexOfResourceStatus);
                _item.resourceStatus = _tmpResource_status;
                final String _tmpPackage_name;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackage_name = null;
                } else {
                    _tmpPackage_name = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item.packageName = _tmpPackage_name;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final String _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                }
                _item.icon = _tmpIcon;
                final String _tmpTheme_pic;
                if (_cursor.isNull(_cursorIndexOfThemePic)) {
                    _tmpTheme_pic = null;
                } else {
                    _tmpTheme_pic = _cursor.getString(_cursorIndexOfThemePic);
                }
                _item.themePic = _tmpTheme_pic;
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                _item.desc = _tmpDesc;
                final String _tmpIntroduction;
                if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                }
                _item.introduction = _tmpIntroduction;
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.size = _tmpSize;
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.score = _tmpScore;
                final String _tmpMain_download_url;
                if (_cursor.isNull(_cursorIndexOfMainDownloadUrl)) {
                    _tmpMain_download_url = null;
                } else {
                    _tmpMain_download_url = _cursor.getString(_cursorIndexOfMainDownloadUrl);
                }
                _item.mainDownloadUrl = _tmpMain_download_url;
                final String _tmpMain_md5;
                if (_cursor.isNull(_cursorIndexOfMainMd5)) {
                    _tmpMain_md5 = null;
                } else {
                    _tmpMain_md5 = _cursor.getString(_cursorIndexOfMainMd5);
                }
                _item.mainMd5 = _tmpMain_md5;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfObbArray)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfObbArray);
                }
                _item.obbArray = JsonConverter.parseDownloadInfos(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSplitPackageArray)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSplitPackageArray);
                }
                _item.splitPackageArray = JsonConverter.parseDownloadInfos(_tmp_1);
                final long _tmpInstalls;
                _tmpInstalls = _cursor.getLong(_cursorIndexOfInstalls);
                _item.installs = _tmpInstalls;
                final Integer _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                    _tmpOrientation = null;
                } else {
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                }
                _item.orientation = _tmpOrientation;
                final Integer _tmpGameAttr;
                if (_cursor.isNull(_cursorIndexOfGameAttribute)) {
                    _tmpGameAttr = null;
                } else {
                    _tmpGameAttr = _cursor.getInt(_cursorIndexOfGameAttribute);
                }
                _item.gameAttribute = _tmpGameAttr;
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.versionName = _tmpVersionName;
                final Long _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                }
                _item.versionCode = _tmpVersionCode;
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.updateTime = _tmpUpdateTime;
                final Integer _tmpIsChallengeGame;
                if (_cursor.isNull(_cursorIndexOfIsChallengeGame)) {
                    _tmpIsChallengeGame = null;
                } else {
                    _tmpIsChallengeGame = _cursor.getInt(_cursorIndexOfIsChallengeGame);
                }
                _item.isChallengeGame = _tmpIsChallengeGame;
                final String _tmpInfoLink;
                if (_cursor.isNull(_cursorIndexOfInfoLink)) {
                    _tmpInfoLink = null;
                } else {
                    _tmpInfoLink = _cursor.getString(_cursorIndexOfInfoLink);
                }
                _item.infoLink = _tmpInfoLink;
                final Integer _tmpDownloadPriority;
                if (_cursor.isNull(_cursorIndexOfDownloadPriority)) {
                    _tmpDownloadPriority = null;
                } else {
                    _tmpDownloadPriority = _cursor.getInt(_cursorIndexOfDownloadPriority);
                }
                _item.downloadPriority = _tmpDownloadPriority;
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                _item.category = _tmpCategory;
                final String _tmpLabel_name;
                if (_cursor.isNull(_cursorIndexOfLabelName)) {
                    _tmpLabel_name = null;
                } else {
                    _tmpLabel_name = _cursor.getString(_cursorIndexOfLabelName);
                }
                _item.labelName = _tmpLabel_name;
                final String _tmpLabel_icon;
                if (_cursor.isNull(_cursorIndexOfLabelIcon)) {
                    _tmpLabel_icon = null;
                } else {
                    _tmpLabel_icon = _cursor.getString(_cursorIndexOfLabelIcon);
                }
                _item.labelIcon = _tmpLabel_icon;
                final String _tmpBanner_url;
                if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
                    _tmpBanner_url = null;
                } else {
                    _tmpBanner_url = _cursor.getString(_cursorIndexOfBannerUrl);
                }
                _item.bannerUrl = _tmpBanner_url;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfTags);
                }
                _item.tags = JsonConverter.parseTags(_tmp_2);
                final String _tmpCover;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null;
                } else {
                    _tmpCover = _cursor.getString(_cursorIndexOfCover);
                }
                _item.cover = _tmpCover;
                final String _tmpDeveloper;
                if (_cursor.isNull(_cursorIndexOfDeveloper)) {
                    _tmpDeveloper = null;
                } else {
                    _tmpDeveloper = _cursor.getString(_cursorIndexOfDeveloper);
                }
                _item.developer = _tmpDeveloper;
                final int _tmpPlayNumber;
                _tmpPlayNumber = _cursor.getInt(_cursorIndexOfPlayNumber);
                _item.playNumber = _tmpPlayNumber;
                final String _tmpPlayNumberStr;
                if (_cursor.isNull(_cursorIndexOfPlayNumberStr)) {
                    _tmpPlayNumberStr = null;
                } else {
                    _tmpPlayNumberStr = _cursor.getString(_cursorIndexOfPlayNumberStr);
                }
                _item.playNumberStr = _tmpPlayNumberStr;
                final String _tmpBanner;
                if (_cursor.isNull(_cursorIndexOfBanner)) {
                    _tmpBanner = null;
                } else {
                    _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
                }
                _item.banner = _tmpBanner;
                final String _tmpSdThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfSdThemePicture)) {
                    _tmpSdThemePictureLink = null;
                } else {
                    _tmpSdThemePictureLink = _cursor.getString(_cursorIndexOfSdThemePicture);
                }
                _item.sdThemePictureLink = _tmpSdThemePictureLink;
                final String _tmpHdThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfHdThemePicture)) {
                    _tmpHdThemePictureLink = null;
                } else {
                    _tmpHdThemePictureLink = _cursor.getString(_cursorIndexOfHdThemePicture);
                }
                _item.hdThemePictureLink = _tmpHdThemePictureLink;
                final String _tmpThreeThemePictureLink;
                if (_cursor.isNull(_cursorIndexOfThreeThemePicture)) {
                    _tmpThreeThemePictureLink = null;
                } else {
                    _tmpThreeThemePictureLink = _cursor.getString(_cursorIndexOfThreeThemePicture);
                }
                _item.threeThemePictureLink = _tmpThreeThemePictureLink;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts one game's 'play' records with start_time strictly between startTime and endTime. It
    // runs a single SELECT and writes nothing.
    @Override
    public int updateShelfStatus(int gameId, long startTime, long endTime) {
        // Rows with a NULL start_time are excluded explicitly, and both bounds are exclusive, as
        // in countRecordsBetween.
        final String _sql = "SELECT count(1) FROM user_action_record WHERE `action`='play' and game_id=? and start_time is not null AND start_time>? AND start_time<?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, gameId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the first row stored for the game, of any action and type, or null when the game has
    // none.
    @Override
    public UserActionRecordTable getUserActionRecord(int gameId) {
        // Without ORDER BY, SQLite decides which row comes first, so the result need not be the
        // latest record for the game.
        final String _sql = "select * from user_action_record where game_id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, gameId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
            final int _cursorIndexOfNetworkState = CursorUtil.getColumnIndexOrThrow(_cursor, "network_state");
            final UserActionRecordTable _result;
            if (_cursor.moveToFirst()) {
                final String _tmpAction;
                if (_cursor.isNull(_cursorIndexOfAction)) {
                    _tmpAction = null;
                } else {
                    _tmpAction = _cursor.getString(_cursorIndexOfAction);
                }
                // action is passed to the constructor; every other field is assigned afterwards,
                // with duration_time going into playTime to mirror the insert adapter.
                _result = new UserActionRecordTable(_tmpAction);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final int _tmpGameId;
                _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                _result.gameId = _tmpGameId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final Long _tmpPlayTime;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpPlayTime = null;
                } else {
                    _tmpPlayTime = _cursor.getLong(_cursorIndexOfDuration);
                }
                _result.playTime = _tmpPlayTime;
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                _result.startTime = _tmpStartTime;
                final Long _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                _result.endTime = _tmpEndTime;
                final String _tmpGroup;
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _tmpGroup = null;
                } else {
                    _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                }
                _result.group = _tmpGroup;
                final String _tmpActionId;
                if (_cursor.isNull(_cursorIndexOfActionId)) {
                    _tmpActionId = null;
                } else {
                    _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
                }
                _result.actionId = _tmpActionId;
                final String _tmpActionType;
                if (_cursor.isNull(_cursorIndexOfActionType)) {
                    _tmpActionType = null;
                } else {
                    _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
                }
                _result.actionType = _tmpActionType;
                final Integer _tmpNetworkState;
                if (_cursor.isNull(_cursorIndexOfNetworkState)) {
                    _tmpNetworkState = null;
                } else {
                    _tmpNetworkState = _cursor.getInt(_cursorIndexOfNetworkState);
                }
                _result.networkState = _tmpNetworkState;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the total duration_time of one game's 'play' records with start_time strictly inside
    // the window. It runs a single SELECT and deletes nothing.
    @Override
    public int deleteUserActionRecords(int gameId, long startTime, long endTime) {
        // With two records of durations 120 and 80 inside the window and one of 50 outside it, the
        // result is 200. No matching rows, or only NULL durations, give a NULL sum, which getInt
        // reads as 0.
        final String _sql = "SELECT sum(duration_time) FROM user_action_record WHERE `action`='play' and game_id=? and start_time is not null AND start_time>? AND start_time<?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, gameId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists the start_time of every record of the game, whatever its action or type.
    @Override
    public List<Long> getIdsByType(int gameId) {
        // No ORDER BY is given, so the order is whatever SQLite returns. A NULL start_time becomes
        // a null element, so callers must allow for nulls before unboxing.
        final String _sql = "select start_time from user_action_record where game_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, gameId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Summarises the pushes recorded for one action id: how many there were and when the latest
    // happened.
    @Override
    public LocalPushInfo getLocalPushInfo(long pushTemplateId) {
        // Only 'push' rows with a start time count. Values are read by position, 0 for the count
        // and 1 for the maximum.
        final String _sql = "SELECT count(1) as push_count, max(start_time) as lash_push_time FROM user_action_record WHERE start_time is not null and action_id=? AND `action` ='push'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pushTemplateId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final LocalPushInfo _result;
            if (_cursor.moveToFirst()) {
                // An aggregate without GROUP BY returns one row even when nothing matches. An
                // unseen id therefore yields a LocalPushInfo with pushCount 0 and lastPushTime 0,
                // the NULL maximum as read by getLong, rather than null.
                _result = new LocalPushInfo();
                _result.pushCount = _cursor.getInt(0);
                _result.lastPushTime = _cursor.getLong(1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per ad id, counts matching rows in a time window and reports the latest time; ids with no
    // rows in the window are simply absent from the list.
    @Override
    public List<AdShowHistory> getAdShowHistories(String action, String notification,
                                                  long startTime, long endTime, String[] adIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Rows must have the given action and an action_type equal to notification, an action_id
        // in adIds, and a start_time in the half-open window [startTime, endTime). Each group
        // reports its ad id, row count and latest start time.
        _stringBuilder.append("select action_id as ad_id,count(id) as show_count,max(start_time) as recent_time from user_action_record where `action`=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and action_type=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and action_id in (");
        // One placeholder per ad id; an empty array produces IN (), which matches nothing and
        // returns an empty list.
        final int _inputSize = adIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and start_time>=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and start_time<");
        _stringBuilder.append("?");
        _stringBuilder.append(" group by action_id");
        final String _sql = _stringBuilder.toString();
        // Two leading strings, then the ids, then the two times. With three ids the count is 7:
        // action at 1, notification at 2, ids at 3 to 5, startTime at 6 and endTime at 7.
        final int _argCount = 1 + 1 + _inputSize + 1 + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (action == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, action);
        }
        _argIndex = 2;
        if (notification == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, notification);
        }
        _argIndex = 3;
        for (String _item : adIds) {
            // A null entry in adIds binds NULL, which never equals any action_id, so it adds
            // nothing to the result.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Positions of the two times are recomputed from the id count; with three ids this gives 6
        // and then 7, matching the trace above.
        _argIndex = 1 + 1 + _inputSize + 1;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 1 + 1 + _inputSize + 1 + 1;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are taken by fixed position in the select order ad_id, show_count,
            // recent_time, so reordering the select list would shift every field while renaming an
            // alias would not.
            final int _cursorIndexOfAdId = 0;
            final int _cursorIndexOfShowCount = 1;
            final int _cursorIndexOfRecentShowTime = 2;
            final List<AdShowHistory> _result = new ArrayList<AdShowHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AdShowHistory _item_1;
                _item_1 = new AdShowHistory();
                final String _tmpAd_id;
                if (_cursor.isNull(_cursorIndexOfAdId)) {
                    _tmpAd_id = null;
                } else {
                    _tmpAd_id = _cursor.getString(_cursorIndexOfAdId);
                }
                _item_1.adId = _tmpAd_id;
                final int _tmpShow_count;
                _tmpShow_count = _cursor.getInt(_cursorIndexOfShowCount);
                _item_1.showCount = _tmpShow_count;
                final long _tmpRecent_show_time;
                _tmpRecent_show_time = _cursor.getLong(_cursorIndexOfRecentShowTime);
                _item_1.recentShowTime = _tmpRecent_show_time;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks a record up by its id and returns null when no row has it. The mapping matches
    // getUserActionRecord, so both methods return beans of the same shape.
    @Override
    public UserActionRecordTable getUserActionRecordById(long id) {
        // id is the value the insert adapter writes, or the key SQLite chose when the record was
        // inserted with id 0 and insertUserActionRecord returned it.
        final String _sql = "select * from user_action_record where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
            final int _cursorIndexOfNetworkState = CursorUtil.getColumnIndexOrThrow(_cursor, "network_state");
            final UserActionRecordTable _result;
            if (_cursor.moveToFirst()) {
                final String _tmpAction;
                if (_cursor.isNull(_cursorIndexOfAction)) {
                    _tmpAction = null;
                } else {
                    _tmpAction = _cursor.getString(_cursorIndexOfAction);
                }
                _result = new UserActionRecordTable(_tmpAction);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final int _tmpGameId;
                _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                _result.gameId = _tmpGameId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final Long _tmpPlayTime;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpPlayTime = null;
                } else {
                    _tmpPlayTime = _cursor.getLong(_cursorIndexOfDuration);
                }
                _result.playTime = _tmpPlayTime;
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                _result.startTime = _tmpStartTime;
                final Long _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                _result.endTime = _tmpEndTime;
                final String _tmpGroup;
                if (_cursor.isNull(_cursorIndexOfGroup)) {
                    _tmpGroup = null;
                } else {
                    _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                }
                _result.group = _tmpGroup;
                final String _tmpActionId;
                if (_cursor.isNull(_cursorIndexOfActionId)) {
                    _tmpActionId = null;
                } else {
                    _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
                }
                _result.actionId = _tmpActionId;
                final String _tmpActionType;
                if (_cursor.isNull(_cursorIndexOfActionType)) {
                    _tmpActionType = null;
                } else {
                    _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
                }
                _result.actionType = _tmpActionType;
                final Integer _tmpNetworkState;
                if (_cursor.isNull(_cursorIndexOfNetworkState)) {
                    _tmpNetworkState = null;
                } else {
                    _tmpNetworkState = _cursor.getInt(_cursorIndexOfNetworkState);
                }
                _result.networkState = _tmpNetworkState;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the total number of rows in user_action_record, of every action, type and game.
    @Override
    public long getMaxUpdateTime() {
        // count(0) counts every row just as count(*) would, since 0 is never NULL; an empty table
        // gives 0.
        final String _sql = "select count(0) from user_action_record";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Inserts or replaces one record and returns the row id SQLite reports.
    @Override
    public long insertUserActionRecord(UserActionRecordTable actionRecord) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction; if it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls it back before the exception leaves the method.
        __db.beginTransaction();
        try {
            // For a record whose id was 0, the returned value is the newly assigned key, which
            // getUserActionRecordById and deleteRecordsInRange take to address that row later.
            final long _result = __insertionAdapterOfUserActionRecordTable.insertAndReturnId(actionRecord);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns game ids of the 30 most recent 'play' records of the given type.
    @Override
    public List<Integer> getIntIdsByType(int type) {
        // There is one entry per record, not per game, so a game played three times among those 30
        // appears three times. Records with a NULL start_time sort last under DESC and appear only
        // when fewer than 30 timed records exist.
        final String _sql = "select game_id from user_action_record where type =? and `action` = 'play' order by start_time desc limit 30";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns one game id per game that has a row with the given action, ordered by that game's
    // latest start_time, newest first.
    @Override
    public List<Integer> getGameIdsByAction(String action) {
        // Grouping by game_id removes duplicates; a game whose matching rows all lack a start_time
        // has a NULL maximum and sorts last under DESC.
        final String _sql = "select game_id from user_action_record where `action` = ? group by game_id order by max(start_time) desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // action is bound with bindString and has no bindNull branch, unlike the other string
        // parameters in this class, so a caller must pass a non-null action.
        _statement.bindString(1, action);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getInt(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Issues an UPDATE, not a DELETE: the row with the given id gets duration_time set to playTime
    // and end_time set to endTime.
    @Override
    public void deleteRecordsInRange(long id, long playTime, long endTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDurationTime.acquire();
        int _argIndex = 1;
        // Arguments follow the SET placeholders first; a missing id changes no row and raises no
        // error.
        _stmt.bindLong(_argIndex, playTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        _argIndex = 3;
        // id is bound last because the WHERE placeholder comes after the two SET placeholders.
        _stmt.bindLong(_argIndex, id);
        // Same transaction and release pattern as deleteUserLocalPushActionById, so a failed
        // update leaves the row unchanged and the shared statement is returned either way.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDurationTime.release(_stmt);
        }
    }

    // Returns Collections.emptyList, a shared immutable list, so callers can read it but cannot
    // add to it.
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }
}
