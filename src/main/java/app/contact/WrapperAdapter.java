package app.contact;

import app.database.base.Database;
import app.im.report.AccountManager;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * 好友关系在 nim_cache.db 的 friend 表中的读写。
 */
public class WrapperAdapter {

    public static FriendState getFriendState(String account) {
        Database db = AccountManager.getCacheDatabase();
        Cursor cursor = db == null ? null : db.query(
                "SELECT account, blacklist, friend, createtime, updatetime FROM friend WHERE account = ?",
                new String[]{account});
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new FriendState(cursor.getString(0), cursor.getInt(1), cursor.getInt(2),
                    cursor.getLong(3), cursor.getLong(4)) : null;
        } finally {
            cursor.close();
        }
    }

    public static void setBlacklist(String account, boolean black) {
        setFlag(account, "blacklist", black);
    }

    public static void setStar(String account, boolean star) {
        setFlag(account, "star", star);
    }

    /**
     * Writes the states; the star flag of a stored row is kept.
     */
    public static void saveStates(List<FriendState> states) {
        for (FriendState s : states) {
            ContentValues v = new ContentValues();
            v.put("friend", s.isFriend() ? 1 : 0);
            v.put("blacklist", s.isBlacklisted() ? 1 : 0);
            v.put("createtime", s.getCreateTime());
            v.put("updatetime", s.getUpdateTime());
            write(s.getAccount(), v);
        }
    }

    private static void setFlag(String account, String column, boolean on) {
        ContentValues v = new ContentValues();
        v.put(column, on ? 1 : 0);
        write(account, v);
    }

    private static void write(String account, ContentValues values) {
        Database db = AccountManager.getCacheDatabase();
        if (db == null) {
            return;
        }
        ContentValues row = new ContentValues();
        Cursor cursor = db.query("SELECT friend, blacklist, star, createtime, updatetime FROM friend WHERE account = ?",
                new String[]{account});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    row.put("friend", cursor.getInt(0));
                    row.put("blacklist", cursor.getInt(1));
                    row.put("star", cursor.getInt(2));
                    row.put("createtime", cursor.getLong(3));
                    row.put("updatetime", cursor.getLong(4));
                }
            } finally {
                cursor.close();
            }
        }
        row.putAll(values);
        row.put("account", account);
        db.insert("friend", null, row);
    }
}
