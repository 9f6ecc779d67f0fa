package app.contact;

import app.database.base.Database;
import app.im.report.AccountManager;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.util.List;

/**
 * 用户资料在 nim_cache.db 的 uinfo 表中的读写; 列与 Contact 的字段标签一一对应。
 */
public class ContactRepository {
    private static final String[] COLUMNS = {"account", "name", "avatar", "remark", "type", "nick", "sign",
            "region", "ext", "updatetime"};
    private static final int[] TAGS = {1, 3, 4, 5, 6, 7, 8, 9, 10, 13};

    public static void saveContacts(List<Contact> contacts) {
        Database db = AccountManager.getCacheDatabase();
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Contact c : contacts) {
                ContentValues v = new ContentValues();
                v.put("account", c.getAccount());
                v.put("name", c.getName());
                v.put("avatar", c.getAvatar());
                v.put("remark", c.getRemark());
                v.put("type", c.getType());
                v.put("nick", c.getNickname());
                v.put("sign", c.getSignature());
                v.put("region", c.getRegion());
                v.put("ext", c.getExtension());
                v.put("updatetime", c.getUpdateTime());
                db.insert("uinfo", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static Contact getContact(String account) {
        Database db = AccountManager.getCacheDatabase();
        Cursor cursor = db == null || account == null ? null
                : db.query("SELECT " + String.join(", ", COLUMNS) + " FROM uinfo WHERE account = ?", new String[]{account});
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (int i = 0; i < COLUMNS.length; i++) {
                if (!cursor.isNull(i)) {
                    json.put(String.valueOf(TAGS[i]), cursor.getString(i));
                }
            }
            return Contact.fromJson(json);
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored update time of the account, 0 when unknown.
     */
    public static long getTimestamp(String account) {
        Contact c = getContact(account);
        return c == null ? 0 : c.getUpdateTime();
    }
}
