/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook, implemented by
 * app/cipher/DatabaseKeyHook and passed by app/cipher/DbMigrator. SQLiteDatabase.openDatabase calls
 * preKey before and postKey after it would key the database (see SQLiteDatabase: no key is applied).
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
