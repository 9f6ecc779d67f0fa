/*
 * Serializable view of a recent contact: contact id, session type, last message type, content,
 * status and time, plus an unread count and an extension map that can be set.
 */
package model;

import msgenum.MessageType;
import msgenum.MsgStatus;
import msgenum.SessionType;

import java.io.Serializable;
import java.util.Map;

/**
 * 类说明：最近联系人
 */

public interface RecentContact extends Serializable {

    String getContactId();

    SessionType getSessionType();

    MessageType getMsgType();

    String getContent();

    MsgStatus getMsgStatus();

    long getTime();

    int getUnreadCount();

    void setExtension(Map<String, Object> extension);

    Map<String, Object> getExtension();
}
