/*
 * Describes a named schema with a strict flag, true unless given, and an ordered list of versioned
 * migrations. Each migration supplies statements that create its tables and statements that bring
 * them up from an older migration's form.
 */
package app.database.base;

import java.util.ArrayList;
import java.util.List;

public class DatabaseConfig {
    private final String name;
    private final boolean strict;

    /**
     * Keeps insertion order; getMigrations returns this same list, not a copy, so callers can
     * change it.
     */
    private final List<Migration> migrations = new ArrayList<Migration>();

    public DatabaseConfig(String name) {
        this(name, true);
    }

    public DatabaseConfig(String name, boolean strict) {
        this.name = name;
        this.strict = strict;
    }

    public final DatabaseConfig addMigration(Migration migration) {
        migrations.add(migration);
        // Returning this lets addMigration calls be chained.
        return this;
    }

    public String getName() {
        return name;
    }

    public List<Migration> getMigrations() {
        return migrations;
    }

    public boolean isStrict() {
        return strict;
    }

    public static abstract class Migration {
        protected final int version;

        public Migration(int version) {
            this.version = version;
        }

        public abstract String[] getCreateStatements();

        public abstract String[] getUpgradeStatements(Migration oldMigration);

        public int getVersion() {
            return version;
        }

        @Override
        public String toString() {
            return Integer.toString(version);
        }
    }
}
