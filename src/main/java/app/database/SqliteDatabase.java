/*
 * Opens a SQLite file under the app's data directory, brings its schema to a target version
 * through a Migrator built from the configs, and runs inserts, updates, deletes, queries and
 * transactions on it. Each data method checks the handle first and does nothing, or returns -1 or
 * null, while it is null: before open, after a failed open and after close.
 */
package app.database;

import app.database.base.Database;
import app.database.base.DatabaseConfig;
import app.log.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public class SqliteDatabase extends Database {
    private Context context;
    private String path;
    protected int version;
    private Migrator migrator;

    protected SQLiteDatabase database;

    @Override
    public void beginTransaction() {
        if (database != null) {
            database.beginTransaction();
        }
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        if (database != null) {
            return SqlHelper.insert(database, table, nullColumnHack, values);
        }
        return -1;
    }

    @Override
    public void delete(String table) {
        if (database != null) {
            SqlHelper.delete(database, table);
        }
    }

    @Override
    public boolean isOpen() {
        return database != null;
    }

    @Override
    public boolean open(Context context, String path, String strKey, DatabaseConfig[] infoList, int version) {
        this.context = context;
        this.path = path;
        this.version = version;
        this.migrator = new Migrator(infoList);

        // Logs only the text after the last slash; with no slash, lastIndexOf gives -1 and the
        // whole path is logged.
        Logger.info("open plain database: " + path.substring(path.lastIndexOf("/") + 1));
        openOrCreate(path, this.version);
        // A failed create or upgrade still leaves the file open, so this returns true.
        return database != null;
    }

    @Override
    public long update(String table, String whereClause, ContentValues values) {
        if (database != null) {
            return SqlHelper.update(database, table, whereClause, values);
        }
        return -1;
    }

    @Override
    public Cursor query(String sql) {
        if (database != null) {
            return SqlHelper.query(database, sql);
        }
        return null;
    }

    @Override
    public Cursor query(String sql, String[] args) {
        if (database != null) {
            return SqlHelper.query(database, sql, args);
        }
        return null;
    }

    @Override
    public void endTransaction() {
        if (database != null) {
            database.endTransaction();
        }
    }

    @Override
    public void setTransactionSuccessful() {
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    private void openOrCreate(String name, int version) {
        try {
            String path = resolvePath(name);
            database = SQLiteDatabase.openOrCreateDatabase(path, null);
        } catch (SQLiteException e) {
            // Failure is only logged; on a first open the handle then stays null.
            Logger.error("open or upgrade error=" + e.getLocalizedMessage(), e);
        }

        if (database == null) {
            return;
        }

        int oldVersion = database.getVersion();
        if (oldVersion == version) {
            return;
        }

        // Migration and version stamp share one transaction: if a step throws,
        // setTransactionSuccessful is skipped, endTransaction rolls it all back, and the next open
        // sees the old version again.
        database.beginTransaction();
        try {
            // Stored version 0 marks a new file, so the full schema is built at the target; stored
            // 12 with target 13 goes to upgrade(12, 13). A stored version above the target runs
            // neither branch but is still set to the target.
            if (oldVersion == 0) {
                Logger.info("create database " + name);
                create();
            } else if (oldVersion < version) {
                Logger.info("upgrade database " + name + " from " + oldVersion + " to " + version);
                upgrade(oldVersion, version);
            }

            database.setVersion(version);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.error("create or upgrade database " + name + " error=" + ex.getMessage(), ex);
        } finally {
            database.endTransaction();
        }
    }

    private String resolvePath(String name) {
        ApplicationInfo info = context.getApplicationInfo();
        // The given path is taken relative to the data directory, so base/msg.db becomes
        // dataDir/base/msg.db.
        String dbPath = info.dataDir + "/" + name;

        File file = new File(dbPath);
        if (!file.exists()) {
            // Makes the missing folders on the path before the open.
            file.getParentFile().mkdirs();
        }

        Log.i("db", "ready to open db, path=" + dbPath);
        return dbPath;
    }

    private void create() {
        migrator.create(database, version);
    }

    private void upgrade(int oldVersion, int newVersion) {
        migrator.upgrade(database, oldVersion, newVersion);
    }

    @Override
    public void close() {
        if (database != null) {
            database.close();
            // Clearing the handle makes isOpen false and later calls no-ops; a second close does
            // nothing.
            database = null;

            Logger.info("close database " + path);
        }
    }
}
