/*
 * Passes every Database call unchanged to a wrapped instance and returns its results. Subclasses
 * can add their own setup, such as opening a file in their constructor, while the wrapped store
 * does the real work.
 */
package app.database.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DelegatingDatabase extends Database {
    /**
     * Fixed at construction; a null delegate makes every call throw NullPointerException.
     */
    private final Database delegate;

    public DelegatingDatabase(Database delegate) {
        this.delegate = delegate;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return delegate.insert(table, nullColumnHack, values);
    }

    @Override
    public void delete(String table) {
        delegate.delete(table);
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public boolean open(Context context, String path, String strKey, DatabaseConfig[] infoList, int version) {
        // Because open is forwarded too, a subclass that calls open opens the delegate, and isOpen
        // and close then report on and act on that same instance.
        return delegate.open(context, path, strKey, infoList, version);
    }

    @Override
    public long update(String table, String whereClause, ContentValues values) {
        return delegate.update(table, whereClause, values);
    }

    @Override
    public Cursor query(String sql) {
        return delegate.query(sql);
    }

    @Override
    public Cursor query(String sql, String[] args) {
        return delegate.query(sql, args);
    }

    @Override
    public void beginTransaction() {
        delegate.beginTransaction();
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
