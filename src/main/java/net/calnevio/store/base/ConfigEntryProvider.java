/*
 * Supplies storage migrations for schema version 1, answering each range request from one
 * MigrationChain kept for the provider's lifetime.
 */
package net.calnevio.store.base;

import java.util.List;

import app.storage.Migration;
import app.storage.MigrationChain;
import app.storage.MigrationSource;

public class ConfigEntryProvider implements MigrationSource {
    private final MigrationChain delegate = new MigrationChain();

    @Override
    public List<Migration> getMigrations(int versionFrom, int versionTo) {
        return delegate.getMigrations(versionFrom, versionTo);
    }

    @Override
    public int version() {
        return 1;
    }
}
