/*
 * Cache store opened at construction from the base path plus a fixed cache file name, using the
 * cache migrations at schema version 13, with open and every later call going to the wrapped
 * delegate.
 */
package app.database;

import app.database.base.Database;
import app.database.base.DatabaseConfig;
import app.database.base.DelegatingDatabase;

import android.content.Context;

public class CacheDatabase extends DelegatingDatabase {

    public CacheDatabase(Context context, String basePath, String strKey, Database delegate) {
        super(delegate);
        final String path = buildCachePath(basePath);
        final DatabaseConfig[] migrations = CacheMigrations.getMigrations();
        open(context, path, strKey, migrations, 13);
    }

    private static String buildCachePath(String basePath) {
        return String.format("%s/%s", basePath, "nim_cache.db");
    }
}
