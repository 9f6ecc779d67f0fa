package app.database;

import app.database.base.Database;
import app.im.report.AccountManager;
import app.session2.AttachmentParser;
import app.session2.ExtensionParser;
import app.session2.IMMessage;
import model.ExtraInfo;
import model.QueryDirection;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.SessionType;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息在 msg.db 的 msghistory 表中的读写。
 */
public class MessageStore {
    private static final String COLUMNS = "uuid, sessionid, sessiontype, fromid, direct, status, msgtype, content,"
            + " attach, remoteext, time";

    /**
     * Inserts or replaces the row with the message's uuid; false without an open store.
     */
    public static boolean save(IMMessage message) {
        Database db = AccountManager.getMessageDatabase();
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("uuid", message.getMessageId());
        values.put("sessionid", message.getSessionId());
        values.put("sessiontype", message.getSessionType().getValue());
        values.put("fromid", message.getFromAccount());
        values.put("direct", message.getDirection().getValue());
        values.put("status", message.getMsgStatus().getValue());
        values.put("msgtype", message.getMsgTypeValue());
        values.put("content", message.getContent());
        values.put("attach", message.getAttachment() == null ? null : message.getAttachment().toJson(false));
        values.put("remoteext", ExtensionParser.toJson(message.getRemoteExtension()));
        values.put("time", message.getTime());
        return db.insert("msghistory", null, values) != -1;
    }

    public static IMMessage get(String uuid) {
        List<IMMessage> list = query("SELECT " + COLUMNS + " FROM msghistory WHERE uuid = ?", new String[]{uuid});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) its
     * time, oldest first.
     */
    public static List<IMMessage> queryHistory(IMMessage anchor, QueryDirection direction, int limit) {
        boolean old = direction == QueryDirection.QUERY_OLD;
        List<IMMessage> list = query("SELECT " + COLUMNS + " FROM msghistory WHERE sessionid = ? AND time "
                        + (old ? "<" : ">") + " ? ORDER BY time " + (old ? "DESC" : "ASC") + " LIMIT ?",
                new String[]{anchor.getSessionId(), String.valueOf(anchor.getTime()), String.valueOf(limit)});
        if (old) {
            Collections.reverse(list);
        }
        return list;
    }

    private static List<IMMessage> query(String sql, String[] args) {
        List<IMMessage> list = new ArrayList<>();
        Database db = AccountManager.getMessageDatabase();
        Cursor cursor = db == null ? null : db.query(sql, args);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                IMMessage m = new IMMessage();
                m.setUuid(cursor.getString(0));
                m.setSessionId(cursor.getString(1));
                m.setSessionType(SessionType.fromValue(cursor.getInt(2)));
                m.setFromAccount(cursor.getString(3));
                m.setDirect(MsgDirection.fromValue(cursor.getInt(4)));
                m.setStatus(MsgStatus.fromValue(cursor.getInt(5)));
                m.setMsgTypeValue(cursor.getInt(6));
                m.setContent(cursor.getString(7));
                if (cursor.getString(8) != null) {
                    m.setAttachment(AttachmentParser.getInstance().parse(cursor.getInt(6), cursor.getString(8)));
                }
                if (cursor.getString(9) != null) {
                    ExtraInfo extra = new ExtraInfo();
                    extra.remoteExtension = ExtensionParser.toMap(cursor.getString(9));
                    m.setExtraInfo(extra);
                }
                m.setTime(cursor.getLong(10));
                list.add(m);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
