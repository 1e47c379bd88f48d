package app.storage;

import java.util.List;

public interface MigrationSource {
    int version();

    /**
     * Returns migrations to run in order; null or empty means none.
     */
    List<Migration> getMigrations(int oldVersion, int newVersion);
}
