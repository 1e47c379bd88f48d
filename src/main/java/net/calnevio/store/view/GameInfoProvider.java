/*
 * A content provider whose only active operation is update: it records a real-time launch event
 * naming the calling package, then looks up that package's cached games and starts one, and
 * afterwards reads a package name and digest from the supplied values. Query, insert, getType and
 * delete return null or 0, onCreate returns false, and update returns 0 on every path.
 */
package net.calnevio.store.view;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import shared.app.core.report.EventReporter;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.utils.DigestUtils;

public class GameInfoProvider extends ContentProvider {
    private static final String TAG = GameInfoProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "insert()-> ");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String packageName = getCallingPackage();

        //发送打点，渠道已启动我们游戏
        EventReporter.getInstance().newEvent().setRealTime(true).setAction("Launch").getHeaderElement().setType("SdkGame").getBuilder().getHeaderElement().setName(packageName).getBuilder().buildEvent();
        // Runs before the values check, so the launch event and the game start happen even when
        // values is null.
        sendGameInfo(packageName);
        if (values == null) {
            return 0;
        }
        // 调用方为本应用自身时直接放过
        String ahaport = values.getAsString("packageName");
        if (getContext().getPackageName().equals(ahaport)) {
            return 0;
        }
        byte[] digest = values.getAsByteArray("digest");
        // 校验调用方摘要，结果未使用
        DigestUtils.containsDigest(digest);
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Starts at most one game: a single cached row is used whatever its type, otherwise the first
     * row with type 0. For example, rows of types 1 and 0 pick the second, and rows whose types
     * are all non-zero start nothing.
     */
    private static void sendGameInfo(String packageName) {
        //按包名查询本地游戏数据
        List<GameTable> localGameTables = DaoProvider.getCacheDao()
                .getGames(packageName);
        // A null list counts as empty, so nothing is started.
        int size = localGameTables == null ? 0 : localGameTables.size();
        if (size <= 0) return;

        GameTable gameTable = null;
        if (size == 1) {
            gameTable = localGameTables.get(0);
        } else {
            for (GameTable table : localGameTables) {
                if (table.type == 0) {
                    gameTable = table;
                    break;
                }
            }
        }
        if (gameTable != null) {
            Game game = Game.gameTableToGame(gameTable,null);
            GamePlayHelper.playGame(game);
        }
    }
}
