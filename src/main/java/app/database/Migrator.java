package app.database;

import app.database.base.DatabaseConfig;
import app.database.base.DatabaseConfig.Migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs each table's migrations: create takes the newest migration up to the version, upgrade goes
 * from the newest one up to the old version to the newest one up to the new version.
 */
public class Migrator {
    private final DatabaseConfig[] configs;

    public Migrator(DatabaseConfig[] configs) {
        this.configs = configs;
    }

    public void create(SQLiteDatabase db, int version) {
        for (DatabaseConfig config : configs) {
            Migration target = find(config, version);
            if (target != null) {
                exec(db, target.getCreateStatements());
            }
        }
    }

    /**
     * A table with no migration at the old version is created; a strict table without one at the
     * new version fails the upgrade.
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseConfig config : configs) {
            Migration from = find(config, oldVersion);
            Migration to = find(config, newVersion);
            if (to == null) {
                if (config.isStrict()) {
                    throw new IllegalStateException("no migration of " + config.getName() + " for " + newVersion);
                }
                continue;
            }
            if (from == to) {
                continue;
            }
            exec(db, from == null ? to.getCreateStatements() : to.getUpgradeStatements(from));
        }
    }

    private static Migration find(DatabaseConfig config, int version) {
        Migration found = null;
        for (Migration m : config.getMigrations()) {
            if (m.getVersion() <= version && (found == null || m.getVersion() > found.getVersion())) {
                found = m;
            }
        }
        return found;
    }

    private static void exec(SQLiteDatabase db, String[] statements) {
        if (statements == null) {
            return;
        }
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }
}
