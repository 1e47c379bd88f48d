package app.cipher;

/**
 * The notification info that DownloadRecord.extra held before version 75: DatabaseMigrations only
 * checks that the old value parses as such an object before it wraps it.
 */
class NotificationExtra {
}
