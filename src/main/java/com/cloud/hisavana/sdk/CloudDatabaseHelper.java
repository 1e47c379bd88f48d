/*
 * Creates and versions the SQLite database "hisavana.db", which holds four tables: cloudList
 * stores one bean per codeSeatId, adList stores cached ad rows, retry_tracking_table stores
 * tracking payloads keyed by uuid, and default_ad stores rows keyed by creative id plus code seat.
 * One shared helper is built lazily from the application context. onCreate makes all four tables,
 * onDowngrade wipes and recreates them, and onUpgrade picks a migration path from the old and new
 * version numbers.
 */
package com.cloud.hisavana.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The nested holder class is only initialised on the first getInstance call, and JVM class
     * initialisation is thread-safe, so the shared instance is created once. The context is read
     * at that moment.
     */
    private static class InstanceHolder {
        private static final CloudDatabaseHelper INSTANCE = new CloudDatabaseHelper(AppContextHolder.getContext());
    }

    public static CloudDatabaseHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * SQLiteOpenHelper compares the stored schema version with 3070: a lower stored version
     * triggers onUpgrade and a higher one triggers onDowngrade. This constructor is public, so
     * other instances besides the shared one can be built.
     */
    public CloudDatabaseHelper(Context context) {
        super(context, "hisavana.db", null, 3070);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so onDowngrade can call onCreate again after its
        // drops, and existing tables are never touched.
        db.execSQL("CREATE TABLE IF NOT EXISTS cloudList(codeSeatId VARCHAR(20) PRIMARY KEY, code_seat_bean TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS adList(_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_creative_id VARCHAR(20), codeSeatId VARCHAR(20),file_path VARCHAR(20),price DOUBLE,is_offline_ad INTEGRE,ad_request_ver INTEGRE,ad_bean TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table(uuid TEXT NOT NULL, create_time INTEGER,retry_times INTEGER,tracking_data TEXT,md5 TEXT,PRIMARY KEY (uuid))");
        // The composite key lets one creative id appear under several code seats, but each pair
        // can appear only once.
        db.execSQL("CREATE TABLE IF NOT EXISTS default_ad(ad_creative_id BIGINT NOT NULL DEFAULT 0,codeSeatId VARCHAR(20),ad_type INTEGER,price DOUBLE DEFAULT 0.0,ad_request_ver INTEGRE NOT NULL DEFAULT 0,displayed_times INTEGRE NOT NULL  DEFAULT 0,displayed_date VARCHAR(20),start_date VARCHAR(20),end_date VARCHAR(20),display_max_times INTEGRE NOT NULL DEFAULT 0,file_path TEXT,default_country_white TEXT,default_country_black TEXT,default_brand_white TEXT,default_brand_black TEXT,ad_bean TEXT, PRIMARY KEY (ad_creative_id,codeSeatId));");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AdLogger.getInstance().d("HisavanaDatabaseHelper", "onDowngrade");
        // A downgrade discards all rows in all four tables before recreating them empty.
        db.execSQL("DROP TABLE IF EXISTS cloudList");
        db.execSQL("DROP TABLE IF EXISTS adList");
        db.execSQL("DROP TABLE IF EXISTS retry_tracking_table");
        db.execSQL("DROP TABLE IF EXISTS default_ad");
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AdLogger.getInstance().d("HisavanaDatabaseHelper", "onUpgrade");
        // Branches are tried in order. For example, old version 2910 only migrates default_ad, and
        // old version 2800 goes to the third branch. With a target of 3070, old version 2700 also
        // lands in the third branch, so the 2700 branch runs only when newVersion is not 3070.
        if (oldVersion == 2910 && newVersion == 3070) {
            migrateDefaultAdTable(db);
        } else if (oldVersion == 2900 && newVersion == 3070) {
            createDefaultAdTable(db);
        } else if (oldVersion < 2900 && newVersion == 3070) {
            rebuildTables(db);
            createDefaultAdTable(db);
        } else if (oldVersion == 2700) {
            db.execSQL("DROP TABLE IF EXISTS retry_tracking_table");
            db.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table(uuid TEXT NOT NULL, create_time INTEGER,retry_times INTEGER,tracking_data TEXT,md5 TEXT,PRIMARY KEY (uuid))");
        } else {
            // Any other pair, such as old version 3000, only creates missing tables; existing
            // tables and their data stay as they are.
            db.execSQL("CREATE TABLE IF NOT EXISTS cloudList(codeSeatId VARCHAR(20) PRIMARY KEY, code_seat_bean TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS adList(_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_creative_id VARCHAR(20), codeSeatId VARCHAR(20),file_path VARCHAR(20),price DOUBLE,is_offline_ad INTEGRE,ad_request_ver INTEGRE,ad_bean TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table(uuid TEXT NOT NULL, create_time INTEGER,retry_times INTEGER,tracking_data TEXT,md5 TEXT,PRIMARY KEY (uuid))");
            db.execSQL("CREATE TABLE IF NOT EXISTS default_ad(ad_creative_id BIGINT NOT NULL DEFAULT 0,codeSeatId VARCHAR(20),ad_type INTEGER,price DOUBLE DEFAULT 0.0,ad_request_ver INTEGRE NOT NULL DEFAULT 0,displayed_times INTEGRE NOT NULL  DEFAULT 0,displayed_date VARCHAR(20),start_date VARCHAR(20),end_date VARCHAR(20),display_max_times INTEGRE NOT NULL DEFAULT 0,file_path TEXT,default_country_white TEXT,default_country_black TEXT,default_brand_white TEXT,default_brand_black TEXT,ad_bean TEXT, PRIMARY KEY (ad_creative_id,codeSeatId));");
        }
    }

    /**
     * 重建 cloudList 与 adList 表，并清除云控配置的请求时间和版本记录
     */
    private void rebuildTables(SQLiteDatabase sqLiteDatabase) {
        // cloudList and adList lose all their rows. The two preference keys are removed in the
        // same step as the cloudList drop, so stored request state does not outlive the table
        // contents. retry_tracking_table is created only if absent, so its rows are kept.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cloudList");
        PreferenceStore.getInstance().remove("requestConfigTime");
        PreferenceStore.getInstance().remove("hisavanaCurrentCloudControlVersion");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cloudList(codeSeatId VARCHAR(20) PRIMARY KEY, code_seat_bean TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table(uuid TEXT NOT NULL, create_time INTEGER,retry_times INTEGER,tracking_data TEXT,md5 TEXT,PRIMARY KEY (uuid))");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS adList");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS adList(_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_creative_id VARCHAR(20), codeSeatId VARCHAR(20),file_path VARCHAR(20),price DOUBLE,is_offline_ad INTEGRE,ad_request_ver INTEGRE,ad_bean TEXT);");

    }

    /**
     * 升级时创建 default_ad 表
     */
    private void createDefaultAdTable(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS keeps an existing default_ad table and its rows intact.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS default_ad(ad_creative_id BIGINT NOT NULL DEFAULT 0,codeSeatId VARCHAR(20),ad_type INTEGER,price DOUBLE DEFAULT 0.0,ad_request_ver INTEGRE NOT NULL DEFAULT 0,displayed_times INTEGRE NOT NULL  DEFAULT 0,displayed_date VARCHAR(20),start_date VARCHAR(20),end_date VARCHAR(20),display_max_times INTEGRE NOT NULL DEFAULT 0,file_path TEXT,default_country_white TEXT,default_country_black TEXT,default_brand_white TEXT,default_brand_black TEXT,ad_bean TEXT, PRIMARY KEY (ad_creative_id,codeSeatId));");
    }

    /**
     * 重建 default_ad 表并迁移原有数据
     */
    private void migrateDefaultAdTable(SQLiteDatabase sqLiteDatabase) {
        // Rename, recreate, copy, then drop the temp table. SELECT * requires default_ad_temp to
        // have exactly the new table's 16 columns in the same order. A column mismatch or a
        // repeated (ad_creative_id, codeSeatId) pair makes the INSERT throw, and SQLiteOpenHelper
        // then rolls back the upgrade transaction.
        sqLiteDatabase.execSQL("ALTER TABLE default_ad RENAME TO default_ad_temp;");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS default_ad(ad_creative_id BIGINT NOT NULL DEFAULT 0,codeSeatId VARCHAR(20),ad_type INTEGER,price DOUBLE DEFAULT 0.0,ad_request_ver INTEGRE NOT NULL DEFAULT 0,displayed_times INTEGRE NOT NULL  DEFAULT 0,displayed_date VARCHAR(20),start_date VARCHAR(20),end_date VARCHAR(20),display_max_times INTEGRE NOT NULL DEFAULT 0,file_path TEXT,default_country_white TEXT,default_country_black TEXT,default_brand_white TEXT,default_brand_black TEXT,ad_bean TEXT, PRIMARY KEY (ad_creative_id,codeSeatId));");
        sqLiteDatabase.execSQL("INSERT INTO default_ad SELECT * FROM default_ad_temp;");
        // The temp table is dropped only after the copy has succeeded.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS default_ad_temp;");
    }

}
