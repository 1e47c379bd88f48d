/*
 * Supplies the DownloadDao that download code reads and writes through.
 */
package app.download.db;

public interface DownloadDaos {
    DownloadDao getDao();
}
