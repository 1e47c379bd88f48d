/*
 * Serves read-only queries on two database tables, recent_played and game, to other apps through a
 * ContentProvider. onCreate maps two paths under an authority made of this app's package name plus
 * ".root_provider". query first checks that the calling package is an installed system app with a
 * home-screen activity. It then builds SQL for the matched table and runs it on the database from
 * DatabaseManager. Insert, update, delete and getType do nothing.
 */
package net.calnevio.store.runtime.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SimpleSQLiteQuery;

import net.calnevio.store.datamanager.db.DatabaseManager;

public class RuntimeProvider extends ContentProvider {

  private final UriMatcher uriMatcher;

  /**
   * Asks PackageManager for an ACTION_MAIN/CATEGORY_HOME activity limited to the given package; a
   * non-null match means that package can act as a home screen.
   */
  private static boolean isHomePackage(Context context, String pkgName) {
    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
    homeIntent.addCategory(Intent.CATEGORY_HOME);
    homeIntent.setPackage(pkgName);
    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, 0);
    return resolveInfo != null;
  }

  /**
   * URI patterns are added later in onCreate, where getContext() is available to build the
   * authority.
   */
  public RuntimeProvider() {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  }

  /**
   * Returns null both for rejected callers and for URIs that match neither pattern, because
   * NO_MATCH yields -1 and no case runs.
   */
  private Cursor queryByMatch(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String groupBy, String having, String sortOrder, String limit) {
    String packageName = getCallingPackage();

    if (!isSystemPackage(packageName)) {
      return null;
    }

    Cursor cursor = null;

    switch (uriMatcher.match(uri)) {
      case 1: {
        cursor = queryTable("recent_played", projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        break;
      }
      case 2: {
        cursor = queryTable("game", projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        break;
      }
    }

    return cursor;
  }

  /**
   * SQLiteQueryBuilder only assembles the SQL text. selectionArgs are bound separately through
   * SimpleSQLiteQuery to the "?" placeholders in selection. Any exception during the query leaves
   * the cursor null.
   */
  private static Cursor queryTable(String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy,
                                   String having, String sortOrder, String limit) {
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    qb.setTables(tableName);
    String sql = qb.buildQuery(projection, selection, groupBy, having, sortOrder, limit);
    Cursor cursor = null;

    try {
      cursor = DatabaseManager.getInstance().getDatabase().query(new SimpleSQLiteQuery(sql, selectionArgs));
    } catch (Exception e) {
    }

    return cursor;
  }

  /**
   * Accepts a package only when all three checks pass: it is installed, its ApplicationInfo has
   * FLAG_SYSTEM, and it resolves a home activity. A null or empty name from getCallingPackage
   * fails at once.
   */
  private boolean isSystemPackage(String packageName) {
    if (packageName == null || packageName.isEmpty()) {
      return false;
    }

    Context context = getContext();
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo = null;

    try {
      packageInfo = pm.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }

    // 如果 app 根本没装
    if (packageInfo == null) {
      return false;
    }

    // 如果安装到系统本身
    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
      return false;
    }

    // 如果是 launcher
    if (isHomePackage(context, packageName)) {
      return true;
    }

    return false;
  }

  @Override
  public boolean onCreate() {
    uriMatcher.addURI(getContext().getPackageName() + ".root_provider", "master/recent_played", 1);
    uriMatcher.addURI(getContext().getPackageName() + ".root_provider", "master/game", 2);
    return true;
  }

  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    // The framework query has no grouping, having or limit arguments, so those are passed as null.
    return queryByMatch(uri, projection, selection, selectionArgs, null, null, sortOrder, null);
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    return null;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }
}
