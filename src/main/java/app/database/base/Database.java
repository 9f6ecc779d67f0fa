/*
 * Abstract store contract: open a file with a key, migration configs and a target version, then
 * insert, update, delete and query, group writes between beginTransaction,
 * setTransactionSuccessful and endTransaction, and close when done.
 */
package app.database.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public abstract class Database {

    public abstract long insert(String table, String nullColumnHack, ContentValues values);

    public abstract void delete(String table);

    public abstract boolean isOpen();

    /**
     * Returns whether the store is open after the call.
     */
    public abstract boolean open(Context context, String path, String strKey, DatabaseConfig[] infoList, int version);

    public abstract long update(String table, String whereClause, ContentValues values);

    public abstract Cursor query(String sql);

    /**
     * The values of the statement's ? placeholders go in args.
     */
    public abstract Cursor query(String sql, String[] args);

    public abstract void beginTransaction();

    public abstract void endTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void close();
}
