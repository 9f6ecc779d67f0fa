package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite 操作; 插入遇到相同主键时替换旧行。
 */
public class SqlHelper {

    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(SQLiteDatabase db, String table) {
        db.delete(table, null, null);
    }

    public static long update(SQLiteDatabase db, String table, String whereClause, ContentValues values) {
        return db.update(table, values, whereClause, null);
    }

    public static Cursor query(SQLiteDatabase db, String sql) {
        return db.rawQuery(sql, null);
    }

    public static Cursor query(SQLiteDatabase db, String sql, String[] args) {
        return db.rawQuery(sql, args);
    }
}
